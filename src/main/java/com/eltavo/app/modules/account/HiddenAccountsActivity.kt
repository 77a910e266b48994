/*
 * Shows the user's hidden accounts in a list and lets them unhide one through an overflow or
 * long-press menu followed by a confirmation dialog. The activity observes the data manager's
 * financial profile. Each non-null profile is filtered to its hidden accounts, turned into one row
 * per account (or a single empty row), and handed to the inner adapter, which diffs it against the
 * previous rows. Row positions and account indexes run in parallel, so row i binds
 * hiddenAccounts[i]. Confirming an unhide sends an update with hidden set to false, blocks
 * refreshing until the call returns, and sets result code 1 when the server reports success.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.PopupMenu
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelCentered
import com.eltavo.app.databinding.ActivityHiddenAccountsBinding
import com.eltavo.app.databinding.RowHiddenAccountsItemBinding
import com.eltavo.app.databinding.RowLabelCenteredBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import retrofit2.Call

class HiddenAccountsActivity : BaseSecureActivity() {

    companion object {

        private val TAG = HiddenAccountsActivity::class.java.simpleName

        /**
         * Builds a plain intent for this screen; despite the name, no extras or bundle are
         * attached.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, HiddenAccountsActivity::class.java)
        }
    }

    /**
     * Assigned only inside the profile observer, and getRowsToShow reads it, so calling
     * getRowsToShow before the first non-null profile would throw on the uninitialized lateinit.
     */
    private lateinit var accounts: List<Account>
    private lateinit var recyclerView: RecyclerView
    private lateinit var adapter: HiddenAccountsAdapter

    /**
     * life cycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityHiddenAccountsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)

        setToolbarTitle(getString(R.string.hidden_accounts))

        binding.activityAccountRecyclerView.setLayoutManager(LinearLayoutManager(this))
        recyclerView = binding.activityAccountRecyclerView
        adapter = HiddenAccountsAdapter()
        recyclerView.setAdapter(adapter)

        // Runs on each profile emission while the activity is active; a null profile is skipped
        // and leaves the list unchanged. accounts must be assigned before getRowsToShow is called,
        // because that method reads it.
        dataManager.financialProfile.observe(this) { profile ->
            if (profile != null) {
                accounts = AccountUtils.hiddenAccounts(profile)

                Log.d("vs-debug", "HiddenAccountActivity financialProfile observer hidden account=${accounts.size}")

                adapter.update(getRowsToShow(), accounts)
                checkSession()
            }
        }
    }

    /**
     * Adds one HiddenAccountsItem row per hidden account, in the same order, so row i corresponds
     * to accounts[i]. With zero accounts the list holds a single HiddenAccountsEmpty row instead.
     * Example: 3 hidden accounts give [Item, Item, Item], and none gives [Empty].
     */
    private fun getRowsToShow(): ArrayList<HiddenAccountsRowType> {
        val rowsToShow = arrayListOf<HiddenAccountsRowType>()

        for (account in accounts) {
            val hiddenAccountsItem = HiddenAccountsRowType.HiddenAccountsItem
            rowsToShow.add(hiddenAccountsItem)
        }

        if (rowsToShow.isEmpty()) {
            rowsToShow.add(HiddenAccountsRowType.HiddenAccountsEmpty)
        }

        Log.d("vs-debug", "HiddenAccountActivity getRowsToShow=$rowsToShow")

        return rowsToShow
    }

    /**
     * Asks for confirmation before unhiding; only the positive button calls performShowAccount,
     * while cancel just closes the dialog.
     */
    private fun accountClicked(account: Account) {
        val builder = AlertUtils.createAlertDialogBuilder(this)
        builder.setTitle(R.string.unhide_account_question)

        builder.setNegativeButton(R.string.cancel) { dialog, which ->
            dialog.dismiss()
        }
        builder.setPositiveButton(R.string.unhide) { dialog, which ->
            performShowAccount(account)
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Sends an account update whose only field is hidden=false. Blocking refresh starts before the
     * call and is stopped in both onResponse and onFailure. A successful operation status sets
     * result code 1 for the caller, and a failure goes to handleBasicException.
     */
    private fun performShowAccount(account: Account) {
        val params = HashMap<String, Any>()
        params["hidden"] = false
        startBlockRefreshing()
        serviceCallManager.updateAccount(account.accountId, params, object : ServiceCallback<FinancialProfileResponse> {
            override fun onChallenge(call: Call<FinancialProfileResponse>?, stepUpData: StepUpData?) {
                super.onChallenge(call, stepUpData)
            }

            override fun onResponse(call: Call<FinancialProfileResponse>?, financialProfileResponse: FinancialProfileResponse) {
                stopBlockRefreshing()
                if (financialProfileResponse.operationStatus.isSuccessful) {
                    setResult(1)
                }
            }

            override fun onFailure(call: Call<FinancialProfileResponse>?, t: Throwable) {
                stopBlockRefreshing()
                handleBasicException(t)
            }
        })
    }

    /**
     * Adapter
     */
    inner class HiddenAccountsAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * For item rows, adapterRows[i] and hiddenAccounts[i] describe the same row, so the two
         * lists must always be replaced together.
         */
        var adapterRows: List<HiddenAccountsRowType> = arrayListOf()
        var hiddenAccounts: List<Account> = arrayListOf()
        /**
         * Loaded once per adapter and reused for every row whose account needs external sync.
         */
        private val warningImage: Drawable? = ContextCompat.getDrawable(this@HiddenAccountsActivity,
                R.drawable.ic_report_problem_red_18dp)

        /**
         * Computes the diff while adapterRows and hiddenAccounts still hold the old data, because
         * the callbacks index them with old positions. Only then does it swap in copies of the new
         * lists and dispatch, so item counts already match the new data when the notifications
         * run. Example: old accounts [A, B] and new [B]: old 0 against new 0 compares A with B and
         * differs, old 1 against new 0 matches, so the result removes position 0.
         */
        fun update(newAdapterRows: ArrayList<HiddenAccountsRowType>, newHiddenAccounts: List<Account>) {
            DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int {
                    return adapterRows.size
                }

                override fun getNewListSize(): Int {
                    return newAdapterRows.size
                }

                // Rows match only when their types match. Two item rows must also hold equal
                // accounts at their parallel indexes, while two empty rows always match.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return when {
                        // Need to handle each case to allow compile time enforcement of when
                        adapterRows[oldItemPosition] == newAdapterRows[newItemPosition] -> {
                            when (newAdapterRows[newItemPosition]) {
                                HiddenAccountsRowType.HiddenAccountsEmpty -> {
                                    true
                                }

                                HiddenAccountsRowType.HiddenAccountsItem -> {
                                    hiddenAccounts[oldItemPosition] == newHiddenAccounts[newItemPosition]
                                }
                            }
                        }
                        else -> {
                            false
                        }
                    }
                }

                // Applies the same test as areItemsTheSame, so a matched row is never rebound as
                // changed; an account that differs is treated as a different item instead.
                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    return when {
                        adapterRows[oldItemPosition] == newAdapterRows[newItemPosition] -> {
                            when (newAdapterRows[newItemPosition]) {
                                HiddenAccountsRowType.HiddenAccountsEmpty -> {
                                    true
                                }

                                HiddenAccountsRowType.HiddenAccountsItem -> {
                                    hiddenAccounts[oldItemPosition] == newHiddenAccounts[newItemPosition]
                                }
                            }
                        }

                        else -> {
                            false
                        }
                    }
                }
            }).also { result ->
                hiddenAccounts = newHiddenAccounts.toMutableList()
                adapterRows = newAdapterRows.toMutableList()
                result.dispatchUpdatesTo(this)
            }
        }

        override fun getItemCount(): Int {
            return adapterRows.size
        }

        /**
         * The enum's id doubles as the view type, so onCreateViewHolder switches on the same
         * values.
         */
        override fun getItemViewType(position: Int): Int {
            return adapterRows[position].id
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val viewHolder: RecyclerView.ViewHolder = when (viewType) {
                HiddenAccountsRowType.HiddenAccountsEmpty.id -> {
                    val binding = RowLabelCenteredBinding.inflate(layoutInflater, parent, false)
                    ViewHolderLabelCentered(binding)
                }
                HiddenAccountsRowType.HiddenAccountsItem.id -> {
                    val binding = RowHiddenAccountsItemBinding.inflate(layoutInflater, parent, false)
                    ViewHolderHiddenAccountsItem(binding)
                }
                else -> {
                    val binding = RowMenuItemFooterBinding.inflate(layoutInflater, parent, false)
                    ViewHolderFooter(binding)
                }
            }

            return viewHolder
        }

        /**
         * The type checks stop a holder of the wrong class from being bound; such a row is simply
         * left as it was.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            when (adapterRows[position]) {
                HiddenAccountsRowType.HiddenAccountsEmpty -> {
                    if (holder is ViewHolderLabelCentered) {
                        bindHiddenAccountsEmpty(holder)
                    }
                }
                HiddenAccountsRowType.HiddenAccountsItem -> {
                    if (holder is ViewHolderHiddenAccountsItem) {
                        bindHiddenAccountsItem(holder, position)
                    }
                }
            }
        }

        private fun bindHiddenAccountsEmpty(holder: ViewHolderLabelCentered) {
            holder.title.text = getString(R.string.no_hidden_accounts)
        }

        /**
         * Position indexes hiddenAccounts directly, which holds because item rows and accounts
         * share positions.
         */
        private fun bindHiddenAccountsItem(holder: ViewHolderHiddenAccountsItem, position: Int) {
            val account = hiddenAccounts[position]

            // bind account
            holder.rowAccountsItemTitle.text = account.accountNameNumberDescription()
            holder.rowAccountsItemAmount.text = account.availableBalanceDisplayable()
            holder.rowAccountsItemSubtitle.text = account.accountSubtitleDescription(this@HiddenAccountsActivity)
            holder.rowAccountsBrandStrip.setBackgroundColor(AccountUtils.getProviderPrimaryColor(this@HiddenAccountsActivity, account))
            holder.rowAccountsVertOverflow.setContentDescription(this@HiddenAccountsActivity.getString(R.string.hidden_accounts_actions))

            // Both branches set the drawables because holders are recycled; without the clearing
            // branch, a warning icon from a previously bound account would remain.
            if (account.needsExternalSync()) {
                holder.rowAccountsItemAmount.setCompoundDrawablesWithIntrinsicBounds(warningImage, null, null, null)
            } else {
                holder.rowAccountsItemAmount.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            }

            // allow click to overflow menu
            holder.rowAccountsVertOverflow.setOnClickListener { view -> unhideDeviceMenu(holder.rowAccountsVertOverflow, account) }
            // A long press anywhere on the row opens the same menu as the overflow icon, and the
            // menu helper returns true, so the long click is consumed.
            holder.itemView.setOnLongClickListener { view -> unhideDeviceMenu(holder.itemView, account) }
        }

        /**
         * Shows a popup anchored to the given view. Only the unhide entry leads to the
         * confirmation dialog, yet the listener reports every item as handled. Always returns true
         * so the method can also serve as a long-click result.
         */
        private fun unhideDeviceMenu(view: View, account: Account): Boolean {
            //Creating the instance of PopupMenu
            val popup = PopupMenu(this@HiddenAccountsActivity, view)

            //Inflating the Popup using xml file
            popup.menuInflater.inflate(R.menu.menu_hidden_accounts_unhide, popup.menu)

            //registering popup with OnMenuItemClickListener
            popup.setOnMenuItemClickListener { item ->
                if (item != null) {
                    when (item.itemId) {
                        R.id.menu_unhide -> {
                            accountClicked(account)
                        }
                    }
                }
                true
            }

            popup.show()
            return true
        }
    }

    /**
     * View Holders
     */
    inner class ViewHolderHiddenAccountsItem(binding: RowHiddenAccountsItemBinding) : BaseRecyclerViewHolder(binding.root) {
        /**
         * Exposes the binding's views under the names used by bindHiddenAccountsItem; note that
         * the subtitle's binding property is spelled rowAccountsItemSubTitle.
         */
        val rowAccountsItemTitle: TextView = binding.rowAccountsItemTitle
        val rowAccountsItemAmount: TextView = binding.rowAccountsItemAmount
        val rowAccountsItemSubtitle: TextView = binding.rowAccountsItemSubTitle
        val rowAccountsBrandStrip: View = binding.brandStrip
        val rowAccountsVertOverflow: ImageView = binding.rowVertOverflow
    }
}
