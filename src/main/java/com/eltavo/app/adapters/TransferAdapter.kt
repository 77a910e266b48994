/*
 * A RecyclerView adapter that draws a money-transfer form from two inputs: an ordered list of row
 * types and a transfer data model. update diffs the old and new row lists, using the model fields
 * each row shows to decide what to rebind, then swaps in the new list and model.
 * onCreateViewHolder picks a layout for each row id and attaches listeners that pass user input to
 * adapterCallbacks. onBindViewHolder fills each row from transferModel. Because listeners read
 * transferModel only when an event fires, they always see the model from the latest update call.
 * Account spinners wrap their lists with a placeholder at position 0, and most of them also get a
 * "connect external institution" entry at the end.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButtonToggleGroup
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.databinding.RowAccountSpinnerBinding
import com.eltavo.app.databinding.RowAchHoldMessageBinding
import com.eltavo.app.databinding.RowActionButtonBinding
import com.eltavo.app.databinding.RowCardNoteBinding
import com.eltavo.app.databinding.RowEditAmountBinding
import com.eltavo.app.databinding.RowEditDateBinding
import com.eltavo.app.databinding.RowEditMemoBinding
import com.eltavo.app.databinding.RowEditNumberBinding
import com.eltavo.app.databinding.RowEditSpinnerBinding
import com.eltavo.app.databinding.RowLabelSelectItemBinding
import com.eltavo.app.databinding.RowLabelValueNoSelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowOutlineDatepickerBinding
import com.eltavo.app.databinding.RowOutlineNoteBinding
import com.eltavo.app.databinding.RowToggleBtnBinding
import com.eltavo.app.databinding.RowTwoTabOptionsLabelBinding
import com.eltavo.app.enums.MessageSeverityLevel
import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.transfer.PaymentType
import com.eltavo.app.modules.transfer.TransferAdapterCallbacks
import com.eltavo.app.modules.transfer.TransferFrequency
import com.eltavo.app.modules.transfer.TransferRowType
import com.eltavo.app.modules.transfer.TransferUntil
import com.eltavo.app.modules.transfer.TransferViewModel
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.ColorUtil
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.SiteProfileUtils
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import kotlin.math.min

/**
 * Holds the current rows and model and turns each row into a view holder. User edits are never
 * written to the model here; they go to adapterCallbacks, which are expected to build a new model
 * and call update.
 */
