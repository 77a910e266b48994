/*
 * Binds a list of DetailBase items to RecyclerView rows for notification and profile settings
 * screens. getItemViewType checks each item's runtime class in a fixed order and returns a RowType
 * value. onCreateViewHolder inflates the binding and holder for that value, and onBindViewHolder
 * casts the holder and the item back to the matching classes to fill in text, icons, margins and
 * click handlers. The three methods share only the items list and the RowType integer values, so
 * an item class gets its own layout only if all three handle it. Clicks go to the optional
 * onClickListener, or to callbacks that the items carry for accessories, account spinners and
 * amount edits.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.model.NoSelectionSpinnerAdapter
import com.google.android.material.color.MaterialColors
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.databinding.RowAccountSpinnerBinding
import com.eltavo.app.databinding.RowEditAmountBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowMenuDetailItemBinding
import com.eltavo.app.databinding.RowMessageItemBinding
import com.eltavo.app.databinding.RowNotificationAccessoryItemBinding
import com.eltavo.app.databinding.RowNotificationActionItemBinding
import com.eltavo.app.databinding.RowNotificationBrandedDetailItemBinding
import com.eltavo.app.databinding.RowNotificationDetailItemBinding
import com.eltavo.app.databinding.RowNotificationErrorActionItemBinding
import com.eltavo.app.databinding.RowProfileAccessoryNoTitleViewItemBinding
import com.eltavo.app.databinding.RowProfileAccessoryViewItemBinding
import com.eltavo.app.databinding.RowProfileActionItemBinding
import com.eltavo.app.databinding.RowProfileAddressViewItemBinding
import com.eltavo.app.enums.RowType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DeviceUtils
import org.apache.commons.lang.StringUtils

/**
 * A DetailBase with only a nullable title, left open for subclassing. getItemViewType has no
 * branch for this class itself, so an instance that matches none of the listed classes falls to
 * the else branch and is shown as a Details_DetailRow.
 */
open class NotificationActionItem(val title: String?) : DetailBase()

/**
 * items is the bound list and context serves for inflation, colors, drawables and strings.
 * dataManager is read only when binding choose-account rows, to look up the preselected account.
 * When onClickListener is null, no row gets an item click handler from this adapter.
 */
class NotificationPreferencesAdapter(private var items: ArrayList<DetailBase>, val context: Context, val dataManager: DataManager, val onClickListener: OnItemClickListener<DetailBase>?): BaseRecyclerView<BaseRecyclerViewHolder>() {

    /**
     * The count is read straight from items, so the list must only change together with the
     * matching RecyclerView notify call, or positions in bind will not match.
     */
    override fun getItemCount(): Int {
        return items.count()
    }

    /**
     * The first matching `is` check wins. If one listed class extends another, it must appear
     * before its parent to get its own row type. NotificationBrandedActionItem maps to
     * Notification_Action_Item and NotificationErrorActionItem maps to
     * Notification_Error_Detail_Item, so the bind code for those row types must handle these
     * classes. For example, a ProfileAddressItem returns Profile_Address_View.value, and an item
     * of any unlisted class returns Details_DetailRow.value.
     */
    override fun getItemViewType(position: Int): Int {
        val item = items[position]
        when {
            item is DetailHeader ->
                return RowType.Details_HeaderRow.value
            item is DetailEditAmount ->
                return RowType.Details_EditAmountRow.value
            item is NotificationAccessoryItem ->
                return RowType.Notification_Accessory_Item.value
            item is NotificationBrandedActionItem ->
                return RowType.Notification_Action_Item.value
            item is NotificationErrorActionItem ->
                return RowType.Notification_Error_Detail_Item.value
            item is NotificationDetailItem ->
                return RowType.Notification_Detail_Item.value
            item is NotificationBrandedDetailItem ->
                return RowType.Notification_Branded_Detail_Item.value
            item is NotificationChooseAccountItem ->
                return RowType.Notification_Choose_Account_Item.value
            item is ProfileAddressItem ->
                return RowType.Profile_Address_View.value
            item is ProfileAccessoryItem ->
                return RowType.Profile_Accessory_View.value
            item is ProfileNoTitleAccessoryItem ->
                return RowType.Profile_No_Title_Accessory_View.value
            item is ProfileActionItem ->
                return RowType.Profile_Action_View.value
            item is MessageItem ->
                return RowType.Message_Row.value
            else -> return RowType.Details_DetailRow.value
        }

    }

