/*
 * Drives the first step of setting up a recurring goal transfer. The user picks whether to save by
 * target date or by amount, enters the matching value and a frequency, and then sees a projected
 * completion date. The fragment observes goalDataModel on the activity-scoped
 * GoalTransferViewModel. On each emission it rebuilds the row list with getRows, diffs it into
 * GoalRecurringTransferAdapter1, scrolls to the prediction row and sets the Continue button from
 * canContinue. User input leaves the adapter through GoalTransferAdapterCallbacks, which is the
 * host activity cast in onAttach, and the row list is rebuilt only when goalDataModel emits again.
 */
package com.eltavo.app.modules.goals.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.adapters.ChooseValueListAdapter
import com.eltavo.app.adapters.ChooseValueListCallback
import com.eltavo.app.adapters.ViewHolderEditAmountOutlined
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSelectItem
import com.eltavo.app.adapters.ViewHolderOutlineDatePicker
import com.eltavo.app.adapters.ViewHolderRowOutlineNote
import com.eltavo.app.adapters.ViewHolderRowOutlineSelectOption
import com.eltavo.app.adapters.ViewHolderTwoTabOptions
import com.eltavo.app.databinding.FragmentGoalTransferBinding
import com.eltavo.app.databinding.RowEditAmountOutlinedBinding
import com.eltavo.app.databinding.RowLabelSelectItemBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.databinding.RowOutlineDatepickerBinding
import com.eltavo.app.databinding.RowOutlineNoteBinding
import com.eltavo.app.databinding.RowOutlineSelectOptionBinding
import com.eltavo.app.databinding.RowTwoTabOptionsLabelBinding
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.modules.goals.GoalTransferAdapterCallbacks
import com.eltavo.app.modules.goals.GoalTransferViewModel
import com.eltavo.app.modules.goals.GoalTransferViewModel.GoalTransferDataModel
import com.eltavo.app.modules.transfer.GoalSaveBy
import com.eltavo.app.modules.transfer.TransferRowType
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import java.util.Date

class GoalRecurringTransferFragment1: BaseSecureFragment() {
    companion object {
        const val TAG = "GoalRecurringTransferFragment1"

        /**
         * Stores the flag under "kByAmountOnly". When it is true, the save-by toggle row is left
         * out and save-by is forced to Amount in onCreateView.
         */
        fun newInstance(byAmountOnly: Boolean = false): GoalRecurringTransferFragment1 {
            return GoalRecurringTransferFragment1().apply {
                arguments = Bundle().apply {
                    putBoolean("kByAmountOnly", byAmountOnly)
                }
            }
        }
    }

    private lateinit var viewModel: GoalTransferViewModel
    private lateinit var binding: FragmentGoalTransferBinding
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: GoalRecurringTransferAdapter1

    /**
     * Stays null when the host activity does not implement GoalTransferAdapterCallbacks. In that
     * case Continue clicks and every row callback are dropped without effect.
     */
    private var callback: GoalTransferAdapterCallbacks? = null
    private var byAmountOnly: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Read in onCreate so that byAmountOnly is already set when onCreateView and getRows use
        // it. With no arguments it keeps its default of false.
        arguments?.let {
            byAmountOnly = it.getBoolean("kByAmountOnly")
        }

        // Scoped to the activity rather than the fragment, so this instance is the same one
        // returned to anything else in that activity that asks for GoalTransferViewModel.
        viewModel = requireActivity().run {
            ViewModelProvider(this).get(GoalTransferViewModel::class.java)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGoalTransferBinding.inflate(layoutInflater, container, false)
        binding.let {
            toolbar()?.title = getString(R.string.setup_recurring_transfer)
            binding.btnContinue.text = getString(R.string.continue_title)

            binding.btnContinue.setOnClickListener {
                callback?.onClickFragment1Continue()
            }

            recyclerView = it.recyclerView
            recyclerView.layoutManager = LinearLayoutManager(context)
            // onAttach runs before onCreateView, so callback is already resolved here. The adapter
            // keeps that reference for its whole life. Its row list starts empty and is filled by
            // the first goalDataModel emission.
            recyclerAdapter = GoalRecurringTransferAdapter1(requireContext(), viewModel.getDataModel(), callback)
            recyclerView.adapter = recyclerAdapter

            // Runs before the observer is registered, so the first emission the observer gets can
            // already carry the Amount choice.
            if (byAmountOnly) {
                viewModel.setSaveBy(GoalSaveBy.Amount)
            }

            setupObservers()
        }

        return binding.root
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The safe cast yields null instead of throwing when the activity does not implement the
        // interface.
        callback = context as? GoalTransferAdapterCallbacks
    }

