/*
 * Shows a list of payment recipients in a RecyclerView, picking either a normal row or a status
 * row for each Payee and filling in its name, contact detail, status icon and click handlers.
 * Taps, edit buttons and long-press menus report back through the three optional listeners, which
 * get the Payee and, for clicks and deletes, its current adapter position. The whole list is
 * replaced through update, which diffs it against the current items. removeAt and undo share
 * deletedItemIndex so that a single removal can be put back at its old place.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.graphics.PorterDuff
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.databinding.RowPayeeItemBinding
import com.eltavo.app.databinding.RowPayeeItemPendingBinding
import com.eltavo.app.interfaces.OnItemClickIndexListener
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Payee
import com.eltavo.app.models.PayeeStatus
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.SiteProfileUtils
import com.eltavo.app.utils.UserProfileUtils

class P2PRecipientsAdapter (
    inEditMode: Boolean,
    val context: Context,
    val siteProfile: SiteProfile,
    private val clickListener: OnItemClickIndexListener<Payee>?,
    private val editListener: OnItemClickListener<Payee>?,
    private val deleteListener: OnItemClickIndexListener<Payee>?
)
    : BaseRecyclerView<BaseRecyclerViewHolder>() {

    /**
     * Replaced wholesale by update; removeAt and undo change it in place.
     */
    var adapterItems: MutableList<Payee> = mutableListOf()

    /**
     * A value of -1 means no removal is waiting to be undone.
     */
    private var deletedItemIndex = -1
    var isInEditMode: Boolean = inEditMode
    var isDeleting: Boolean = false

    override fun getItemCount(): Int {
        return adapterItems.count()
    }

    /**
     * A payee whose status is set and is not APPROVED gets the status row. A null or APPROVED
     * status gets the normal row, so the normal row never sees any other status value.
     */
    override fun getItemViewType(position: Int): Int {
        val payee =  adapterItems[position]
        return if (payee.status != null && payee.status != PayeeStatus.APPROVED.value) {
            PayeesViewRowTypes.RecipientPending.ordinal
        } else
            PayeesViewRowTypes.RecipientNormal.ordinal
    }

    /**
     * Any unknown view type falls back to the normal row layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseRecyclerViewHolder {
        return when (viewType) {
            PayeesViewRowTypes.RecipientNormal.ordinal -> {
                val binding = RowPayeeItemBinding.inflate(LayoutInflater.from(context), parent, false)
                PayeeItemHolder(binding)
            }
            PayeesViewRowTypes.RecipientPending.ordinal -> {
                val binding = RowPayeeItemPendingBinding.inflate(LayoutInflater.from(context), parent, false)
                PayeeItemPendingHolder(binding)
            }
            else -> {
                val binding = RowPayeeItemBinding.inflate(LayoutInflater.from(context), parent, false)
                PayeeItemHolder(binding)
            }
        }
    }

    /**
     * Every text, visibility and listener is set on each bind because holders are recycled and
     * would otherwise keep the previous payee's values.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        super.onBindViewHolder(holder, position)
        val payee = adapterItems[position]
        if (holder is PayeeItemHolder) {
            holder.title.text = payee.nameDisplayable()
            // On-us payees show the approved line only when their status is APPROVED, and never
            // show the edit button. Other payees show their email, else the formatted phone, else
            // an empty subtitle.
            if (payee.isOnUs()) {
                if (payee.status != null && payee.status == PayeeStatus.APPROVED.value) {
                    holder.subtitle.text = context.getString(R.string.payee_approved, SiteProfileUtils.siteShortName(siteProfile))
                } else { holder.subtitle.text = "" }
                holder.editButton.visibility = View.GONE
            } else {
                if (payee.email != null)
                    holder.subtitle.text = payee.email
                else if (payee.phoneNumber != null) {
                    // If formatPhoneNumber returns null, the subtitle is left blank and the raw
                    // number is not shown.
                    val phone = UserProfileUtils.formatPhoneNumber(payee.phoneNumber, false)
                    if (phone != null) {
                        holder.subtitle.text = phone
                    } else { holder.subtitle.text = "" }
                } else { holder.subtitle.text = "" }
                // The edit button needs both the adapter's edit mode and an editable payee.
                if (isInEditMode && payee.isEditable()) {
                    holder.editButton.visibility = View.VISIBLE
                    holder.editButton.setOnClickListener {
                        editListener?.onItemClick(payee)
                    }
                } else {
                    holder.editButton.visibility = View.GONE
                }
            }
            // The position is read at tap time rather than captured at bind time, because removeAt
            // and undo shift rows without rebinding them. NO_POSITION during a pending layout
            // suppresses the callback.
            holder.itemView.setOnClickListener {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) clickListener?.onItemClick(payee, pos)
            }
            holder.itemView.setOnLongClickListener {
                val pos = holder.adapterPosition
                // When the row has no position, this returns false without showing a menu, so the
                // long press is not consumed.
                pos != RecyclerView.NO_POSITION && longPressMenu(holder.title, payee, pos)
            }
        } else if (holder is PayeeItemPendingHolder) {
            holder.title.text = payee.nameDisplayable()
            // For each handled status, the icon's visibility, image, tint and content description
            // are set together with the subtitle.
            if (payee.status != null) {
                when (payee.status) {
                    PayeeStatus.APPROVED.value -> {
                        holder.payIcon.visibility = View.GONE
                        holder.subtitle.text =
                            context.getString(R.string.payee_approved, SiteProfileUtils.siteShortName(siteProfile))
                    }

                    PayeeStatus.PENDING.value -> {
                        holder.payIcon.visibility = View.VISIBLE
                        holder.payIcon.setImageResource(R.drawable.ic_round_access_time_24)
                        // The clock icon is shown untinted, which clears any warning or error tint
                        // left on a recycled view.
                        holder.payIcon.clearColorFilter()
                        holder.subtitle.text = context.getString(R.string.payee_pending_approval)
                        holder.payIcon.contentDescription =
                            context.getString(R.string.payee_pending_approval)
                    }
                    PayeeStatus.DECLINED.value -> {
                        holder.payIcon.visibility = View.VISIBLE
                        holder.payIcon.setImageResource(R.drawable.ic_warning_24px)
                        // SRC_IN replaces the icon's colour with the warning colour while keeping
                        // its shape.
                        holder.payIcon.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.colorWarning
                            ), PorterDuff.Mode.SRC_IN
                        )
                        holder.subtitle.text = context.getString(R.string.declined)
                        holder.payIcon.contentDescription = context.getString(R.string.declined)
                    }
                    PayeeStatus.ERROR.value -> {
                        holder.payIcon.visibility = View.VISIBLE
                        holder.payIcon.setImageResource(R.drawable.ic_warning_24px)
                        holder.payIcon.setColorFilter(
                            ContextCompat.getColor(
                                context,
                                R.color.colorError
                            ), PorterDuff.Mode.SRC_IN
                        )
                        holder.subtitle.text = context.getString(R.string.error)
                        holder.payIcon.contentDescription = context.getString(R.string.error)
                    }
                }
            }
            // Tapping a status row does not call clickListener; instead it shows a tooltip headed
            // by the current subtitle text.
            holder.itemView.setOnClickListener {
                AlertUtils.showTooltip(context, holder.itemView,
                    holder.subtitle.text.toString(),
                    context.getString(R.string.payee_pending_tooltip)
                )
            }
            holder.itemView.setOnLongClickListener {
                val pos = holder.adapterPosition
                pos != RecyclerView.NO_POSITION && longPressMenu(holder.title, payee, pos)
            }
        }
    }

    /**
     * Editable payees get edit and delete entries, others get only delete. The position passed on
     * is the one read at long-press time. The method always returns true, so the long press is
     * consumed.
     */
    private fun longPressMenu(view: View, payee: Payee, position: Int): Boolean {
        val popup = PopupMenu(context, view)
        if (payee.isEditable()) {
            popup.menuInflater.inflate(R.menu.menu_context_edit_delete, popup.menu)
        } else {
            popup.menuInflater.inflate(R.menu.menu_context_delete, popup.menu)
        }
        popup.setOnMenuItemClickListener { item ->
            item?.let {
                when (item.itemId) {
                    R.id.menu_delete -> {
                        deleteListener?.onItemClick(payee, position)
                    }
                    R.id.menu_edit -> {
                        editListener?.onItemClick(payee)
                    }
                }
            }
            // Every menu selection is reported as handled, including ids that match neither entry.
            true
        }
        popup.show()
        return true
    }

    /**
     * Only the most recent removal is remembered, and a second removeAt before undo overwrites it.
     * For example, removing index 3 sets deletedItemIndex to 3, so undo reinserts the payee there.
     */
    fun removeAt(adapterPosition: Int) {
        if (adapterPosition < adapterItems.size) {
            adapterItems.removeAt(adapterPosition)
            notifyItemRemoved(adapterPosition)
            deletedItemIndex = adapterPosition
        }
    }

    /**
     * A null item, or no recorded index (-1), does nothing. After one reinsertion the index
     * resets, so a repeated undo is ignored.
     */
    fun undo(recentlyDeletedItem: Payee?) {
        recentlyDeletedItem?.let { item ->
            if (deletedItemIndex >= 0) {
                adapterItems.add(deletedItemIndex, item)
                notifyItemInserted(deletedItemIndex)
                deletedItemIndex = -1
            }
        }

    }

    /**
     * Order matters here. The diff is computed while adapterItems and isInEditMode still hold the
     * old values. Both are then replaced before dispatching, so rebinds see the new list and mode.
     */
    fun update(items: List<Payee>, isInEditMode: Boolean) {

        val callback = object : DiffUtil.Callback() {

            override fun getOldListSize(): Int {
                return adapterItems.size
            }

            override fun getNewListSize(): Int {
                return items.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newRecord = items[newItemPosition]
                val oldRecord = adapterItems[oldItemPosition]
                return newRecord.payeeId == oldRecord.payeeId
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val newRecord = items[newItemPosition]
                val oldRecord = adapterItems[oldItemPosition]
                var same = false
                // The isInEditMode parameter is compared with the adapter's still-old field. When
                // edit mode toggles, every matched row reports changed and is rebound, so its edit
                // button appears or vanishes. For example, old false and new true returns false
                // for every pair.
                if (isInEditMode != this@P2PRecipientsAdapter.isInEditMode) { return false }
                if (
                    newRecord.payeeId == oldRecord.payeeId
                    && newRecord.name == oldRecord.name
                    && newRecord.memberNumber == oldRecord.memberNumber
                    && newRecord.accountNumber == oldRecord.accountNumber
                    && newRecord.status == oldRecord.status
                    && newRecord.firstName == oldRecord.firstName
                    && newRecord.lastName == oldRecord.lastName
                    && newRecord.phoneNumber == oldRecord.phoneNumber
                    && newRecord.email == oldRecord.email
                ) {
                    same = true
                }
                return same
            }
        }
        val diffResult = DiffUtil.calculateDiff(callback)
        // toMutableList makes a separate list, so removeAt and undo do not change the caller's
        // list.
        adapterItems = items.toMutableList()
        this.isInEditMode = isInEditMode
        diffResult.dispatchUpdatesTo(this)
    }

}