    override fun onCreateViewHolder(parent: ViewGroup, type: Int): BaseRecyclerViewHolder {
        // The force unwrap throws if type has no RowType. Types come from getItemViewType, so this
        // holds as long as that method only returns RowType values.
        val rowType = RowType.fromInt(type)!!

        // Every branch inflates with the parent and attachToParent false. RecyclerView attaches
        // the view itself, and passing the parent gives the view RecyclerView.LayoutParams, which
        // the action row binding later casts to.
        return when (rowType) {
            RowType.Details_HeaderRow -> {
                val binding = RowHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                DetailHeaderViewHolder(binding)
            }
            RowType.Details_DetailRow -> {
                val binding = RowMenuDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
                DetailViewHolder(binding)
            }
            RowType.Details_EditAmountRow -> {
                val binding = RowEditAmountBinding.inflate(LayoutInflater.from(context), parent, false)
                // This holder does not get the amount callback here. Bind assigns
                // updateAmountCallback from each item instead.
                DetailViewHolderEditAmount(binding, null)
            }
            RowType.Notification_Accessory_Item -> {
                val binding = RowNotificationAccessoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationItemAccessoryViewHolder(binding)
            }
            // Three action row types share one layout and holder. Bind tells them apart by the
            // item's class, not by the row type.
            RowType.Notification_Action_Item,
            RowType.Notification_Branded_Action_Item,
            RowType.Notification_Delete_Action_Item -> {
                val binding = RowNotificationActionItemBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationActionViewHolder(binding)
            }
            RowType.Notification_Error_Detail_Item -> {
                val binding = RowNotificationErrorActionItemBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationErrorActionViewHolder(binding)
            }
            RowType.Notification_Detail_Item -> {
                val binding = RowNotificationDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationDetailViewHolder(binding)
            }
            RowType.Notification_Branded_Detail_Item -> {
                val binding = RowNotificationBrandedDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationBrandedDetailViewHolder(binding)
            }
            RowType.Notification_Choose_Account_Item -> {
                val binding = RowAccountSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                NotificationChooseAccountViewHolder(binding)
            }
            RowType.Profile_Address_View, RowType.Profile_Address_Accessory_View -> {
                val binding = RowProfileAddressViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
                ProfileAddressViewHolder(binding)
            }
            RowType.Profile_Accessory_View, RowType.Profile_Error_Accessory_View -> {
                val binding = RowProfileAccessoryViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
                ProfileAccessoryViewHolder(binding)
            }
            RowType.Profile_No_Title_Accessory_View -> {
                val binding = RowProfileAccessoryNoTitleViewItemBinding.inflate(LayoutInflater.from(context), parent, false)
                ProfileAccessoryNoTitleViewHolder(binding)
            }
            RowType.Profile_Action_View -> {
                val binding = RowProfileActionItemBinding .inflate(LayoutInflater.from(context), parent, false)
                ProfileActionViewHolder(binding)
            }
            RowType.Message_Row -> {
                val binding = RowMessageItemBinding.inflate(LayoutInflater.from(context), parent, false)
                RowMessageViewHolder(binding)
            }
            else -> {
                val binding = RowHeaderBinding.inflate(LayoutInflater.from(context), parent, false)
                DetailHeaderViewHolder(binding)
            }
        }
    }