    override fun onResume() {
        super.onResume()
        // Applied again on every resume, not only when the view is created.
        toolbar()?.title = getString(R.string.setup_recurring_transfer)
    }

    private fun setupObservers() {
        viewModel.goalDataModel.observe(viewLifecycleOwner) { newDataModel ->
            val rows = getRows(newDataModel)
            // The adapter keeps this copy as its previous state for the next diff. Because of
            // that, later in-place changes to the top-level fields of the emitted object cannot
            // make old and new compare equal.
            recyclerAdapter.update(rows, newDataModel.copy())

            // If the prediction date row is present, scroll to it so the projection result is visible
            val predictionRowIndex = recyclerAdapter.predictionDateRow
            // predictionDateRow comes from indexOf, which returns -1 when the row is absent. That
            // equals RecyclerView.NO_POSITION, so no scroll happens in that case.
            if (predictionRowIndex != RecyclerView.NO_POSITION) {
                recyclerView.scrollToPosition(predictionRowIndex)
            }

            // Enable the Continue button only when the schedule configuration is complete
            binding.btnContinue.isEnabled = canContinue(newDataModel)
        }
    }
    
    /**
     * Builds the visible rows in order. For example, with byAmountOnly false, goalSaveBy Amount,
     * an amount entered and no frequency, it yields [GoalSaveBy, GoalSaveByAmountAmount,
     * GoalSaveByAmountFrequency], and no InlineNote because canContinue is false. When goalSaveBy
     * is neither Amount nor TargetDate, only the GoalSaveBy row is produced, and with byAmountOnly
     * true the list is empty.
     */
    private fun getRows(dataModel: GoalTransferDataModel): ArrayList<TransferRowType> {
        val rows = ArrayList<TransferRowType>()

        if (!byAmountOnly) {
            rows.add(TransferRowType.GoalSaveBy)
        }

        if (dataModel.goalSaveBy == GoalSaveBy.Amount) {
            rows.add(TransferRowType.GoalSaveByAmountAmount)
            // The frequency row is revealed only after its preceding value has been entered. The
            // target-date branch below follows the same rule.
            if (dataModel.byAmountAmount != null) {
                rows.add(TransferRowType.GoalSaveByAmountFrequency)
            }
        } else if (dataModel.goalSaveBy == GoalSaveBy.TargetDate) {
            rows.add(TransferRowType.GoalSaveByDateTargetDate)
            if (dataModel.byDateTargetDate != null) {
                rows.add(TransferRowType.GoalSaveByDateFrequency)
            }
        }

        // Only show the "you will reach your goal by" note once all required
        // info is available and the projection produced a result.
        if (shouldShowPredictionRow(dataModel)) {
            rows.add(TransferRowType.InlineNote)
        }

        return rows
    }

    private fun shouldShowPredictionRow(dataModel: GoalTransferDataModel): Boolean {
        // The note needs a complete configuration and a non-null predictedEndDate. A complete
        // setup without a projection therefore shows no note but still enables Continue.
        if (!canContinue(dataModel)) return false
        return dataModel.predictedEndDate != null
    }

    private fun canContinue(dataModel: GoalTransferDataModel): Boolean {
        // A null or any other goalSaveBy value falls to else and returns false. Both of the chosen
        // path's fields must be non-null.
        return when (dataModel.goalSaveBy) {
            GoalSaveBy.Amount -> dataModel.byAmountFrequency != null && dataModel.byAmountAmount != null
            GoalSaveBy.TargetDate -> dataModel.byDateFrequency != null && dataModel.byDateTargetDate != null
            else -> false
        }
    }

    /**
     * dataModel is the snapshot that every bind method reads, including the bindViewHolder
     * overrides of the two nested frequency adapters. update replaces it.
     */
    class GoalRecurringTransferAdapter1(val context: Context, var dataModel: GoalTransferDataModel, val adapterCallbacks: GoalTransferAdapterCallbacks?): RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var rows: ArrayList<TransferRowType> = ArrayList()

