package com.eltavo.app.modules.transactions

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseTransactionAdapter
import com.eltavo.app.databinding.ActivityAccountTransactionsBinding
import com.eltavo.app.enums.TransactionDuration
import com.eltavo.app.models.Account
import com.eltavo.app.models.Transaction
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.models.Transactions
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.google.android.material.datepicker.MaterialDatePicker
import retrofit2.Call

/**
 * All of an account's transactions, pending first, loaded a page at a time as the list is
 * scrolled to its end, or those of a date range chosen from the caption. A row opens the
 * transaction's details.
 */
class TransactionsActivity : BaseSecureActivity() {

    companion object {
        private const val kAccount = "kAccount"
        private const val kIsFromGoal = "kIsFromGoal"

        fun intentWithBundle(context: Context, account: Account, isFromGoal: Boolean): Intent =
            Intent(context, TransactionsActivity::class.java).apply {
                putExtra(kAccount, account)
                putExtra(kIsFromGoal, isFromGoal)
            }
    }

    private lateinit var binding: ActivityAccountTransactionsBinding
    private lateinit var account: Account
    private val viewModel by viewModels<TransactionsViewModel> { TransactionsViewModelFactory() }

    private val fetchCallback = object : ServiceCallback<TransactionResponse> {
        override fun onResponse(call: Call<TransactionResponse>, response: TransactionResponse) {
            showError(viewModel.transactionsError)
        }

        override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
            showError(viewModel.transactionsError)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountTransactionsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val extra = if (Build.VERSION.SDK_INT >= 33) {
            intent.getParcelableExtra(kAccount, Account::class.java)
        } else {
            intent.getParcelableExtra<Parcelable>(kAccount) as? Account
        }
        account = extra ?: run {
            finish()
            return
        }

        setupToolbar(true)
        // From a goal the list is the goal account's activity; otherwise it is titled by account.
        if (intent.getBooleanExtra(kIsFromGoal, false)) {
            setToolbarTitle(R.string.transactions)
        } else {
            setToolbarTitle(account.accountNameNumberDescription())
        }
        binding.pickerDateRangeCaption.text = getString(R.string.transactions_choose_date_range)
        // A range chosen on an earlier visit would still fill the list under this caption
        dataManager.transactions.setTransactionsByDateRange(null)
        binding.pickerDateRangeCaption.setOnClickListener { chooseDateRange() }
        showError(null)

        viewModel.start(account)
        val recyclerView = binding.activityAccountTransactions
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // The next page once the last row shows; the view model ignores calls while one
                // is running and after the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    viewModel.fetchTransactions(false, fetchCallback)
                }
            }
        })

        // A date range's transactions stand in place of the paged list while one is chosen.
        dataManager.transactions.transactions.observe(this) { transactions ->
            if (dataManager.transactions.transactionsByDateRange.value == null) showTransactions(transactions)
        }
        dataManager.transactions.transactionsByDateRange.observe(this) { transactions ->
            showTransactions(transactions ?: dataManager.transactions.transactions.value)
        }

        // The list cached for this account is shown as it is; another account's is loaded anew.
        if (dataManager.transactions.accountId != account.accountId) {
            viewModel.fetchTransactions(true, fetchCallback)
        }
    }

    private fun showTransactions(transactions: Transactions?) {
        val recyclerView = binding.activityAccountTransactions
        val rows = (transactions?.pending ?: listOf()) + (transactions?.processed ?: listOf())
        // A new page rebuilds the list; the reader stays where they were.
        val position = recyclerView.layoutManager?.onSaveInstanceState()
        recyclerView.adapter = BaseTransactionAdapter(rows, this, { showTransactionDetail(it) }, TransactionFilter())
        recyclerView.layoutManager?.onRestoreInstanceState(position)
    }

    /** One of the usual spans back from now, or the member's own days from the date range picker. */
    private fun chooseDateRange() {
        val durations = TransactionDuration.values()
        AlertUtils.createAlertDialogBuilder(this)
            .setItems(TransactionDuration.titleList().toTypedArray()) { _, which ->
                val duration = durations[which]
                if (duration == TransactionDuration.CustomDateRange) {
                    MaterialDatePicker.Builder.dateRangePicker().build().apply {
                        // The picker gives the first and last days' starts; the range ends as the last day does
                        addOnPositiveButtonClickListener { fetchDateRange(duration, it.first / 1000, it.second / 1000 + 86_399) }
                    }.show(supportFragmentManager, null)
                } else {
                    val now = System.currentTimeMillis() / 1000
                    fetchDateRange(duration, now - duration.value * 86_400L, now)
                }
            }
            .show()
    }

    private fun fetchDateRange(duration: TransactionDuration, fromEpoch: Long, toEpoch: Long) {
        binding.pickerDateRangeCaption.text = getString(R.string.transactions_date_range, duration.message)
        viewModel.fetchTransactionsByDateRange(fromEpoch, toEpoch, fetchCallback)
    }

    private fun showError(error: String?) {
        binding.errorMessage.text = error
        binding.errorMessage.visibility = if (error == null) View.GONE else View.VISIBLE
    }

    private fun showTransactionDetail(transaction: Transaction) {
        startActivity(
            TransactionDetailActivity.intentWithBundle(
                this, transaction, account, dataManager.features.value, customFeatureManager
            )
        )
    }
}
