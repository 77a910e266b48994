/*
 * Shows a payment card as a RecyclerView list of rows, where each row kind picks its own layout
 * and bind routine. The adapter keeps the row list and the account together. update diffs the
 * incoming rows against the current ones, swaps both fields, and then dispatches the changes, so
 * rebinding reads the new account. getItemViewType passes each row's type id to
 * onCreateViewHolder, which picks a binding and holder; onBindViewHolder then fills that holder
 * from the account. Taps on the auto-pay row are handed back to the screen through
 * adapterCallbacks.
 */
package com.eltavo.app.adapters.accountview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelTooltipValue
import com.eltavo.app.adapters.ViewHolderLabelValueNoSel
import com.eltavo.app.adapters.ViewHolderSectionHeader
import com.eltavo.app.databinding.RowAutopayBinding
import com.eltavo.app.databinding.RowHeaderBinding
import com.eltavo.app.databinding.RowLabelTooltipValueBinding
import com.eltavo.app.databinding.RowLabelValueNoSelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.modules.account.AccountViewAdapterCallbacks
import com.eltavo.app.modules.account.AccountViewRowType
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DateUtil

class AccountViewPaymentCardAdapter(
    val context: Context,
    var account: Account,
    val adapterCallbacks: AccountViewAdapterCallbacks
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Created once from the context and reused for every row that is inflated.
   */
  private var layoutInflater = LayoutInflater.from(context)
  /**
   * The rows on screen now; update replaces the whole list rather than editing it in place.
   */
  var adapterRows = arrayListOf<AccountViewRow>()

  /**
   * Rows are matched by type only, and each type's contents are compared on just the account
   * fields that row displays.
   */
  fun update(newAccount: Account, newPaymentCardRows: ArrayList<AccountViewRow>) {

    val result = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
      override fun getOldListSize(): Int {
        return adapterRows.size
      }

      override fun getNewListSize(): Int {
        return newPaymentCardRows.size
      }

      override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Identity is the row type alone, so the diff treats the first row of a given type in each
        // list as the same item.
        return newPaymentCardRows[newItemPosition].rowType == adapterRows[oldItemPosition].rowType
      }

      // Called only for pairs that areItemsTheSame accepted, so the two types are always equal
      // here.
      override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        val rowType = adapterRows[oldItemPosition].rowType
        val newRowType = newPaymentCardRows[newItemPosition].rowType

        if (newRowType == rowType) {
          when (newRowType) {
            // Compares the held account (still the old one, because the fields are swapped only
            // after calculateDiff) with newAccount.
            AccountViewRowType.AccountViewPaymentDueDate -> return account.paymentDueDateISO == newAccount.paymentDueDateISO
            AccountViewRowType.AccountViewPaymentMinimumDue -> return account.minimumPayment == newAccount.minimumPayment
            // Redraws when auto-pay is toggled, when the next change date moves, or when the first
            // payment aimed at this account differs by its own equals.
            AccountViewRowType.AccountViewEditAutoPayment -> {
              // re-draw if auto-pay is enabled or disabled
              return (account.hasAutoPayEnabled() == newAccount.hasAutoPayEnabled() &&
                  account.nextPaymentChangeDateISO == newAccount.nextPaymentChangeDateISO &&
                  account.payments?.firstOrNull { it.toAccountId == account.accountId } == newAccount.payments?.firstOrNull { it.toAccountId == newAccount.accountId })
            }
            else -> {}
          }
        }
        // Header, footer and any other type fall through to here, so they are reported as changed
        // on every update.
        return false
      }
    })

    // Both fields must be set after calculateDiff, which reads them as the old state, and before
    // dispatchUpdatesTo, whose notifications trigger binds from them.
    adapterRows = newPaymentCardRows
    account = newAccount

    result.dispatchUpdatesTo(this)
  }

  override fun getItemCount(): Int {
    return adapterRows.size
  }

  /**
   * The row type's id doubles as the view type, which is why onCreateViewHolder matches on these
   * same ids.
   */
  override fun getItemViewType(position: Int): Int {
    return adapterRows[position].rowType.id
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

    return when (viewType) {
      AccountViewRowType.AccountViewPaymentDetailsHeader.id -> {
        val binding =
          RowHeaderBinding.inflate(layoutInflater, parent, false)
        ViewHolderSectionHeader(binding)
      }
      AccountViewRowType.AccountViewPaymentDueDate.id -> {
        val binding = RowLabelValueNoSelBinding.inflate(layoutInflater, parent, false)
        ViewHolderLabelValueNoSel(binding)
      }
      AccountViewRowType.AccountViewPaymentMinimumDue.id -> {
        val binding = RowLabelTooltipValueBinding.inflate(layoutInflater, parent, false)
        ViewHolderLabelTooltipValue(binding)
      }
      AccountViewRowType.AccountViewEditAutoPayment.id -> {
        val binding =
          RowAutopayBinding.inflate(layoutInflater, parent, false)
        ViewHolderRowAutoPay(binding)
      }
      else -> {
        val binding =
          RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
        ViewHolderFooter(binding)
      }
    }
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val accountViewRow = adapterRows[position]

    // The as? casts skip a holder of an unexpected class instead of throwing; header and footer
    // rows need no binding.
    when (accountViewRow.rowType) {
      AccountViewRowType.AccountViewPaymentDueDate -> {
        (holder as? ViewHolderLabelValueNoSel)?.let { bindAccountViewPaymentDueDate(it) }
      }
      AccountViewRowType.AccountViewPaymentMinimumDue -> {
        (holder as? ViewHolderLabelTooltipValue)?.let { bindAccountViewPaymentMinimumDue(it) }
      }
      AccountViewRowType.AccountViewEditAutoPayment -> {
        (holder as? ViewHolderRowAutoPay)?.let { bindAccountViewRowAutoPay(it) }
      }
      else -> {}
    }
  }

  private fun bindAccountViewPaymentDueDate(holder: ViewHolderLabelValueNoSel) {
    holder.label.text = context.getString(R.string.payment_due_date)
    holder.value.text = account.paymentDueDateDisplayable()

    // Only the row container takes focus, so accessibility services read the label and value as
    // one item.
    holder.layout.isFocusable = true
    holder.label.isFocusable = false
    holder.value.isFocusable = false
  }

  private fun bindAccountViewRowAutoPay(holder: ViewHolderRowAutoPay) {

    if (account.hasAutoPayEnabled()) {
      holder.badge.isEnabled = true
      // With 3 active auto-payments, n_active is formatted with "3"; with 1, the plain active
      // string is used.
      if (account.getNumActiveAutopayments() > 1) {
        holder.badge.text = context.getString(
          R.string.n_active,
          account.getNumActiveAutopayments().toString()
        )
      } else {
        holder.badge.text = context.getString(R.string.active)
      }

      holder.title.text = context.getString(R.string.next_auto_pay)

      // The result is null when payments is null or none targets this account.
      val activeAutopayment = account.payments?.firstOrNull {
        it.toAccountId == account.accountId
      }

      // The caption texts are set only when a matching payment, its nextDate and a loaded site
      // profile are all present.
      if (activeAutopayment != null) {
        // nextDate is read as seconds and multiplied by 1000L into milliseconds for the formatter,
        // so 86400 becomes 86400000.
        activeAutopayment.nextDate?.let { nextDate ->
          val date = DateUtil.shortDateFormatter.format(nextDate * 1000L)
          DataManager.instance.siteProfile.value?.let { siteProfile ->
            holder.captionAmount.text = activeAutopayment.paymentAmountDisplayable(siteProfile)
            holder.captionDate.text = date
          }
        }
      }

      holder.btnEnableAutoPay.hide()
      holder.captionAmount.show()
      holder.captionDate.show()

      // In this state the whole row is the tap target.
      holder.itemView.setOnClickListener {
        adapterCallbacks.showRecurringPayments()
      }

      // Built from the texts set above, so it has to come after them.
      holder.layout.contentDescription =
        "${holder.title.text}, ${holder.badge.text}. ${holder.captionAmount.text}, ${holder.captionDate.text}."

    } else {
      // A disabled badge marks auto-pay as off; the action moves to the button.
      holder.badge.isEnabled = false
      holder.badge.text = context.getString(R.string.off)
      holder.btnEnableAutoPay.text = context.getString(R.string.set_auto_pay)
      holder.title.text = context.getString(R.string.auto_pay)

      holder.btnEnableAutoPay.show()
      holder.captionAmount.hide()
      holder.captionDate.hide()

      // Here only the button opens the setup flow.
      holder.btnEnableAutoPay.setOnClickListener {
        adapterCallbacks.showTransferToRecurring()
      }
    }
  }

  private fun bindAccountViewPaymentMinimumDue(holder: ViewHolderLabelTooltipValue) {
    holder.label.text = context.getString(R.string.required_payment_due)

    holder.value.text = account.minimumPaymentDisplayable()
    // Formatted with the label text, so the label has to be set first.
    holder.tooltip.contentDescription =
      context.getString(R.string.tooltip_content_description, holder.label.text)
    holder.tooltip.setOnClickListener {
      AlertUtils.showTooltip(
        context,
        holder.tooltip,
        context.getString(R.string.required_payment_due),
        context.getString(R.string.required_payment_due_dialog_message)
      )
    }

    // Same focus grouping as the due-date row: one focusable container.
    holder.layout.isFocusable = true
    holder.label.isFocusable = false
    holder.value.isFocusable = false
  }
}
