/*
 * Builds the recurring-transfer step for a goal as a RecyclerView of form rows: a source-account
 * picker, a start date, and then either a memo or an ACH hold notice. The fragment reads a
 * GoalTransferViewModel that is shared with the activity, and getRowsToShow turns its data model
 * into a row list. Each emission of goalDataModel hands that list and a copy of the model to the
 * nested adapter, which diffs the rows by position. The adapter never writes the model itself:
 * every user choice goes out through the host's GoalTransferAdapterCallbacks, and the Continue
 * button is enabled only while transferDataModel.isValid() holds.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderACHWarningMessage
import com.eltavo.app.adapters.ViewHolderEditDescriptionOutlined
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderOutlineAccountPicker
import com.eltavo.app.adapters.ViewHolderOutlineDatePicker
import com.eltavo.app.databinding.FragmentGoalTransferBinding
import com.eltavo.app.databinding.RowAccountSpinnerOutlinedBinding
import com.eltavo.app.databinding.RowAchHoldMessageBinding
import com.eltavo.app.databinding.RowEditDescriptionOutlinedBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowOutlineDatepickerBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.loadBase64Image
import com.eltavo.app.extensions.loadDrawable
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.goals.GoalTransferAdapterCallbacks
import com.eltavo.app.modules.goals.GoalTransferViewModel
import com.eltavo.app.modules.goals.GoalTransferViewModel.GoalTransferDataModel
import com.eltavo.app.modules.goals.OutlinePickerAdapter
import com.eltavo.app.modules.goals.OutlinePickerAdapterCallbacks
import com.eltavo.app.modules.goals.OutlinePickerRow
import com.eltavo.app.modules.goals.OutlinePickerRowType
import com.eltavo.app.modules.transfer.TransferRowType
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DateUtil
import org.apache.commons.lang.StringUtils
import java.util.Date

class GoalRecurringTransferFragment2 : BaseSecureFragment() {

    /**
     * Set in onAttach only when the host context implements the interface; otherwise it stays null
     * and every callback call below is skipped without effect.
     */
    private var callback: GoalTransferAdapterCallbacks? = null

    private lateinit var buttonContinue: MaterialButton

    private lateinit var viewModel: GoalTransferViewModel

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: GoalRecurringTransferAdapter2

    companion object {
        const val TAG = "GoalRecurringTransferFragment2"

        fun newInstance(): GoalRecurringTransferFragment2 {
            return GoalRecurringTransferFragment2()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to the activity, so this fragment and its host see the same model instance and
        // the same goalDataModel stream.
        viewModel = ViewModelProvider(requireActivity()).get(GoalTransferViewModel::class.java)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentGoalTransferBinding.inflate(layoutInflater, container, false)

        buttonContinue = binding.btnContinue
        buttonContinue.text = ContextCompat.getString(requireContext(), R.string.continue_title)
        buttonContinue.setOnClickListener {
            //Make sure the focus is taken off of whatever was focused
            binding.recyclerView.requestFocus()
            // Runs after the focus change above, so anything triggered by a field losing focus
            // happens before the continue callback.
            callback?.onClickFragment2Continue()
        }

        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The callback is already set here because onAttach runs before onCreateView in the
        // fragment lifecycle.
        recyclerAdapter = GoalRecurringTransferAdapter2(requireContext(), viewModel.getDataModel(), callback)
        recyclerView.adapter = recyclerAdapter

        // Fills the list synchronously so the rows exist before the first observer emission; that
        // emission then diffs against these rows.
        val rowsToShow = getRowsToShow(viewModel.getDataModel())
        recyclerAdapter.update(rowsToShow, viewModel.getDataModel())

        setupObservers()

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        callback = context as? GoalTransferAdapterCallbacks
    }

    override fun onResume() {
        super.onResume()

        toolbar()?.title = getString(R.string.setup_recurring_transfer)
    }

    private fun setupObservers() {
        // Bound to the view lifecycle, so the observer stops when the view is destroyed and is
        // registered again with each new view.
        viewModel.goalDataModel.observe(viewLifecycleOwner) { dataModel ->
            val model = dataModel.copy()
            val rowsToShow = getRowsToShow(model)
            recyclerAdapter.update(rowsToShow, model)
            buttonContinue.isEnabled = dataModel.transferDataModel.isValid()
        }
    }

    /**
     * Chooses the rows from the source account. With no matching account or an internal one the
     * rows are FromAccount, Date, Memo. An external account drops Memo and adds ACHHoldMessage
     * only when showACHHoldMessage() is true, giving FromAccount, Date, ACHHoldMessage or just
     * FromAccount, Date.
     */
    private fun getRowsToShow(dataModel: GoalTransferDataModel): ArrayList<TransferRowType> {
        var rowsToShow: ArrayList<TransferRowType> = arrayListOf(
            TransferRowType.FromAccount,
            TransferRowType.Date,
            TransferRowType.Memo
        )

        // Looks the selected ID up in the current financial profile; a null result keeps the
        // default three rows.
        val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, dataModel.transferDataModel.fromAccountID)

        if (fromAccount?.isExternalAccount() == true) {
            rowsToShow = if (dataModel.transferDataModel.showACHHoldMessage()) {
                arrayListOf(
                    TransferRowType.FromAccount,
                    TransferRowType.Date,
                    TransferRowType.ACHHoldMessage
                )
            } else {
                arrayListOf(
                    TransferRowType.FromAccount,
                    TransferRowType.Date
                )
            }
        }
        return rowsToShow
    }

    /**
     * Holds the current row list and model and renders each row type with its own view holder; all
     * edits are reported through adapterCallbacks.
     */
    class GoalRecurringTransferAdapter2 constructor(
            val context: Context,
            var transferModel: GoalTransferDataModel,
            val adapterCallbacks: GoalTransferAdapterCallbacks?
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        val dataManager = DataManager.instance

        var adapterRows = ArrayList<TransferRowType>()

        /**
         * Computes the diff while adapterRows and transferModel still hold the old state, because
         * the callbacks compare old against new through those fields. Assigning first would
         * compare the new model with itself. Updates are dispatched only after assignment so that
         * rebinds read the new data.
         */
        fun update(newAdapterRows:  ArrayList<TransferRowType>, newModel: GoalTransferDataModel) {
            val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                // Rows are matched by position alone. For example, going from [FromAccount, Date,
                // Memo] to [FromAccount, Date] removes position 2, while positions 0 and 1 are
                // checked for content.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return newItemPosition == oldItemPosition
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    if (newItemPosition == oldItemPosition) {
                        // Reads the row type from the old list; position equality is already known
                        // here, so either index works.
                        when (adapterRows[newItemPosition]) {
                            TransferRowType.FromAccount -> {
                                // The account row rebinds only when the selected account ID
                                // changes.
                                return newModel.transferDataModel.fromAccountID == transferModel.transferDataModel.fromAccountID
                            }
                            TransferRowType.Date -> {
                                return newModel.transferDataModel.date == transferModel.transferDataModel.date
                            }
                            TransferRowType.Memo -> {
                                // The memo row is redrawn when either the account or the memo
                                // changes. For example, going from Memo to ACHHoldMessage at
                                // position 2 after an account switch returns false, so that
                                // position is changed and gets a holder of the new view type.
                                return newModel.transferDataModel.fromAccountID == transferModel.transferDataModel.fromAccountID &&
                                        newModel.transferDataModel.memo == transferModel.transferDataModel.memo
                            }
                            TransferRowType.ACHHoldMessage -> {
                                return newModel.transferDataModel.fromAccountID == transferModel.transferDataModel.fromAccountID
                            }
                            else -> {
                                return false
                            }
                        }


                    }

                    return false
                }
            })

            transferModel = newModel
            adapterRows = newAdapterRows

            result.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        override fun getItemViewType(position: Int): Int {
            // The row type's id is the view type, and onCreateViewHolder maps it back to a layout.
            return adapterRows[position].id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            when {
                viewType == TransferRowType.FromAccount.id -> {
                    val binding = RowAccountSpinnerOutlinedBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderOutlineAccountPicker(binding, context)
                }
                viewType == TransferRowType.Date.id -> {
                    val binding = RowOutlineDatepickerBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderOutlineDatePicker(binding)
                }
                viewType == TransferRowType.Memo.id -> {
                    val binding = RowEditDescriptionOutlinedBinding.inflate(LayoutInflater.from(context), parent, false)
                    // The holder calls this lambda with the entered text; the keyboard is hidden
                    // before the memo is passed out.
                    viewHolder = ViewHolderEditDescriptionOutlined(binding) { s ->
                        (context as? BaseActivity)?.hideKeyboard()
                        adapterCallbacks?.setMemo(s)
                    }

                }
                viewType == TransferRowType.ACHHoldMessage.id -> {
                    val binding = RowAchHoldMessageBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderACHWarningMessage(binding)
                }
                else -> {
                    // Unrecognised view types get a footer holder; onBindViewHolder has no branch
                    // for them, so they stay as inflated.
                    val binding = RowMenuItemFooterBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderFooter(binding)
                }
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (adapterRows[position]) {
                // Each branch binds only when the holder class matches the row type, so a
                // mismatched holder is left unbound.
                TransferRowType.FromAccount -> if (holder is ViewHolderOutlineAccountPicker) { bindFromAccountRow(holder) }
                TransferRowType.Date -> if (holder is ViewHolderOutlineDatePicker) { bindDateRow(holder) }
                TransferRowType.Memo -> if (holder is ViewHolderEditDescriptionOutlined) { bindMemoRow(holder) }
                TransferRowType.ACHHoldMessage -> if (holder is ViewHolderACHWarningMessage) { bindACHRow(holder) }
                else -> {}
            }
        }

        private fun bindFromAccountRow(holder: ViewHolderOutlineAccountPicker) {
            holder.label.text = context.getString(R.string.what_account_transfer_from)
            holder.spinner.hint = context.getString(R.string.from_account_hint)

            // Accounts fill indices 0 to size-1 of the picker list, and the "connect external
            // institution" row goes at index size. With 3 accounts, the accounts sit at 0–2 and
            // the insert row at 3.
            val accountRows = transferModel.transferDataModel.fromAccountsList.map { account ->
                OutlinePickerRow(OutlinePickerRowType.OutlinePickerItem, account)
            }.toMutableList()

            val insertIndex = transferModel.transferDataModel.fromAccountsList.size
            accountRows.add(insertIndex, OutlinePickerRow(OutlinePickerRowType.OutlinePickerInsert))

            val accountCallbacks = object : OutlinePickerAdapterCallbacks<Account> {
                override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // Reuses convertView when one is given, so every field below is reset for each
                    // position.
                    val itemView = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_accounts_item_fi_icon, parent, false)

                    val titleText = itemView.findViewById<TextView>(R.id.row_accounts_item_title)
                    val amountText = itemView.findViewById<TextView>(R.id.row_accounts_item_amount)
                    val subtitleText = itemView.findViewById<TextView>(R.id.row_accounts_item_sub_title)
                    val logoView = itemView.findViewById<ImageView>(R.id.fi_logo)

                    // The same accountRows list is handed to OutlinePickerAdapter, so picker
                    // positions index it directly.
                    val adapterRow = accountRows[position]

                    when (adapterRow.rowType) {
                        OutlinePickerRowType.OutlinePickerItem -> {
                            // An item row without an account sets nothing, leaving whatever the
                            // view already shows.
                            adapterRow.item?.let { account ->
                                amountText.show()

                                titleText.text = account.accountNameNumberDescription()
                                amountText.text = account.availableBalanceDisplayable()
                                subtitleText.text = account.accountSubtitleDescription(context)

                                // Clears any tint left by an earlier provider-colored icon before
                                // a new logo is loaded.
                                logoView.clearColorFilter()
                                // External accounts show the provider logo, others the app logo
                                if (account.isExternalAccount()) {
                                    if (!StringUtils.isEmpty(account.providerLogo)) {
                                        logoView.loadBase64Image(account.providerLogo!!)
                                    }
                                    else {
                                        // No logo found so instead load an icon with the providers primary color
                                        logoView.loadDrawable(R.drawable.ic_account_balance_black_24dp)
                                        val primaryColor = AccountUtils.getProviderPrimaryColor(context, account)
                                        logoView.setColorFilter(primaryColor)
                                    }
                                }
                                else {
                                    logoView.loadDrawable(R.drawable.ic_logo_light)
                                }
                            }
                        }
                        OutlinePickerRowType.OutlinePickerInsert -> {
                            // The insert row has no balance, so the amount view is hidden; the
                            // item branch shows it again when the view is reused.
                            amountText.hide()
                            titleText.text = context.getString(R.string.connect_external_financial_institution_title)
                            subtitleText.text = context.getString(R.string.connect_external_financial_institution_subtitle)
                            logoView.clearColorFilter()
                            logoView.loadDrawable(R.drawable.ic_outline_add_box_24)
                            // Removes the content description from the add icon.
                            logoView.contentDescription = null
                        }
                    }

                    return itemView
                }

                override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
                    // the dropdown uses an empty placeholder view
                    return View(context)
                }
            }

            val spinnerAdapter = OutlinePickerAdapter(context, accountRows, true, 0, accountCallbacks)

            holder.spinner.setAdapter(spinnerAdapter)

            // Shows the current selection by name, or no text when the stored ID matches no
            // account.
            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, transferModel.transferDataModel.fromAccountID)

            holder.spinner.setText(fromAccount?.accountNameNumberDescription(), false)

            holder.spinner.setOnItemClickListener { _, _, position, _ ->
                val account: Account? = if (position == insertIndex) {
                    adapterCallbacks?.addExternalAccount()
                    null
                }
                else {
                    // Non-insert positions map straight into fromAccountsList because the accounts
                    // occupy the leading indices.
                    transferModel.transferDataModel.fromAccountsList[position]
                }

                holder.spinner.setText(account?.accountNameNumberDescription(), false)

                // Only the callback is notified; the row is redrawn when a new model arrives
                // through update.
                adapterCallbacks?.setFromAccount(account)
            }
        }

        /**
         * Shows the stored start date and opens a date picker that is limited by the site
         * profile's date rules.
         */
        private fun bindDateRow(holder: ViewHolderOutlineDatePicker) {
            holder.label.text = context.getString(R.string.when_transfers_start)
            transferModel.transferDataModel.date?.let {
                holder.editText.setText(DateUtil.editTextDateFormatter.format(it))
            }
            holder.textInputLayout.hint = context.getString(R.string.start_date)
            holder.editText.setOnClickListener {

                // Needs a loaded site profile; dateInfo gives the minimum date, the maximum date
                // and the disabled dates as a triple.
                val dateInfo = transferModel.transferDataModel.dateInfo(dataManager.siteProfile.value!!)
                val minDateInitial = dateInfo.first
                val maxDate = dateInfo.second
                val disabledDates = dateInfo.third

                // Starts the picker at the stored date, converted to a Date, or at the earliest
                // allowed date when none is set.
                val initialDate = transferModel.transferDataModel.date?.let { date -> Date(date) } ?: minDateInitial

                holder.showDatePicker(context, initialDate, minDateInitial, maxDate, disabledDates) { view, _, _, _ ->
                    view?.let { datePicker ->
                        val selectedDate = DateUtil.getDateFromDatePicker(datePicker)
                        // The pick is checked again against the site profile; only a valid date is
                        // reported, written to the field and closes the picker. Otherwise a dialog
                        // is shown and the picker stays open.
                        if (transferModel.transferDataModel.checkValidDate(dataManager.siteProfile.value!!, selectedDate)) {
                            adapterCallbacks?.setStartDate(selectedDate)
                            holder.editText.setText(DateUtil.editTextDateFormatter.format(selectedDate))
                            holder.closeDatePicker()
                        }
                        else {
                            AlertUtils.showInfoDialog(context, context.getString(R.string.error), context.getString(R.string.choose_date_error))
                        }
                    }
                }
            }
        }

        private fun bindMemoRow(holder: ViewHolderEditDescriptionOutlined) {
            holder.label.text = context.getString(R.string.add_memo_question)
            holder.label.show()
            // The label above carries the question, so the field itself shows no hint.
            holder.editDescription.hint = ""
            // The keyboard action is Done; the memo is sent through the holder's lambda set in
            // onCreateViewHolder.
            holder.editDescription.imeOptions = EditorInfo.IME_ACTION_DONE

            // A null memo leaves the field's current text as it is.
            transferModel.transferDataModel.memo?.let {
                holder.editDescription.setText(it)
            }
        }

        private fun bindACHRow(holder: ViewHolderACHWarningMessage) {
            // Any null along this chain sets the message to null, which leaves the notice empty.
            val text = dataManager.siteProfile.value?.disclosures?.transferHoldDisclosure
            holder.message.text = text
        }
    }
}