    /**
     * The branch is chosen from holder.itemViewType, not from a fresh class check. Most branches
     * then cast items[position] to the expected class, which throws ClassCastException if the item
     * at that position changed class without a notify call.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)

        val rowType = RowType.fromInt(holder.itemViewType)!!
        // This is the uncast item. Several branches shadow it with a cast copy of the same
        // element.
        val item = items[position]
        when(rowType) {

            RowType.Details_HeaderRow -> {
                val headerHolder = holder as DetailHeaderViewHolder
                val header = items[position] as DetailHeader
                headerHolder.row_menu_item_title.text = header.title
            }

            RowType.Details_EditAmountRow -> {
                val amountHolder = holder as DetailViewHolderEditAmount
                val item = items[position] as DetailEditAmount
                amountHolder.label.text = item.title
                // a null amount clears the field
                item.amount?.let { amount ->
                    amountHolder.editAmount.setText(SpannableStringBuilder(CurrencyUtil.formatCurrency(amount)))
                } ?: amountHolder.editAmount.setText("")
                // This is reassigned on every bind, so a recycled holder reports edits to the item
                // now shown, not to one bound earlier.
                amountHolder.updateAmountCallback = item.amountCallback
            }

            RowType.Notification_Action_Item,
            RowType.Notification_Branded_Action_Item,
            RowType.Notification_Delete_Action_Item -> {
                // Only branded and error action items set the title, the color and the border
                // flag. Any other item reaching this branch gets borderDraw false and so no
                // border.
                var borderDraw = false
                val actionHolder = holder as NotificationActionViewHolder
                if (item is NotificationBrandedActionItem) {
                    actionHolder.row_menu_item_title.text = item.title
                    actionHolder.row_menu_item_title.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))
                    borderDraw = item.withBorder
                } else if (item is NotificationErrorActionItem) {
                    actionHolder.row_menu_item_title.text = item.title
                    actionHolder.row_menu_item_title.setTextColor(ContextCompat.getColor(context, R.color.colorError))
                    borderDraw = item.withBorder
                }
                // The cast relies on the inflation with a parent in onCreateViewHolder. With a
                // border, the top margin is set from convertToPixel(context, 0) and the bottom
                // from convertToPixel(context, 10), and the layout params are reassigned so the
                // change is applied. Without a border only the background is cleared, and the
                // margins are left as they are.
                val linearLayOutParam = actionHolder.itemView.layoutParams as RecyclerView.LayoutParams
                if (borderDraw) {
                    linearLayOutParam.topMargin = DeviceUtils.convertToPixel(context, 0)
                    linearLayOutParam.bottomMargin = DeviceUtils.convertToPixel(context, 10)
                    actionHolder.itemView.layoutParams = linearLayOutParam
                    actionHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.rounded_gray_border)
                } else {
                    actionHolder.itemView.background = null
                }
                linearLayOutParam.setMargins(linearLayOutParam.leftMargin, linearLayOutParam.topMargin, linearLayOutParam.rightMargin, linearLayOutParam.bottomMargin)
                // The lambda captures the item bound now, so a recycled view sends its clicks to
                // its current item.
                onClickListener?.let {
                    holder.itemView.setOnClickListener {
                        return@setOnClickListener onClickListener.onItemClick(item)
                    }
                }
            }

            // This is the row type getItemViewType returns for NotificationErrorActionItem. It
            // uses the same border and margin handling as the action rows, but it leaves the title
            // color to the layout.
            RowType.Notification_Error_Detail_Item -> {
                val actionHolder = holder as NotificationErrorActionViewHolder
                val item = items[position] as NotificationErrorActionItem

                // withBorder chooses between the rounded gray border with a margin of 10 converted
                // at the bottom, and no background at all.
                val borderDraw: Boolean = item.withBorder

                actionHolder.row_menu_item_title.text = item.title

                val linearLayOutParam = actionHolder.itemView.layoutParams as RecyclerView.LayoutParams
                if (borderDraw) {
                    linearLayOutParam.topMargin = DeviceUtils.convertToPixel(context, 0)
                    linearLayOutParam.bottomMargin = DeviceUtils.convertToPixel(context, 10)
                    actionHolder.itemView.layoutParams = linearLayOutParam
                    actionHolder.itemView.background = ContextCompat.getDrawable(context, R.drawable.rounded_gray_border)
                } else {
                    actionHolder.itemView.background = null
                }
                linearLayOutParam.setMargins(linearLayOutParam.leftMargin, linearLayOutParam.topMargin, linearLayOutParam.rightMargin, linearLayOutParam.bottomMargin)
                onClickListener?.let {
                    holder.itemView.setOnClickListener { return@setOnClickListener onClickListener.onItemClick(item) }
                }
            }

            // Detail rows only show a title and a subtitle. No click handler is set here.
            RowType.Notification_Detail_Item -> {
                val detailHolder = holder as NotificationDetailViewHolder
                val item = items[position] as NotificationDetailItem
                detailHolder.row_title.text = item.title
                detailHolder.row_subtitle.text = item.subTitle
            }


            // Same as a detail row, but the whole row forwards clicks to onClickListener.
            RowType.Notification_Branded_Detail_Item -> {
                val detailHolder = holder as NotificationBrandedDetailViewHolder
                val item = items[position] as NotificationBrandedDetailItem
                detailHolder.row_title.text = item.title
                detailHolder.row_subtitle.text = item.subTitle
                onClickListener?.let {
                    holder.itemView.setOnClickListener {
                        return@setOnClickListener onClickListener.onItemClick(item)
                    }
                }
            }

            RowType.Notification_Accessory_Item -> {
                val detailHolder = holder as NotificationItemAccessoryViewHolder
                val item = items[position] as NotificationAccessoryItem
                val title = item.title
                // StringUtils.isEmpty is true for both null and "", so a missing title hides the
                // title view instead of leaving an empty line.
                if(StringUtils.isEmpty(title)) {hide(detailHolder.row_title)}
                else {show(detailHolder.row_title)}
                detailHolder.row_title.text = item.title
                detailHolder.row_subtitle.text = item.subTitle
                // With a drawable resource, the accessory icon is shown, and its click handler is
                // replaced or cleared on each bind so a recycled view never keeps an old item's
                // handler. Without one, the icon becomes INVISIBLE, which still takes up its space
                // in the row.
                val resourceId: Int? = item.resId
                if (resourceId != null) {
                    detailHolder.row_accessory.setImageDrawable(ContextCompat.getDrawable(context, resourceId))
                    show(detailHolder.row_accessory)
                    item.accessoryClick?.let {
                        detailHolder.row_accessory.setOnClickListener(item.accessoryClick)
                    } ?: detailHolder.row_accessory.setOnClickListener(null)
                    detailHolder.row_accessory.contentDescription = item.accessoryContentDescription
                } else {
                    detailHolder.row_accessory.visibility = View.INVISIBLE
                }
                // The title color comes from the theme's textColorTertiary, with light gray as the
                // fallback when the attribute does not resolve.
                detailHolder.row_title.setTextColor(MaterialColors.getColor(context, android.R.attr.textColorTertiary, Color.LTGRAY))

                // the whole row is clickable only when the accessory has no click handler of its own
                if (item.accessoryClick == null) {
                    onClickListener?.let {
                        holder.itemView.setOnClickListener {
                            return@setOnClickListener onClickListener.onItemClick(item)
                        }
                    }
                } else {
                    // When the accessory has its own handler, the row's handler is cleared so a
                    // recycled view does not keep one from an earlier item.
                    holder.itemView.setOnClickListener(null)
                }
            }

            RowType.Notification_Choose_Account_Item -> {

                // The selection listener is installed before the adapter and the selection are
                // set, so a selection restored below can also reach it and
                // item.itemSelectedListener.
                val spinnerHolder = holder as NotificationChooseAccountViewHolder
                val item = items[position] as NotificationChooseAccountItem
                val accountsList = item.accountsList
                val selectedAccountId = item.accountID
                spinnerHolder.spinner.onItemSelectedListener = object:
                    AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(adapterView: AdapterView<*>?, view:
                    View?, position: Int, l: Long) {
                        // Position 0 is the no-selection row, so real accounts start at position
                        // 1. For example, position 3 reads accountsList[2]. Position 0 leaves the
                        // subtitle as it is and does not notify the item.
                        if (position < 1) return
                        val account = item.accountsList[position - 1]
                        // Debt accounts show their available credit, and all others show their
                        // available balance. The format comes from the matching string resource.
                        if (account.isDebtAccount()) {
                            spinnerHolder.subtitle.text = context.getString(R.string.available_credit_display,
                                    account.availableCreditDisplayable())
                        } else {
                            spinnerHolder.subtitle.text = context.getString(R.string.available_balance_display,
                                    account.availableBalanceDisplayable())
                        }
                        spinnerHolder.subtitle.visibility = View.VISIBLE
                        // The raw spinner position, still offset by one, is forwarded, so the
                        // item's listener must subtract 1 itself to index its account list.
                        item.itemSelectedListener.onItemSelected(adapterView, view, position, l)
                    }
                    override fun onNothingSelected(parent: AdapterView<*>?) { }
                }
                val accountSpinnerAdapter = AccountPickerAdapter(context, accountsList, false, 0)
                accountSpinnerAdapter.setDropDownViewResource(R.layout.spinner_item_account_picker)
                // The account adapter is wrapped so that the spinner starts on a separate
                // no-selection layout until an account is chosen.
                val adapter = NoSelectionSpinnerAdapter(accountSpinnerAdapter, R.layout.spinner_item_account_picker_nosel, context)
                spinnerHolder.spinner.adapter = adapter
                spinnerHolder.label.text = item.title
                spinnerHolder.subtitle.text = item.subTitle
                // A null subtitle hides the subtitle view. It can still be shown later by a
                // preselected account or by a user selection.
                if (item.subTitle == null) {
                    spinnerHolder.subtitle.visibility = View.GONE
                }
                // With a preselected id, the account is looked up in the current financial
                // profile. If it is found, its credit or balance replaces the item's subtitle.
                // Either way the spinner is moved to the adapter position plus one: an account at
                // adapter index 2 selects spinner position 3, and an id the adapter cannot find
                // selects 0.
                selectedAccountId?.let {
                    val account = AccountUtils.getAccount(dataManager.financialProfile.value, selectedAccountId)
                    if (account != null) {
                        if (account.isDebtAccount()) {
                            spinnerHolder.subtitle.text = context.getString(R.string.available_credit_display,
                                    account.availableCreditDisplayable())
                        } else {
                            spinnerHolder.subtitle.text = context.getString(R.string.available_balance_display,
                                    account.availableBalanceDisplayable())
                        }
                        spinnerHolder.subtitle.visibility = View.VISIBLE
                    }
                    // position 0 is the "no selection" row of the wrapping adapter
                    spinnerHolder.spinner.setSelection(accountSpinnerAdapter.getPosition(selectedAccountId)?.plus(1) ?: 0)
                }
                // The dropdown width is the smaller of the picker's maximum width and the window
                // width minus two standard horizontal margins. For example, with a 400 px maximum,
                // a 360 px window and 16 px margins, this gives min(400, 328) = 328. The multiply
                // by 2.0 yields a Double, which toInt truncates.
                val dropdownWidth = Math.min(context.resources.getDimensionPixelSize(R.dimen.form_account_picker_max_width),
                        PFApplication.getApplication().windowWidth - (context.resources.getDimensionPixelSize(R.dimen.standard_horizontal_margin) * 2.0).toInt())
                spinnerHolder.spinner.dropDownWidth = dropdownWidth
            }

            RowType.Profile_Address_View, RowType.Profile_Address_Accessory_View -> {
                // Only a ProfileAddressItem fills in the text, and its accessory icon is always
                // hidden. The click handler below is set for any item bound to these row types.
                if (item is ProfileAddressItem) {
                    val addressHolder = holder as ProfileAddressViewHolder
                    val item = items[position] as ProfileAddressItem
                    addressHolder.row_title.text = item.title
                    addressHolder.row_subtitle.text = item.subTitle
                    hide(addressHolder.row_accessory)
                }
                onClickListener?.let {
                    holder.itemView.setOnClickListener {
                        return@setOnClickListener onClickListener.onItemClick(item)
                    }
                }
            }

            // This follows the same pattern as the notification accessory row: the icon is shown
            // only with a resId and is otherwise made INVISIBLE. Its handler is replaced or
            // cleared on each bind, and any item that is not a ProfileAccessoryItem is left
            // unbound.
            RowType.Profile_Accessory_View, RowType.Profile_Error_Accessory_View -> {
                val accessoryHolder = holder as ProfileAccessoryViewHolder
                val item = items[position]
                if (item is ProfileAccessoryItem) {
                    accessoryHolder.row_title.text = item.title
                    accessoryHolder.row_subtitle.text = item.subTitle
                    item.resId?.let {
                        accessoryHolder.row_accessory.setImageDrawable(AppCompatResources.getDrawable(context, it))
                        show(accessoryHolder.row_accessory)
                        item.accessoryClick?.let {
                            accessoryHolder.row_accessory.setOnClickListener(item.accessoryClick)
                        } ?: accessoryHolder.row_accessory.setOnClickListener(null)
                        accessoryHolder.row_accessory.contentDescription = item.accessoryContentDescription
                    } ?: run {
                        accessoryHolder.row_accessory.visibility = View.INVISIBLE
                    }
                    // the whole row is clickable only when the accessory has no click handler of its own
                    if (item.accessoryClick == null) {
                        onClickListener?.let {
                            holder.itemView.setOnClickListener { return@setOnClickListener onClickListener.onItemClick(item) }
                        }
                    } else {
                        holder.itemView.setOnClickListener(null)
                    }
                }
            }

            RowType.Profile_No_Title_Accessory_View -> {
                val accessoryHolder = holder as ProfileAccessoryNoTitleViewHolder
                val item = items[position] as ProfileNoTitleAccessoryItem
                accessoryHolder.row_title.text = item.title
                // The resId is passed straight to AppCompatResources without a null check, unlike
                // the other accessory rows.
                accessoryHolder.row_accessory.setImageDrawable(AppCompatResources.getDrawable(context, item.resId))
                onClickListener?.let {
                    holder.itemView.setOnClickListener { return@setOnClickListener onClickListener.onItemClick(item) }
                }
            }

            // Action rows show only a title and forward row clicks to onClickListener when it is
            // present.
            RowType.Profile_Action_View -> {
                val actionHolder = holder as ProfileActionViewHolder
                val item = items[position] as ProfileActionItem
                actionHolder.row_title.text = item.title
                onClickListener?.let {
                    holder.itemView.setOnClickListener { return@setOnClickListener onClickListener.onItemClick(item) }
                }
            }

            // Message rows show only a title and get no click handler.
            RowType.Message_Row -> {
                val messageHolder = holder as RowMessageViewHolder
                val item = items[position] as MessageItem
                messageHolder.row_title.text = item.title
            }

            else -> { return }

        }
    }
}
