/*
 * Renders the goal-settings form as a RecyclerView list of typed rows: a header, a goal-type link,
 * an account picker, an amount field, a description field, and a footer for any other type. update
 * diffs each new row list against the current one and sends the changes to the RecyclerView. Each
 * row's rowType.id is its view type, so onCreateViewHolder and onBindViewHolder must map the same
 * ids to the same holders. User input leaves through the optional GoalSettingsCallbacks, so with a
 * null callback nothing is reported. The amount row keeps one TextWatcher per EditText in a weak
 * map, so rebinding a recycled view replaces its watcher rather than adding another.
 */
package com.eltavo.app.adapters.goals

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.EditText
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderEditAmountOutlined
import com.eltavo.app.adapters.ViewHolderEditDescriptionOutlined
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderImageLabel
import com.eltavo.app.adapters.ViewHolderLinkCentered
import com.eltavo.app.adapters.ViewHolderOutlineAccountPicker
import com.eltavo.app.databinding.RowAccountSpinnerOutlinedBinding
import com.eltavo.app.databinding.RowEditAmountOutlinedBinding
import com.eltavo.app.databinding.RowEditDescriptionOutlinedBinding
import com.eltavo.app.databinding.RowImageLabelBinding
import com.eltavo.app.databinding.RowLinkCenteredBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.GoalType
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.extensions.hide
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.GoalAmountValidator
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.goals.OutlineAccountPickerAdapter
import com.eltavo.app.modules.goals.fragments.GoalSettingsCallbacks
import com.eltavo.app.modules.goals.fragments.GoalSettingsRow
import com.eltavo.app.modules.goals.fragments.GoalSettingsRowType
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DrawableUtils
import com.eltavo.app.utils.EditTextFocusChangeCallback
import com.eltavo.app.utils.EditTextFocusChangeListener
import com.eltavo.app.utils.InputEditTextWatcher
import java.util.WeakHashMap

/**
 * Goal Settings Adapter
 * populates rows for setting new goals
 */