class TransferAdapter(val context: Context,
                      transferModel: TransferViewModel.TransferDataModel,
                      val dataManager: DataManager,
                      val siteProfile: SiteProfile?,
                      val adapterCallbacks: TransferAdapterCallbacks) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Replaced by update. Listeners created in onCreateViewHolder read this property when they
     * fire, so they use the current model and not the one present when the holder was made.
     */
    var transferModel = transferModel
    /**
     * Starts empty, so the list shows nothing until the first update call.
     */
    var transferRows = ArrayList<TransferRowType>()

    /**
     * DiffUtil.calculateDiff runs its callbacks synchronously, so every comparison below sees
     * transferModel as the old model. The new list and model are assigned only after the diff is
     * done. Assigning newModel first would make every content check compare the new model with
     * itself.
     */
    fun update(newTransferRows: ArrayList<TransferRowType>, newModel: TransferViewModel.TransferDataModel) {

        val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize(): Int {
                return transferRows.size
            }

            override fun getNewListSize(): Int {
                return newTransferRows.size
            }

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Row types are compared directly, so a row type is expected to appear at most
                // once in the list.
                return newTransferRows[newItemPosition] == transferRows[oldItemPosition]
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // DiffUtil calls this only for pairs that areItemsTheSame has already matched, so
                // this check passes. Each branch compares only the model fields that the row's
                // bind method reads.
                if(newTransferRows[newItemPosition] == transferRows[oldItemPosition]) {
                    return when(newTransferRows[newItemPosition]) {
                        TransferRowType.FromAccount -> {
                            newModel.fromAccountID == transferModel.fromAccountID && newModel.fromAccountsList == transferModel.fromAccountsList
                        }
                        TransferRowType.ToAccount -> {
                            newModel.toAccountID == transferModel.toAccountID && newModel.toAccountsList == transferModel.toAccountsList
                        }
                        TransferRowType.ToPayee -> {
                            newModel.payeeId.equals(transferModel.payeeId)
                        }
                        TransferRowType.PaymentOptions -> {
                            newModel.paymentOptionSelected == transferModel.paymentOptionSelected && newModel.paymentOptionList == transferModel.paymentOptionList
                        }
                        TransferRowType.Amount -> {
                            // The Amount row also depends on the selected payment option, because
                            // bindAmountRow makes the amount editable or read-only based on that
                            // option.
                            newModel.amount == transferModel.amount && newModel.paymentOptionSelected == transferModel.paymentOptionSelected
                        }
                        TransferRowType.Date -> {
                            newModel.date == transferModel.date
                        }
                        TransferRowType.Frequency -> {
                            newModel.frequency == transferModel.frequency && newModel.frequencyOptionsList == transferModel.frequencyOptionsList
                        }
                        TransferRowType.NumberOfTransfers -> {
                            newModel.numberOfRunsLimit == transferModel.numberOfRunsLimit
                        }
                        TransferRowType.LastDate -> {
                            newModel.lastDate == transferModel.lastDate
                        }
                        TransferRowType.Memo -> {
                            // The memo text is compared by its content.
                            newModel.memo.contentEquals(transferModel.memo)
                        }
                        TransferRowType.Continue -> {
                            // The Continue button's enabled state is the only part that depends on
                            // the model, so this row is rebound only when validity changes.
                            newModel.isValid() == transferModel.isValid()
                        }
                        else -> true
                    }
                }
                return true
            }
        })
        this.transferRows = newTransferRows
        this.transferModel = newModel
        // Runs after both assignments, so the rebinds it triggers read the new rows and model.
        diffResult.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return this.transferRows.size
    }

    override fun getItemViewType(position: Int): Int {
        // The row type's id is the view type; onCreateViewHolder maps it back to a layout.
        return transferRows[position].id
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        // Compares the view type against each row id in turn. An id with no branch gets the footer
        // layout.
        return when {
            viewType == TransferRowType.TransferType.id -> {
                val rowToggleBtnBinding = RowToggleBtnBinding.inflate(LayoutInflater.from(context), parent, false)
                // Only reacts when a button becomes checked. The callback is skipped when the type
                // is already set, so calling check() during bind does not send a redundant
                // setTransferType.
                val listener = MaterialButtonToggleGroup.OnButtonCheckedListener { _, checkedId, isChecked ->
                    // Respond to button selection
                    if (isChecked) {
                        if(checkedId == R.id.toggleBtnLeft) {
                            if(transferModel.transferType != MoneyMovementFrequency.OneTime) {
                                adapterCallbacks.setTransferType(MoneyMovementFrequency.OneTime)
                            }
                        } else {
                            if(transferModel.transferType != MoneyMovementFrequency.Recurring) {
                                adapterCallbacks.setTransferType(MoneyMovementFrequency.Recurring)
                            }
                        }
                    }
                }
                ViewHolderRadioGroup(rowToggleBtnBinding, listener)
            }
            viewType == TransferRowType.FromAccount.id -> {
                val accountSpinnerRowBinding = RowAccountSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = object: AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // bind's setSelection also fires this listener, so the placeholder
                        // position must not produce a callback.
                        if(position == 0) {
                            // Position 0 is the no-selection placeholder
                            return
                        }
                        if(parent != null) {
                            // For non-P2P payments the spinner uses customLastAdapter, whose final
                            // item is the "connect external institution" entry. For example, with
                            // 3 accounts the positions are 0 placeholder, 1 to 3 accounts and 4
                            // connect, so count is 5 and position 4 equals count-1. P2P uses
                            // customFirstAdapter, which has no such entry, so every position after
                            // 0 is an account.
                            if(transferModel.paymentType != PaymentType.P2P && position == parent.count-1) {
                                adapterCallbacks.addExternalAccount()
                            } else {
                                val spinnerPosition = parent.getItemAtPosition(position)
                                val accountObj = spinnerPosition as Account
                                // Only forwards a real change. Re-selecting the bound account,
                                // which happens during every bind, does nothing.
                                if(accountObj.accountId != transferModel.fromAccountID) {
                                    adapterCallbacks.setFromAccount(accountObj)
                                }
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                ViewHolderAccountPicker(accountSpinnerRowBinding, listener)
            }
            viewType == TransferRowType.ToAccount.id -> {
                val accountSpinnerRowBinding = RowAccountSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = object: AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        if(position == 0) {
                            // Position 0 is the no-selection placeholder
                            return
                        }
                        if(parent != null) {
                            // No payment-type check is needed here because bindToAccountRow always
                            // installs customLastAdapter, so the last position is always the
                            // connect entry.
                            if(position == parent.count-1) {
                                adapterCallbacks.addExternalAccount()
                            } else {
                                val spinnerPosition = parent.getItemAtPosition(position)
                                val accountObj = spinnerPosition as Account
                                if(accountObj.accountId != transferModel.toAccountID) {
                                    adapterCallbacks.setToAccount(accountObj)
                                }
                            }
                        }
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                ViewHolderAccountPicker(accountSpinnerRowBinding, listener)
            }
            viewType == TransferRowType.ToPayee.id -> {
                val rowEditBinding = RowLabelValueNoSelBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderLabelValueNoSel(rowEditBinding)
            }
            viewType == TransferRowType.PaymentOptions.id -> {
                val rowSpinnerBinding = RowEditSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = object: AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Passes the raw position. It lines up with paymentOptionList because
                        // bindPaymentOptionsRow builds the displayed labels by mapping that list
                        // one to one.
                        adapterCallbacks.setPaymentOption(position)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                ViewHolderSpinner(rowSpinnerBinding, listener)
            }
            viewType == TransferRowType.Amount.id -> {
                val amountBinding = RowEditAmountBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderEditAmount(amountBinding) { amount ->
                    adapterCallbacks.setAmount(amount)
                }
            }
            viewType == TransferRowType.Date.id -> {
                val rowEditBinding = RowEditDateBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderDatePicker(rowEditBinding)
            }
            viewType == TransferRowType.Frequency.id -> {
                val rowSpinnerBinding = RowEditSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = object: AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // The position indexes frequencyOptionsList directly, because
                        // bindFrequencyRow builds the spinner labels from the same list in the
                        // same order.
                        adapterCallbacks.setFrequency(transferModel.frequencyOptionsList[position] as TransferFrequency)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                ViewHolderSpinner(rowSpinnerBinding, listener)
            }
            viewType == TransferRowType.Until.id -> {
                val rowSpinnerBinding = RowEditSpinnerBinding.inflate(LayoutInflater.from(context), parent, false)
                val listener = object: AdapterView.OnItemSelectedListener {
                    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                        // Same position-to-list mapping as the frequency row, using
                        // untilOptionsList.
                        adapterCallbacks.setUntilType(transferModel.untilOptionsList[position] as TransferUntil)
                    }

                    override fun onNothingSelected(parent: AdapterView<*>?) {

                    }
                }
                ViewHolderSpinner(rowSpinnerBinding, listener)
            }
            viewType == TransferRowType.LastDate.id -> {
                val rowEditBinding = RowEditDateBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderDatePicker(rowEditBinding)
            }
            viewType == TransferRowType.NumberOfTransfers.id -> {
                val editNumberBinding = RowEditNumberBinding.inflate(LayoutInflater.from(context), parent, false)
                // Text that is empty or not a number becomes null through toIntOrNull and is sent
                // as null.
                ViewHolderEditNumber(editNumberBinding) { text ->
                    //Hide the keyboard
                    (context as? BaseActivity)?.hideKeyboard()
                    adapterCallbacks.setNumTransfers(text.toIntOrNull())
                }
            }
            viewType == TransferRowType.Memo.id -> {
                val editTextBinding = RowEditMemoBinding.inflate(LayoutInflater.from(context), parent, false)
                // Sends the memo when the editor action completes. bindMemoRow also saves it when
                // focus is lost.
                ViewHolderEditText(editTextBinding) { text ->
                    //Hide the keyboard
                    (context as? BaseActivity)?.hideKeyboard()
                    adapterCallbacks.setMemo(text)
                }
            }
            viewType == TransferRowType.ACHHoldMessage.id -> {
                val rowEditTextBinding =
                    RowAchHoldMessageBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderACHWarningMessage(rowEditTextBinding)
            }
            viewType == TransferRowType.ACHLimitMessage.id -> {
                val achLimitNoteRowBinding =
                    RowCardNoteBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderCardNote(achLimitNoteRowBinding)
            }
            viewType == TransferRowType.Continue.id -> {
                val continueBinding = RowActionButtonBinding.inflate(LayoutInflater.from(context), parent, false)
                // The button's enabled state is set in bindContinueRow, so submit is reached only
                // while the model reports it is valid.
                ViewHolderActionButton(continueBinding) {
                    adapterCallbacks.submit()
                }
            }
            // onBindViewHolder falls to its empty else branch for this and the other goal rows
            // below, so they show whatever their layouts define.
            viewType == TransferRowType.GoalSaveBy.id -> {
                val binding = RowTwoTabOptionsLabelBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderTwoTabOptions(binding)
            }
            viewType == TransferRowType.GoalSaveByDateTargetDate.id -> {
                val binding = RowOutlineDatepickerBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderOutlineDatePicker(binding)
            }
            viewType == TransferRowType.GoalSaveByDateFrequency.id -> {
                val binding = RowLabelSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderLabelSelectItem(binding)
            }
            viewType == TransferRowType.InlineNote.id -> {
                val binding = RowOutlineNoteBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderRowOutlineNote(binding)
            }
            else -> {
                // Used for any view type not listed above.
                val menuItemBinding = RowMenuItemFooterBinding.inflate(LayoutInflater.from(context), parent, false)
                ViewHolderFooter(menuItemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Each holder is cast with as?. If the holder type does not match, the bind method gets
        // null and returns without touching the view.
        when(this.transferRows[position]) {

            TransferRowType.TransferType -> {
                bindTransferTypeRow(holder as? ViewHolderRadioGroup)
            }
            TransferRowType.FromAccount -> {
                bindFromAccountRow(holder as? ViewHolderAccountPicker)
            }
            TransferRowType.ToAccount -> {
                bindToAccountRow(holder as? ViewHolderAccountPicker)
            }
            TransferRowType.ToPayee -> {
                bindToPayeeRow(holder as? ViewHolderLabelValueNoSel)
            }
            TransferRowType.PaymentOptions -> {
                bindPaymentOptionsRow(holder as? ViewHolderSpinner)
            }
            TransferRowType.Amount -> {
                bindAmountRow(holder as? ViewHolderEditAmount)
            }
            TransferRowType.Date -> {
                bindDateRow(holder as? ViewHolderDatePicker)
            }
            TransferRowType.Frequency -> {
                bindFrequencyRow(holder as? ViewHolderSpinner)
            }
            TransferRowType.Until -> {
                bindUntilRow(holder as? ViewHolderSpinner)
            }
            TransferRowType.LastDate -> {
                bindLastDateRow(holder as? ViewHolderDatePicker)
            }
            TransferRowType.NumberOfTransfers -> {
                bindNumberOfTransfersRow(holder as? ViewHolderEditNumber)
            }
            TransferRowType.Memo -> {
                bindMemoRow(holder as? ViewHolderEditText)
            }
            TransferRowType.Continue -> {
                bindContinueRow(holder as? ViewHolderActionButton)
            }
            TransferRowType.ACHHoldMessage -> {
                bindACHHold(holder as? ViewHolderACHWarningMessage)
            }
            TransferRowType.ACHLimitMessage -> {
                bindACHLimit(holder as? ViewHolderCardNote)
            }
            else -> { }

        }
    }

    /**
     * Labels the two toggle buttons and checks the one that matches transferType. Any value other
     * than OneTime checks the right-hand Recurring button.
     */
    private fun bindTransferTypeRow(holder: ViewHolderRadioGroup?) {
        if (holder == null) return

        val oneTime = context.getString(R.string.one_time)
        holder.buttonLeft.text = oneTime
        holder.buttonRight.text = context.getString(R.string.transactionRecurring)
        if(transferModel.transferType == MoneyMovementFrequency.OneTime) {
            holder.radioGroup.check(holder.buttonLeft.id)
        } else {
            holder.radioGroup.check(holder.buttonRight.id)
        }

        // Whenever paymentId is set, the group and both buttons are disabled, so the type cannot
        // be switched.
        transferModel.paymentId?.let {
            holder.radioGroup.isEnabled = false
            holder.buttonRight.isEnabled = false
            holder.buttonLeft.isEnabled = false
        }
    }

    /**
     * Builds a three-layer spinner adapter: the account list, a wrapper that inserts a placeholder
     * at index 0, and, for non-P2P payments, a second wrapper that adds a connect entry after the
     * last account. It also shows the selected account's available credit or balance, and sizes
     * the drop-down.
     */
    private fun bindFromAccountRow(holder: ViewHolderAccountPicker?) {
        if (holder == null) return

        val layoutInflater = LayoutInflater.from(context)

        val accountsList = transferModel.fromAccountsList
        val selection = transferModel.fromAccountID
        // true only when paymentId is null; passed unchanged to AccountPickerAdapter.
        val realAccount = transferModel.paymentId == null
        val adapter = AccountPickerAdapter(context, accountsList, realAccount, 0)
        adapter.setDropDownViewResource(R.layout.spinner_item_account_picker)
        // Inserts the placeholder at index 0. Its closed view is the no-selection layout. Its
        // drop-down view is an empty View, so it takes up no visible row in the open list.
        val customFirstAdapter = InsertItemSpinnerAdapter(adapter, 0, object : InsertItemSpinnerAdapterCallbacks {
            override fun getView(viewGroup: ViewGroup?): View {
                return layoutInflater.inflate(R.layout.spinner_item_account_picker_nosel, viewGroup, false)
            }

            override fun getDropDownView(viewGroup: ViewGroup?): View {
                //Keep the placeholder out of the drop-down list
                return View(context)
            }

            override fun isEnabled(): Boolean {
                return true
            }
        })

        // This is the placeholder wrapper's item count, and it is used as the insertion index,
        // which puts the connect entry after every existing item.
        val count = customFirstAdapter.count
        val customLastAdapter = InsertItemSpinnerAdapter(customFirstAdapter, count, object : InsertItemSpinnerAdapterCallbacks {
            override fun getView(viewGroup: ViewGroup?): View {
                return layoutInflater.inflate(R.layout.spinner_item_account_picker_nosel, viewGroup, false)
            }

            override fun getDropDownView(viewGroup: ViewGroup?): View {
                val root = layoutInflater.inflate(R.layout.row_accounts_item_fi_icon, viewGroup, false)
                val amount = root.findViewById<TextView>(R.id.row_accounts_item_amount)
                val title = root.findViewById<TextView>(R.id.row_accounts_item_title)
                val subtitle = root.findViewById<TextView>(R.id.row_accounts_item_sub_title)
                val fiLogo = root.findViewById<ImageView>(R.id.fi_logo)

                // Update the UI for the large footer
                amount.hide()
                title.text = context.getString(R.string.connect_external_financial_institution_title)
                subtitle.text = context.getString(R.string.connect_external_financial_institution_subtitle)
                fiLogo.loadDrawable(R.drawable.ic_outline_add_box_24)
                fiLogo.contentDescription = null
                return root
            }

            override fun isEnabled(): Boolean {
                return true
            }
        })

        // Only non-P2P payments offer the connect entry. Either way, the listener treats position
        // 0 as the placeholder.
        holder.spinner.adapter = if(transferModel.paymentType != PaymentType.P2P) {
            customLastAdapter
        } else {
            customFirstAdapter
        }

        holder.label.text = context.getString(R.string.from)
        holder.subtitle.text = ""

        // Looks up the selected account in the financial profile. A debt account shows available
        // credit; any other account shows available balance. If the account is not found, the
        // subtitle stays empty.
        selection?.let {
            AccountUtils.getAccount(dataManager.financialProfile.value, it)?.let { account ->
                if(account.isDebtAccount()) {
                    holder.subtitle.text = context.getString(R.string.available_credit_display, account.availableCreditDisplayable())
                } else {
                    holder.subtitle.text = context.getString(R.string.available_balance_display, account.availableBalanceDisplayable())
                }
            }
        }

        // Turns the account's index in the inner adapter into a spinner position. For example,
        // with 3 accounts the index 2 becomes 3, because the placeholder shifts it by one. count
        // is 4, so the second check only moves indices of 4 or more, which would sit at or after
        // the connect entry. A negative index is passed on unchanged, and a null index selects the
        // placeholder at 0.
        val accountPosition = adapter.getPosition(selection)
        var rowSelectedPosition: Int
        if(accountPosition != null) {
            rowSelectedPosition = if(accountPosition >= 0) accountPosition + 1 else accountPosition
            rowSelectedPosition = if(accountPosition >= count) rowSelectedPosition + 1 else rowSelectedPosition
        } else {
            rowSelectedPosition = 0
        }
        holder.spinner.setSelection(rowSelectedPosition)

        if (transferModel.paymentId != null) {
            holder.spinner.isEnabled = false
        }

        val activity = PFApplication.getApplication()
        // The drop-down width is the smaller of the max-width dimension and the window width minus
        // two standard margins. For example, a 1080px window with 16px margins gives 1048, so a
        // 400px maximum wins.
        val width = min(context.resources.getDimensionPixelSize(R.dimen.form_account_picker_max_width),
                activity.windowWidth - (context.resources.getDimensionPixelSize(R.dimen.standard_horizontal_margin) * 2).toDouble().toInt())
        holder.spinner.dropDownWidth = width
    }

    /**
     * Works like bindFromAccountRow, with three differences: it always adds the connect entry, the
     * subtitle for a debt account shows the minimum payment and due date, and the spinner is also
     * locked for Goal payments.
     */
    private fun bindToAccountRow(holder: ViewHolderAccountPicker?) {
        if (holder == null) return

        val layoutInflater = LayoutInflater.from(context)

        val accountsList = transferModel.toAccountsList
        val selection = transferModel.toAccountID
        val realAccount = transferModel.paymentId == null
        val adapter = AccountPickerAdapter(context, accountsList, realAccount, 0)
        adapter.setDropDownViewResource(R.layout.spinner_item_account_picker)
        val customFirstAdapter = InsertItemSpinnerAdapter(adapter, 0, object : InsertItemSpinnerAdapterCallbacks {
            override fun getView(viewGroup: ViewGroup?): View {
                return layoutInflater.inflate(R.layout.spinner_item_account_picker_nosel, viewGroup, false)
            }

            override fun getDropDownView(viewGroup: ViewGroup?): View {
                //Keep the placeholder out of the drop-down list
                return View(context)
            }

            override fun isEnabled(): Boolean {
                return true
            }
        })

        val count = customFirstAdapter.count
        val customLastAdapter = InsertItemSpinnerAdapter(customFirstAdapter, count, object : InsertItemSpinnerAdapterCallbacks {
            override fun getView(viewGroup: ViewGroup?): View {
                return layoutInflater.inflate(R.layout.spinner_item_account_picker_nosel, viewGroup, false)
            }

            override fun getDropDownView(viewGroup: ViewGroup?): View {
                val root = layoutInflater.inflate(R.layout.row_accounts_item_fi_icon, viewGroup, false)
                val amount = root.findViewById<TextView>(R.id.row_accounts_item_amount)
                val title = root.findViewById<TextView>(R.id.row_accounts_item_title)
                val subtitle = root.findViewById<TextView>(R.id.row_accounts_item_sub_title)
                val fiLogo = root.findViewById<ImageView>(R.id.fi_logo)

                // Update the UI for the large footer
                amount.hide()
                title.text = context.getString(R.string.connect_external_financial_institution_title)
                subtitle.text = context.getString(R.string.connect_external_financial_institution_subtitle)
                fiLogo.loadDrawable(R.drawable.ic_outline_add_box_24)
                fiLogo.contentDescription = null
                return root
            }

            override fun isEnabled(): Boolean {
                return true
            }
        })

        holder.spinner.adapter = customLastAdapter

        holder.label.text = context.getString(R.string.to)
        holder.subtitle.text = ""

        selection?.let {
            AccountUtils.getAccount(dataManager.financialProfile.value, it)?.let { account ->
                if(account.isDebtAccount()) {
                    // The due-payment text is used only when both the minimum payment and the due
                    // date are available; if either is missing, "no payment due" is shown.
                    if(account.minimumPaymentDisplayable() != null && account.paymentDueDateDisplayable() != null) {
                        holder.subtitle.text =
                                context.getString(R.string.minimum_payment_due_on,
                                        account.minimumPaymentDisplayable() ?: "",
                                        account.paymentDueDateDisplayable() ?: "")
                    } else {
                        holder.subtitle.text = context.getString(R.string.no_payment_due)
                    }
                } else {
                    holder.subtitle.text = context.getString(R.string.available_balance_display, account.availableBalanceDisplayable())
                }
            }
        }

        // Same index mapping as the From row: +1 for the placeholder, 0 when nothing is selected.
        val accountPosition = adapter.getPosition(selection)
        var rowSelectedPosition: Int
        if(accountPosition != null) {
            rowSelectedPosition = if(accountPosition >= 0) accountPosition + 1 else accountPosition
            rowSelectedPosition = if(accountPosition >= count) rowSelectedPosition + 1 else rowSelectedPosition
        } else {
            rowSelectedPosition = 0
        }
        holder.spinner.setSelection(rowSelectedPosition)

        // The destination is locked when paymentId is set or when the payment type is Goal.
        if (transferModel.paymentId != null || transferModel.paymentType == PaymentType.Goal) {
            holder.spinner.isEnabled = false
        }

        val activity = PFApplication.getApplication()
        val width = min(context.resources.getDimensionPixelSize(R.dimen.form_account_picker_max_width),
                activity.windowWidth - (context.resources.getDimensionPixelSize(R.dimen.standard_horizontal_margin) * 2).toDouble().toInt())
        holder.spinner.dropDownWidth = width
    }

    /**
     * Read-only row: the payee is shown as text and cannot be changed here.
     */
    private fun bindToPayeeRow(holder: ViewHolderLabelValueNoSel?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.to)
        holder.value.text = transferModel.payeeNameDisplayable
        holder.divider.hide()
    }

    private fun bindPaymentOptionsRow(holder: ViewHolderSpinner?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.paymentOptions)
        val paymentOptionList = transferModel.paymentOptionList
        val paymentOptionSelected = transferModel.paymentOptionSelected

        // One description per payment option, in list order, so the spinner positions match
        // paymentOptionList. When siteProfile is null the label list is empty.
        val displayOptions =
            siteProfile?.let {
                paymentOptionList.map { item -> item.paymentOption }
                    .map { paymentOption -> SiteProfileUtils.paymentOptionDescription(it, paymentOption) }
            } ?: emptyList()

        val paymentOptionsAdapter = PFArrayAdapter(context, R.layout.spinner_item_picker, displayOptions)
        paymentOptionsAdapter.setDropDownViewResource(R.layout.spinner_item)
        paymentOptionsAdapter.setWidth(holder.spinner, R.dimen.fontMedium)
        holder.spinner.adapter = paymentOptionsAdapter
        // Finds the selected option's index. This gives -1 when nothing matches, including when
        // the selection is null.
        val paymentOptionSelectedPosition = paymentOptionList.indexOfFirst { paymentOption -> paymentOption.paymentOption == paymentOptionSelected?.let { paymentOptionSelected } }
        holder.spinner.setSelection(paymentOptionSelectedPosition)

        // An empty option list is treated as still loading, so the progress indicator replaces the
        // spinner.
        if(paymentOptionList.isEmpty()) {
            //Show the progress spinner
            holder.progressSpinner.visibility = View.VISIBLE
            holder.spinner.visibility = View.GONE
        } else {
            //Show the options spinner
            holder.progressSpinner.visibility = View.GONE
            holder.spinner.visibility = View.VISIBLE
        }
    }

    /**
     * By default the amount is editable and drawn in the brand color. When the site profile says
     * the selected payment option has a fixed amount, the field is disabled, drawn in the primary
     * text color and shows the model's amount formatted as currency.
     */
    private fun bindAmountRow(holder: ViewHolderEditAmount?) {

        if(holder == null) return

        holder.label.text = context.getString(R.string.amount)
        holder.editAmount.setText(transferModel.amountDisplayable(siteProfile, false))
        holder.editAmount.isEnabled = true
        holder.editAmount.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))

        siteProfile?.let {
            if(!SiteProfileUtils.paymentOptionEditableAmount(it, transferModel.paymentOptionSelected)) {
                holder.editAmount.isEnabled = false
                holder.editAmount.setTextColor(ColorUtil.getAttributedColor(context, android.R.attr.textColorPrimary))
                holder.editAmount.setText(CurrencyUtil.formatCurrency(transferModel.amount))
            }
        }
    }

    private fun bindDateRow(holder: ViewHolderDatePicker?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.transfer_date)
        // When no date is set, the field keeps whatever text it already has.
        transferModel.date?.let {
            holder.editField.setText(DateUtil.todayDay(it, DateUtil.editTextDateFormatter))
            holder.editField.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))
        }

        holder.tooltip.visibility = View.VISIBLE
        holder.tooltip.contentDescription = context.getString(R.string.tooltip_content_description, context.getString(R.string.transfer_date))

        holder.tooltip.setOnClickListener {
            AlertUtils.showTooltip(
                context,
                holder.tooltip,
                context.getString(R.string.transfer_date),
                context.getString(R.string.transfer_date_tooltip_msg)
            )
        }

        holder.editField.setOnClickListener {
            // dateInfo supplies the minimum date, maximum date and disabled days for the picker.
            // siteProfile must be non-null when the field is tapped, because !! throws otherwise.
            val (minDate, maxDate, disabledDays) = transferModel.dateInfo(siteProfile!!)
            // The picker opens on the current transfer date or, if none is set, on the earliest
            // allowed date.
            val date = transferModel.date?.let { Date(it) } ?: minDate
            holder.showDatePicker(context, date, minDate, maxDate, disabledDays) { view, year, monthOfYear, dayOfMonth ->
                view?.let {
                    val newDate = DateUtil.getDateFromDatePicker(it)
                    // The chosen date is checked again. A valid date is sent to the callback and
                    // closes the picker. An invalid date shows an error dialog and leaves the
                    // picker open.
                    if (transferModel.checkValidDate(siteProfile, newDate)) {
                        adapterCallbacks.setDate(newDate)
                        holder.closeDatePicker()
                    } else {
                        AlertUtils.showInfoDialog(
                                context,
                                context.getString(R.string.error),
                                context.getString(R.string.choose_date_error)
                        )
                    }
                }
            }
        }
    }

    /**
     * Adds a tooltip and fills the spinner with labels built from frequencyOptionsList in list
     * order, which keeps positions aligned with the listener's lookup.
     */
    private fun bindFrequencyRow(holder: ViewHolderSpinner?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.frequency)
        holder.tooltip.visibility = View.VISIBLE
        holder.tooltip.setOnClickListener {
            AlertUtils.showTooltip(
                context,
                holder.tooltip,
                context.getString(R.string.frequency),
                context.getString(R.string.frequency_dialog_message)
            )
        }

        val list = transferModel.frequencyOptionsList.map { item -> item.getLabel() }
        val adapter = PFArrayAdapter(context, R.layout.spinner_item_picker, list)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        adapter.setWidth(holder.spinner, R.dimen.fontMedium)
        holder.spinner.adapter = adapter

        // Selects the position of the model's frequency enum value; this is -1 if the list does
        // not contain it.
        val position = transferModel.frequencyOptionsList.indexOf(TransferFrequency.getEnumValue(transferModel.frequency))
        holder.spinner.setSelection(position)
    }

    private fun bindUntilRow(holder: ViewHolderSpinner?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.until)

        val list = transferModel.untilOptionsList.map { item -> item.getLabel() }
        val adapter = PFArrayAdapter(context, R.layout.spinner_item_picker, list)
        adapter.setDropDownViewResource(R.layout.spinner_item)
        adapter.setWidth(holder.spinner, R.dimen.fontMedium)
        holder.spinner.adapter = adapter

        // Selects by the enum's ordinal. This equals the spinner position only when
        // untilOptionsList lists the values in their declaration order. If the current value is
        // not in the list, the spinner's default selection is kept.
        if(transferModel.untilOptionsList.contains(transferModel.until)) {
            holder.spinner.setSelection(transferModel.until.ordinal)
        }
    }

    /**
     * Shows the end date of a recurring transfer and opens the same range-limited picker as the
     * transfer date, sending valid picks to setLastDate.
     */
    private fun bindLastDateRow(holder: ViewHolderDatePicker?) {

        if(holder == null) return

        holder.label.text = context.getString(R.string.until_end_date)
        transferModel.lastDate?.let {
            holder.editField.setText(DateUtil.editTextDateFormatter.format(it))
            holder.editField.setTextColor(ContextCompat.getColor(context, R.color.colorBrand))
        }

        holder.editField.setOnClickListener {
            // Uses the same bounds as the transfer date picker, and also requires a non-null
            // siteProfile when tapped.
            val (minDate, maxDate, disabledDays) = transferModel.dateInfo(siteProfile!!)
            val date = transferModel.lastDate?.let { Date(it) } ?: minDate
            val calendar = Calendar.getInstance()
            calendar.time = date
            calendar.add(Calendar.DAY_OF_YEAR, 1)
            holder.showDatePicker(context, date, minDate, maxDate, disabledDays) { view, year, monthOfYear, dayOfMonth ->
                view?.let {
                    val newDate = DateUtil.getDateFromDatePicker(it)
                    // Same validation as the transfer date: a valid pick closes the picker, an
                    // invalid one shows an error dialog.
                    if (transferModel.checkValidDate(siteProfile, newDate)) {
                        adapterCallbacks.setLastDate(newDate)
                        holder.closeDatePicker()
                    } else {
                        AlertUtils.showInfoDialog(
                            context,
                            context.getString(R.string.error),
                            context.getString(R.string.choose_date_error)
                        )
                    }
                }
            }
        }
    }

    private fun bindNumberOfTransfersRow(holder: ViewHolderEditNumber?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.no_of_transfers)
        // When the limit is null, any existing text in the field is left as it is.
        transferModel.numberOfRunsLimit?.let {
            holder.editText.setText(it.toString())
        }
    }

    private fun bindMemoRow(holder: ViewHolderEditText?) {
        if(holder == null) return

        holder.label.text = context.getString(R.string.memo)
        // A null memo is shown as an empty field.
        holder.editText.setText(transferModel.memo ?: "")
        holder.editText.imeOptions =  EditorInfo.IME_ACTION_DONE

        // Saves the memo when focus leaves the field, so text typed without pressing Done still
        // reaches the model.
        holder.editText.setOnFocusChangeListener { _, hasFocus ->
            if(!hasFocus) {
                adapterCallbacks.setMemo(holder.editText.text.toString())
            }
        }
    }

    private fun bindContinueRow(holder: ViewHolderActionButton?) {
        if(holder == null) return

        holder.buttonAction.text = context.getString(R.string.continue_title)
        // Enabled only while the model reports it is valid. update rebinds this row when that
        // result changes.
        holder.buttonAction.isEnabled = transferModel.isValid()
    }

    private fun bindACHHold(holder: ViewHolderACHWarningMessage?) {
        if(holder == null) return

        // Shows the site profile's transfer hold disclosure; the text is null when the profile or
        // its disclosures are missing.
        holder.message.text = siteProfile?.disclosures?.transferHoldDisclosure
    }

    /**
     * An info-severity card with a gauge icon and a chevron. Tapping anywhere on the card calls
     * showACHLimits.
     */
    private fun bindACHLimit(holder: ViewHolderCardNote?) {
        if(holder == null) return

        holder.message.text = context.getString(R.string.ach_limit_message)
        holder.link.hide()
        holder.setCardColor(context, MessageSeverityLevel.SeverityInfo)
        holder.iconLeft.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_gauge_24px))
        holder.iconRight.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_baseline_chevron_right_24))

        holder.iconRight.show()
        holder.cardView.setOnClickListener {
            adapterCallbacks.showACHLimits()
        }
    }

}