        fun update(newRows: ArrayList<TransferRowType>, newDataModel: GoalTransferDataModel) {
            // The diff is computed while rows and dataModel still hold the old state. Both are
            // replaced before dispatchUpdatesTo, so any bind triggered by the dispatched
            // notifications reads the new state.
            val diffResult = DiffUtil.calculateDiff(object: DiffUtil.Callback() {
                override fun getOldListSize(): Int { return rows.count() }
                override fun getNewListSize(): Int { return newRows.count() }
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    // Rows are matched only by their type id. This relies on getRows adding each
                    // row type at most once.
                    return rows[oldItemPosition].id == newRows[newItemPosition].id
                }
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val id = newRows[newItemPosition].id
                    // Each row compares only the model fields it displays. A false result makes
                    // RecyclerView rebind that row. Any other id counts as unchanged.
                    return when {
                        (id == TransferRowType.GoalSaveBy.id) -> dataModel.goalSaveBy == newDataModel.goalSaveBy

                        (id == TransferRowType.GoalSaveByDateFrequency.id) -> {
                            dataModel.byDateFrequency == newDataModel.byDateFrequency &&
                                    dataModel.byDateFreqList == newDataModel.byDateFreqList
                        }
                        (id == TransferRowType.GoalSaveByAmountFrequency.id) -> {
                            dataModel.byAmountFrequency == newDataModel.byAmountFrequency &&
                                    dataModel.byAmountFreqList == newDataModel.byAmountFreqList
                        }
                        (id == TransferRowType.GoalSaveByDateTargetDate.id) -> {
                            dataModel.byDateTargetDate == newDataModel.byDateTargetDate
                        }
                        (id == TransferRowType.GoalSaveByAmountAmount.id) -> {
                            dataModel.byAmountAmount == newDataModel.byAmountAmount
                        }

                        (id == TransferRowType.InlineNote.id) -> {
                            // The note's text depends only on predictedEndDate, so only that field
                            // is compared.
                            dataModel.predictedEndDate == newDataModel.predictedEndDate
                        }
                        else -> true
                    }
                }
            })
            rows = newRows
            dataModel = newDataModel
            diffResult.dispatchUpdatesTo(this)
        }

        /** Returns the index of the prediction-date row, or RecyclerView.NO_POSITION if absent. */
        val predictionDateRow: Int
            get() = rows.indexOf(TransferRowType.InlineNote)

        override fun getItemCount(): Int {
            return rows.count()
        }

        override fun getItemViewType(position: Int): Int {
            // The row's id doubles as the view type, and onCreateViewHolder dispatches on the same
            // ids.
            return rows[position].id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder
            when {
                (viewType == TransferRowType.GoalSaveBy.id)-> {
                    val binding = RowTwoTabOptionsLabelBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderTwoTabOptions(binding)
                }

                (viewType == TransferRowType.GoalSaveByDateFrequency.id)-> {
                    val binding = RowLabelSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    // All holders for this row type share the single
                    // goalSaveByDateFrequencyAdapter field. A recycled holder therefore reattaches
                    // the same nested adapter, whose content is refreshed in
                    // bindGoalSaveByDateFrequencyRow.
                    viewHolder = ViewHolderLabelSelectItem(binding).apply {
                        list.layoutManager = LinearLayoutManager(context)
                        list.adapter = goalSaveByDateFrequencyAdapter
                    }
                }

                (viewType == TransferRowType.GoalSaveByAmountFrequency.id)-> {
                    val binding = RowLabelSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderLabelSelectItem(binding).apply {
                        list.layoutManager = LinearLayoutManager(context)
                        list.adapter = goalSaveByAmountFrequencyAdapter
                    }
                }

                (viewType == TransferRowType.GoalSaveByDateTargetDate.id)-> {
                    val binding = RowOutlineDatepickerBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderOutlineDatePicker(binding)
                }

                (viewType == TransferRowType.GoalSaveByAmountAmount.id) -> {
                    val binding = RowEditAmountOutlinedBinding.inflate(LayoutInflater.from(context), parent, false)
                    // Each entered value is passed to setByAmountDollarContribution. Any exception
                    // that call throws is caught and discarded here.
                    viewHolder = ViewHolderEditAmountOutlined(binding) { value ->
                        try {
                            adapterCallbacks?.setByAmountDollarContribution(value)
                        } catch (e: Exception) { }
                    }
                }

                (viewType == TransferRowType.InlineNote.id) -> {
                    val binding = RowOutlineNoteBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderRowOutlineNote(binding)
                }

                else -> {
                    // Any view type not matched above gets a footer holder.
                    val binding = RowMenuItemFooterBinding.inflate(LayoutInflater.from(context), parent, false)
                    viewHolder = ViewHolderFooter(binding)
                }
            }

            return viewHolder
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val rowType = rows[position]
            // Each branch binds only when the holder has the expected class. On a mismatch, or for
            // a row type with no branch, nothing is bound.
            when {
                (rowType == TransferRowType.GoalSaveBy) -> {
                    if (holder is ViewHolderTwoTabOptions) {
                        bindGoalSaveByRow(holder)
                    }
                }

                (rowType == TransferRowType.GoalSaveByDateFrequency) -> {
                    if (holder is ViewHolderLabelSelectItem) {
                        bindGoalSaveByDateFrequencyRow(holder)
                    }
                }

                (rowType == TransferRowType.GoalSaveByAmountFrequency) -> {
                    if (holder is ViewHolderLabelSelectItem) {
                        bindGoalSaveByAmountFrequencyRow(holder)
                    }
                }

                (rowType == TransferRowType.GoalSaveByAmountAmount) -> {
                    if (holder is ViewHolderEditAmountOutlined) {
                        bindGoalSaveByAmountAmount(holder)
                    }
                }

                (rowType == TransferRowType.GoalSaveByDateTargetDate) -> {
                    if (holder is ViewHolderOutlineDatePicker) {
                        bindGoalSaveByDateTargetDateRow(holder)
                    }
                }

                (rowType == TransferRowType.InlineNote) -> {
                    if (holder is ViewHolderRowOutlineNote) {
                        bindInlineNoteRow(holder)
                    }
                }
            }
        }

        private fun bindGoalSaveByRow(holder: ViewHolderTwoTabOptions) {
            // Formats 0.0 as the goal amount when goal is null.
            holder.label.text = String.format(context.getString(R.string.how_would_you_like_to_save_s), CurrencyUtil.formatCurrency(dataModel.goal?.goalAmount ?: 0.0))
            holder.btnLeft.text = context.getString(R.string.by_target_date)
            holder.btnRight.text = context.getString(R.string.by_amount)

            // When goalSaveBy is neither value, both buttons are unchecked. The click listeners
            // below only report the choice. The checked state moves once the model emits a
            // different goalSaveBy and this row is rebound.
            holder.btnLeft.isChecked = dataModel.goalSaveBy == GoalSaveBy.TargetDate
            holder.btnRight.isChecked = dataModel.goalSaveBy == GoalSaveBy.Amount

            holder.btnLeft.setOnClickListener {
                adapterCallbacks?.setSaveForGoalBy(GoalSaveBy.TargetDate)
            }

            holder.btnRight.setOnClickListener {
                adapterCallbacks?.setSaveForGoalBy(GoalSaveBy.Amount)
            }
        }

        private fun bindGoalSaveByDateFrequencyRow(holder: ViewHolderLabelSelectItem) {
            holder.label.text = context.getString(R.string.contribution_frequency_label)
            // The cast succeeds because onCreateViewHolder attached a ChooseValueListAdapter to
            // the list. update receives the option list and the currently selected value.
            val adapter = (holder.list.adapter as? ChooseValueListAdapter<String, ViewHolderRowOutlineSelectOption>)
            adapter?.update(dataModel.byDateFreqList, dataModel.byDateFrequency)
        }

        /**
         * Property initializers run in declaration order during construction. context and
         * adapterCallbacks are constructor properties, so they are already set here. A click sends
         * the tapped button's text, so each option's label is itself the stored frequency value.
         */
        private val goalSaveByDateFrequencyAdapter = ChooseValueListAdapter(context, object: ChooseValueListCallback<String, ViewHolderRowOutlineSelectOption> {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = RowOutlineSelectOptionBinding.inflate(LayoutInflater.from(context), parent, false)
                return ViewHolderRowOutlineSelectOption(binding) {
                    adapterCallbacks?.setByDateContributionFrequency((it as MaterialButton).text.toString())
                }
            }

            override fun bindViewHolder(holder: ViewHolderRowOutlineSelectOption, value: String?) {
                holder.option.text = value
                // Reads the outer adapter's dataModel at bind time. The checked option therefore
                // follows whatever snapshot the last update stored.
                holder.option.isChecked = dataModel.byDateFrequency == value
            }
        })


        private fun bindGoalSaveByAmountFrequencyRow(holder: ViewHolderLabelSelectItem) {
            holder.label.text = context.getString(R.string.how_often_contribute_question)
            val adapter = (holder.list.adapter as? ChooseValueListAdapter<String, ViewHolderRowOutlineSelectOption>)
            adapter?.update(dataModel.byAmountFreqList, dataModel.byAmountFrequency)
        }

        private val goalSaveByAmountFrequencyAdapter = ChooseValueListAdapter(context, object: ChooseValueListCallback<String, ViewHolderRowOutlineSelectOption> {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = RowOutlineSelectOptionBinding.inflate(LayoutInflater.from(context), parent, false)
                return ViewHolderRowOutlineSelectOption(binding) {
                    adapterCallbacks?.setByAmountContributionFrequency((it as MaterialButton).text.toString())
                }
            }

            override fun bindViewHolder(holder: ViewHolderRowOutlineSelectOption, value: String?) {
                holder.option.text = value
                holder.option.isChecked = dataModel.byAmountFrequency == value
            }
        })

        private fun bindGoalSaveByDateTargetDateRow(holder: ViewHolderOutlineDatePicker) {
            holder.label.text = context.getString(R.string.target_date_label)

            if (dataModel.byDateTargetDate != null) {
                // Shows the saved target date in DateUtil.editTextDateFormatter's format.
                // Otherwise the field is cleared, so a recycled holder does not keep an old date.
                holder.editText.setText(DateUtil.editTextDateFormatter.format(dataModel.byDateTargetDate!!))
            } else {
                holder.editText.setText("")
            }
            holder.textInputLayout.hint = context.getString(R.string.target_date)
            holder.editText.setOnClickListener {
                // Falls back to the current time when transferDataModel.date is null. The result
                // is both the picker's initial date when no target date exists and its third
                // argument.
                val currentDate = dataModel.transferDataModel.date?.let { date ->
                    Date(date)
                } ?: Date()

                val date = dataModel.byDateTargetDate ?: currentDate
                holder.showDatePicker(context, date, currentDate, null, emptyList()) { picker, _, _, _ ->
                    picker?.let {
                        // The selection is reported through setTargetDate and also written to the
                        // field at once, without waiting for the model to emit again.
                        val selectedDate = DateUtil.getDateFromDatePicker(it)
                        adapterCallbacks?.setTargetDate(selectedDate)
                        holder.editText.setText(DateUtil.editTextDateFormatter.format(selectedDate))
                        holder.closeDatePicker()
                    }
                }
            }
        }

        private fun bindGoalSaveByAmountAmount(holder: ViewHolderEditAmountOutlined) {
            holder.label.show()
            holder.label.text = context.getString(R.string.how_much_contribute_question)
            holder.textInputLayout.hint = context.getString(R.string.amount)

            // When byAmountAmount is null, the field's text is left unchanged.
            dataModel.byAmountAmount?.let {
                holder.textInputLayout.editText?.setText(CurrencyUtil.formatCurrency(it))
            }
        }

        private fun bindInlineNoteRow(holder: ViewHolderRowOutlineNote) {
            dataModel.predictedEndDate?.let { predictedEndDate ->
                if (predictedEndDate.after(DateUtil.todayPlusYears(50))) {
                    holder.message.text = context.getString(R.string.projection_cap_reached_message)
                } else {
                    holder.message.text = String.format(
                        context.getString(R.string.you_will_reach_your_goal_by),
                        DateUtil.editTextDateFormatter.format(predictedEndDate)
                    )
                }
            }
        }
    }
}