class GoalSettingsAdapter(
    val context: Context,
    private val originalAmount: Double,
    private val callback: GoalSettingsCallbacks?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /** Layout Inflater for inflating from XML */
    private var layoutInflater: LayoutInflater = LayoutInflater.from(context)

    /**
     * Rows currently shown; starts empty and is replaced only by update.
     */
    private var adapterRows: List<GoalSettingsRow> = listOf()

    /** Text watcher currently attached to each bound amount field */
    private val amountTextWatchers = WeakHashMap<EditText, TextWatcher>()

    /**
     * Update list of adapter rows
     */
    fun update(newAdapterRows: List<GoalSettingsRow>) {
        // The diff runs before adapterRows is swapped, so adapterRows is still the old list inside
        // the callback while newAdapterRows is the new one.
        val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
            override fun getOldListSize() = adapterRows.size

            override fun getNewListSize() = newAdapterRows.size

            override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                // Identity is only the row type, so a row keeps its identity when it moves, but
                // two rows of one type count as the same item.
                return adapterRows[oldItemPosition].rowType == newAdapterRows[newItemPosition].rowType
            }

            override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                val oldItem = adapterRows[oldItemPosition]
                val newItem = newAdapterRows[newItemPosition]

                // Each type compares only the fields it displays. Types under else, such as the
                // account row, always count as unchanged, so a new accountId alone does not rebind
                // the picker.
                return when (newItem.rowType) {
                    GoalSettingsRowType.HeaderRow,
                    GoalSettingsRowType.GoalType -> {
                        oldItem.goalType == newItem.goalType
                    }
                    GoalSettingsRowType.AmountRow -> {
                        oldItem.amount == newItem.amount &&
                                oldItem.accountBalance == newItem.accountBalance
                    }
                    GoalSettingsRowType.DescriptionRow -> {
                        oldItem.description == newItem.description
                    }
                    else -> {
                        true
                    }
                }
            }
        })
        // Assigned before dispatching so getItemCount and onBindViewHolder read the new list when
        // the RecyclerView acts on the notifications.
        adapterRows = newAdapterRows
        result.dispatchUpdatesTo(this)
    }

    override fun getItemCount(): Int {
        return adapterRows.size
    }

    override fun getItemViewType(position: Int): Int {
        // This id picks the holder class in onCreateViewHolder.
        return adapterRows[position].rowType.id
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return if (viewType == GoalSettingsRowType.HeaderRow.id) {
            val binding = RowImageLabelBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            ViewHolderImageLabel(binding)
        } else if (viewType == GoalSettingsRowType.GoalType.id) {
            val binding = RowLinkCenteredBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            ViewHolderLinkCentered(binding)
        } else if (viewType == GoalSettingsRowType.AccountRow.id) {
            val binding = RowAccountSpinnerOutlinedBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
            ViewHolderOutlineAccountPicker(binding, context)
        } else if (viewType == GoalSettingsRowType.AmountRow.id) {
            val binding = RowEditAmountOutlinedBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            // When the amount holder reports a value, the keyboard is hidden only if the context
            // is a BaseActivity, and the value is then passed to the callback.
            ViewHolderEditAmountOutlined(binding) {
                (context as? BaseActivity)?.hideKeyboard()
                this.callback?.setAmount(it)
            }
        } else if (viewType == GoalSettingsRowType.DescriptionRow.id) {
            val binding = RowEditDescriptionOutlinedBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            // Same pattern as the amount row, reporting the description instead.
            ViewHolderEditDescriptionOutlined(binding) {
                (context as? BaseActivity)?.hideKeyboard()
                this.callback?.setDescription(it)
            }
        } else {
            // Any view type not matched above gets a footer holder.
            val binding = RowMenuItemFooterBinding.inflate(
                layoutInflater,
                parent,
                false
            )
            ViewHolderFooter(binding)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        val row = this.adapterRows[position]
        // Each cast is a safe cast, so a holder of the wrong class is skipped rather than
        // crashing. Types without a branch here receive no binding.
        when (row.rowType) {
            GoalSettingsRowType.HeaderRow -> {
                (holder as? ViewHolderImageLabel)?.let {
                    bindHeaderRow(it, row.goalType)
                }
            }
            GoalSettingsRowType.GoalType -> {
                (holder as? ViewHolderLinkCentered)?.let {
                    bindGoalTypeRow(it)
                }
            }
            GoalSettingsRowType.AccountRow -> {
                (holder as? ViewHolderOutlineAccountPicker)?.let {
                    bindAccountRow(it, row.accountId)
                }
            }
            GoalSettingsRowType.AmountRow -> {
                (holder as? ViewHolderEditAmountOutlined)?.let {
                    bindAmountRow(it, row.amount, row.accountBalance)
                }
            }
            GoalSettingsRowType.DescriptionRow -> {
                (holder as? ViewHolderEditDescriptionOutlined)?.let {
                    bindDescriptionRow(it, row.description)
                }
            }
        }
    }

    /**
     * Nothing is set when goalType is null. When the bitmap comes back null, the image view keeps
     * whatever a previous bind left in it.
     */
    private fun bindHeaderRow(holder: ViewHolderImageLabel, goalType: GoalType?) {
        goalType?.let {
            holder.title.text = it.title
            val imgBitmap = DrawableUtils.getCircleBitmapFromDrawable(context, it.iconRes)
            if (imgBitmap != null) {
                holder.image.setImageBitmap(imgBitmap)
            }
        }
    }

    private fun bindGoalTypeRow(holder: ViewHolderLinkCentered) {
        holder.labelLink.text = context.getString(R.string.change_goal)
        holder.labelLink.contentDescription =
            context.getString(R.string.change_goal_type_content_description)
        // The link does not change anything itself; it asks the callback to start choosing a goal
        // type.
        holder.labelLink.setOnClickListener {
            this.callback?.setGoalType()
        }
    }

    private fun bindAccountRow(holder: ViewHolderOutlineAccountPicker, accountId: String?) {
        holder.label.hide()
        holder.spinner.hint = context.getString(R.string.account_title)
        // Without a callback the account row shows only its hint.
        this.callback?.let { callbacks ->
            val accounts = callbacks.getAccounts()
            // Shows the account whose id matches; a null id or no match sets null text.
            holder.spinner.setText(
                accounts.find { it.accountId == accountId }?.accountNameNumberDescription()
            )
            // A new picker adapter is built on every bind from the callback's current account
            // list.
            val adapter = OutlineAccountPickerAdapter(context, accounts, true, 0)
            holder.spinner.setAdapter(adapter)
            // which indexes the accounts list fetched at bind time, even after the picker adapter
            // is refreshed with a new list below.
            holder.spinner.setOnItemClickListener { _, _, which, _ ->
                callbacks.setAccount(accounts[which])
                adapter.update(callbacks.getAccounts())
            }
        }
    }

    private fun bindAmountRow(holder: ViewHolderEditAmountOutlined, amount: Double?, accountBalance: Double?) {
        // When accountBalance is null the whole bind is skipped, and the field keeps its earlier
        // text and listeners. Otherwise the watcher stored by an earlier bind of this view is
        // removed first, so setText below does not trigger it and watchers do not pile up.
        accountBalance?.let { accountBal ->
            holder.textInputLayout.editText?.let { editText ->
                amountTextWatchers.remove(editText)?.let { editText.removeTextChangedListener(it) }
            }
            // A null amount is displayed as the formatted currency of 0.0.
            holder.editAmount.setText(
                CurrencyUtil.formatCurrency(
                    amount ?: 0.0
                )
            )
            holder.editAmount.isEnabled = true
            holder.editAmount.setTextColor(ContextCompat.getColor(context,
                R.color.colorBrand))

            // The validator checks input against the account balance and the amount this adapter
            // was created with.
            val validator = GoalAmountValidator(
                context,
                accountBal,
                originalAmount
            )
            // The error is cleared, then the freshly formatted text is validated at once. A
            // failure raises ValidatorStringException, whose stringValue becomes both the visible
            // error and its accessibility description.
            try {
                holder.textInputLayout.error = null
                validator.validate(holder.editAmount.text.toString())
            } catch (exception: ValidatorStringException) {
                holder.textInputLayout.error = exception.stringValue
                holder.textInputLayout.setErrorContentDescription(
                    context.getString(
                        R.string.goal_error_content_description,
                        exception.stringValue
                    )
                )
            }
            // After each edit, an InputEditTextWatcher is constructed with the layout, field and
            // validator; its click listener is a no-op.
            val amountWatcher = object :
                TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                override fun afterTextChanged(s: Editable?) {
                    InputEditTextWatcher(
                        object : OnItemClickListener<Boolean> {
                            override fun onItemClick(item: Boolean) {

                            }
                        },
                        holder.textInputLayout,
                        holder.editAmount,
                        validator,
                        false
                    )
                }
            }
            // The watcher is stored under the same EditText key that the removal at the top of
            // this method looks up on the next bind.
            holder.textInputLayout.editText?.let { editText ->
                editText.addTextChangedListener(amountWatcher)
                amountTextWatchers[editText] = amountWatcher
            }
            // A new focus listener is created on every bind. Gaining focus disables the save
            // button through the callback, and losing focus makes the holder run setAmount. The
            // validation result passed to onValidation is ignored.
            EditTextFocusChangeListener(
                holder.editAmount,
                holder.textInputLayout,
                validator,
                object : ValidationCallback {
                    override fun onValidation(isValidated: Boolean) {

                    }
                },
                object : EditTextFocusChangeCallback {
                    override fun hasFocus() {
                        this@GoalSettingsAdapter.callback?.disableSaveButton()
                    }

                    override fun doesNotHaveFocus() {
                        holder.setAmount()
                    }
                })
        }
    }

    /**
     * Unlike the amount row, the description field gets no validation or watcher; its value
     * reaches the callback only through the lambda given to the holder in onCreateViewHolder.
     */
    private fun bindDescriptionRow(holder: ViewHolderEditDescriptionOutlined, description: String?) {
        holder.editDescription.setText(description)
        holder.editDescription.isEnabled = true
        holder.editDescription.setTextColor(ContextCompat.getColor(context,
            R.color.colorBrand))
    }
}
