/*
 * Shows the details screen for one account. It reads an account id from the launching Intent,
 * finds the account through AccountUtils in the financial profile value held by dataManager, and
 * renders a two-level list: the outer RecyclerView holds header rows and card rows, and each card
 * row hosts its own RecyclerView of label/value rows built by AccountDetailUtils. For accounts
 * that are not external, the toolbar offers an inline nickname editor; submitting it posts an
 * update request, and the isUpdating LiveData swaps the edit item for a progress view while the
 * request runs. Tapping a number row's icon fetches the account from the service again and opens a
 * bottom sheet from which the routing and account numbers can be copied. The outer list is rebuilt
 * whenever the transactions LiveData emits, and because card rows never compare as unchanged, each
 * rebuild also refreshes both cards' inner rows.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.adapters.ViewHolderCardHeaderLabel
import com.eltavo.app.adapters.ViewHolderFooter
import com.eltavo.app.adapters.ViewHolderLabelSpinner
import com.eltavo.app.adapters.ViewHolderLabelTooltipValue
import com.eltavo.app.adapters.ViewHolderLabelValueIcon
import com.eltavo.app.adapters.ViewHolderLabelValueNoSel
import com.eltavo.app.databinding.ActivityAccountDetailsBinding
import com.eltavo.app.databinding.BottomSheetAccountDetailBinding
import com.eltavo.app.databinding.RowCardHeaderLabelBinding
import com.eltavo.app.databinding.RowCardRecyclerBinding
import com.eltavo.app.databinding.RowLabelSpinnerBinding
import com.eltavo.app.databinding.RowLabelTooltipValueBinding
import com.eltavo.app.databinding.RowLabelValueIconBinding
import com.eltavo.app.databinding.RowLabelValueNoSelBinding
import com.eltavo.app.databinding.RowMenuItemFooterBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.AccountDetail
import com.eltavo.app.models.AccountResponse
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountDetailUtils
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DeviceUtils

import org.apache.commons.lang.StringUtils

import retrofit2.Call

class AccountDetailsActivity : BaseSecureActivity() {

    companion object {
        private const val TAG = "AccountDetailsActivity"

        /**
         * Builds the launch Intent; the "AccountId" extra key must match the key onCreate checks
         * and reads, or the screen opens with no account and shows the error dialog.
         */
        fun intentWithBundle(context: Context, accountId: String): Intent {

            val intent = Intent(context, AccountDetailsActivity::class.java)
            intent.putExtra("AccountId", accountId)
            return intent
        }
    }

    private lateinit var binding: ActivityAccountDetailsBinding

    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView

    /**
     * Both stay null until onCreateOptionsMenu builds the edit item, so the isUpdating observer
     * does nothing if it fires before the menu exists.
     */
    private var menuItemEdit: MenuItem? = null
    private var searchView: SearchView? = null

    /**
     * Start as true and are only ever cleared by setupData; the bottom sheet reads them to hide a
     * number and its title when the cached account had none.
     */
    private var hasRoutingNumber = true
    private var hasAccountNumber = true

    private var routingNumber: String? = ""
    private var accountNumber: String? = ""

    var adapter: AccountDetailsAdapter? = null

    var accountId: String? = null
    var account: Account? = null

    /**
     * True while a nickname update request is in flight; it is posted from makeUpdateAccountCall
     * and from both service callbacks.
     */
    private val isUpdating = MutableLiveData<Boolean>()

    /**
     * The order matters: the adapter must exist before setupObserver, whose transactions observer
     * calls adapter.update, and before the first rows are pushed.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAccountDetailsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Without the extra, accountId and account stay null, so the account?.let below falls
        // through to showError.
        if (intent.hasExtra("AccountId")) {
            accountId = intent.extras?.getString("AccountId")
            account = AccountUtils.getAccount(dataManager.financialProfile.value, accountId)
        }

        setupToolbar(true)
        toolbar()?.setNavigationOnClickListener { finish() }
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        recyclerView = binding.activityAccountDetailsRecyclerView
        linearLayoutManager = LinearLayoutManager(this)
        recyclerView.setLayoutManager(linearLayoutManager)

        adapter = AccountDetailsAdapter(this)
        recyclerView.setAdapter(adapter)

        // Registered before the first update so later transaction emissions rebuild the rows this
        // block has set up.
        setupObserver()

        // setupData must run before the rows are built because it sets the toolbar title and the
        // hasRoutingNumber and hasAccountNumber flags that the bottom sheet relies on later.
        account?.let {
            setupData()
            adapter?.update(getRowsToShow()) ?: run {
                showError()
            }
        } ?: run {
            showError()
        }

        checkSession()
    }

    /**
     * Shows a one-button info dialog; only the positive button closes the activity, and the other
     * callbacks are left empty.
     */
    private fun showError() {
        AlertUtils.showInfoDialog(
            this,
            title = getString(R.string.error),
            msg = getString(R.string.general_error_message),
            alertDialogCallback = object : IAlertDialogCallback {
                override fun didShowAlert() {}

                override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                    finish()
                }

                override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
                }

                override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
                }
            })
    }

    /**
     * Adds the edit item only when the account is known and not external. With a null account,
     * isExternalAccount() == false evaluates as null == false, which is false, so no edit item is
     * shown.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.let {
            if (account?.isExternalAccount() == false) {
                val currentMenuItem = it.findItem(MenuIds.Edit.id)
                // findItem guards against adding a second Edit item if the menu is created again
                // for the same Menu instance.
                if (currentMenuItem == null) {
                    menuItemEdit = it.add(0, MenuIds.Edit.id, 0, resources.getString(R.string.edit))
                    menuItemEdit?.setIcon(R.drawable.ic_edit_24px)
                    // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW makes tapping the item expand it into
                    // its action view, the SearchView set below, instead of firing a plain click.
                    menuItemEdit?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)

                    // The characters allowed in the nickname come from a string resource; the
                    // filter below keeps only characters found in it.
                    val allowedChars = getString(R.string.keyboardFilterLettersNumbers)
                    // Rebuilds the inserted text from source[start, end) with only allowed
                    // characters. For example, if '-' is not in the allowed set, pasting "ab-c"
                    // inserts "abc". A null source returns null, which tells the framework to
                    // accept the input unchanged.
                    val filter = object : InputFilter {
                        override fun filter(
                            source: CharSequence?,
                            start: Int,
                            end: Int,
                            dest: Spanned?,
                            dstart: Int,
                            dend: Int
                        ): CharSequence? {
                            var new = ""
                            source?.let {
                                for (i in start until end) {
                                    if (allowedChars.contains(source[i])) {
                                        new += source[i]
                                    }
                                }
                            } ?: return null

                            return new
                        }
                    }

                    // A SearchView is used purely as an inline text field for the new nickname;
                    // its query text becomes the name.
                    searchView = SearchView(this)
                    searchView?.apply {
                        this.imeOptions = EditorInfo.IME_ACTION_DONE
                        this.inputType =
                            InputType.TYPE_CLASS_TEXT or
                                    InputType.TYPE_TEXT_FLAG_CAP_WORDS or
                                    InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        this.queryHint = getString(R.string.account_nick_name)
                        this.setIconifiedByDefault(true)
                    }

                    // On each expand, the field is prefilled with the current account name (or
                    // empty), so the user edits the existing nickname rather than starting from
                    // nothing.
                    menuItemEdit?.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                        override fun onMenuItemActionExpand(item: MenuItem): Boolean {
                            // Notify the SearchView that the menu item has been expanded
                            // and set the text to the account nick name
                            searchView?.onActionViewExpanded()
                            searchView?.setQuery(account?.name ?: "", false)
                            return true
                        }

                        override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
                            // Do nothing, just return true to allow the Action View to collapse
                            return true
                        }
                    })

                    // The filter is set on the SearchView's inner EditText, looked up by the
                    // framework id search_src_text; if that view is not found, no filter is
                    // applied.
                    searchView?.let { searchView ->
                        searchView.findViewById<EditText>(R.id.search_src_text)?.filters =
                            arrayOf(filter)

                        menuItemEdit?.actionView = this.searchView

                        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                            // An empty submission is consumed and ignored, so no update request is
                            // sent for a blank name.
                            override fun onQueryTextSubmit(newName: String): Boolean {
                                if (newName.isEmpty()) {
                                    return true
                                }
                                // The toolbar title changes right away, before the server answers,
                                // and the action view collapses so the progress view can take its
                                // place.
                                setToolbarTitle(newName)
                                menuItemEdit?.collapseActionView()
                                hideKeyboard()

                                makeUpdateAccountCall(newName)
                                return true
                            }

                            override fun onQueryTextChange(newText: String): Boolean {
                                // not used
                                return true
                            }
                        })
                    }
                }
            }
        }
        // Any items added above are kept, and the result of the superclass decides whether the
        // menu is shown.
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The progress swap uses SHOW_AS_ACTION_ALWAYS without COLLAPSE_ACTION_VIEW so the item stays
     * as a fixed progress view; the else branch restores both flags and the SearchView.
     */
    private fun setupObserver() {
        // Show a progress action view in place of the edit item while the nickname update runs
        isUpdating.observe(this) {
            if (it) {
                menuItemEdit?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
                menuItemEdit?.setActionView(R.layout.actionbar_refresh_action)
            } else {
                menuItemEdit?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS or MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW)
                menuItemEdit?.actionView = searchView
            }
        }

        // Each emission rebuilds the outer row list. Because card rows never count as unchanged in
        // the diff, both cards rebind and recompute their inner rows from the current account.
        dataManager.transactions.transactions.observe(this) {
            adapter?.update(getRowsToShow())
        }
    }

    /**
     * Copies the account numbers into fields and clears the has flags when a value is empty.
     * StringUtils.isEmpty treats both null and "" as empty, so either value hides that row in the
     * bottom sheet.
     */
    private fun setupData() {
        setToolbarTitle(account?.name ?: "")

        if (StringUtils.isEmpty(account?.routingNumber)) {
            hasRoutingNumber = false
        } else {
            routingNumber = account?.routingNumber
        }

        if (StringUtils.isEmpty(account?.achNumber)) {
            hasAccountNumber = false
        } else {
            accountNumber = account?.achNumber
        }
    }

    /**
     * An internal cash account produces four rows: Account Summary header, summary card, Account
     * Info header and info card. Any other account, or a null one, produces only the last two.
     */
    private fun getRowsToShow(): List<AccountDetailsRow> {
        val rowsToShow: ArrayList<AccountDetailsRow> = ArrayList()

        // Summary card only for internal cash accounts
        account?.let { acct ->
            if (acct.isCashAccount()) {
                if (acct.isInternalAccount()) {
                    rowsToShow.add(
                        AccountDetailsRow(
                            rowType = AccountDetailsRowType.HeaderRow,
                            title = getString(R.string.account_summary)
                        )
                    )
                    rowsToShow.add(
                        AccountDetailsRow(
                            rowType = AccountDetailsRowType.SummaryCardRow
                        )
                    )
                }
            }
        }

        rowsToShow.add(
            AccountDetailsRow(
                rowType = AccountDetailsRowType.HeaderRow,
                title = getString(R.string.account_info)
            )
        )
        rowsToShow.add(
            AccountDetailsRow(
                rowType = AccountDetailsRowType.InfoCardRow
            )
        )

        return rowsToShow
    }

    /**
     * Returns an empty list when account is null; otherwise AccountDetailUtils supplies the
     * summary card rows. This is called each time the summary card is created or bound.
     */
    private fun getSummaryCardRowsToShow(): List<AccountDetailsCardRow> {
        val rowsToShow: ArrayList<AccountDetailsCardRow> = ArrayList()

        account?.let {
            rowsToShow.addAll(
                AccountDetailUtils(
                    account = it,
                    context = this,
                ).accountSummaryCardRows()
            )
        }

        return rowsToShow
    }

    /**
     * Returns no rows when account is null. AccountDetailUtils builds the rows for
     * the Account Info card from it.
     */
    private fun getInfoCardRowsToShow(): List<AccountDetailsCardRow> {
        val rowsToShow: ArrayList<AccountDetailsCardRow> = ArrayList()

        account?.let {
            rowsToShow.addAll(
                AccountDetailUtils(
                    account = it,
                    context = this,
                ).infoCardRows()
            )
        }

        return rowsToShow
    }

    /**
     * Preconditions: account and its linkedType must be non-null, or the !! operators throw. The
     * edit item that leads here exists only when account was non-null.
     */
    private fun makeUpdateAccountCall(newNickname: String) {
        // postValue is used because the service callbacks may run off the main thread; the
        // observer still runs on the main thread.
        isUpdating.postValue(true)

        // The request body has two fields: the account's existing linked_type, sent back
        // unchanged, and the new name.
        val map = HashMap<String, Any>()
        map["linked_type"] = account?.linkedType!!
        map["name"] = newNickname

        serviceCallManager.updateAccount(
            account!!.accountId,
            map,
            object : ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(
                    call: Call<FinancialProfileResponse>?,
                    response: FinancialProfileResponse
                ) {
                    // Success and failure both clear the flag so the SearchView returns to the
                    // edit item; only failure also passes the error to handleBasicException.
                    isUpdating.postValue(false)
                }

                override fun onFailure(call: Call<FinancialProfileResponse>?, t: Throwable) {
                    isUpdating.postValue(false)
                    handleBasicException(t)
                }
            })
    }

    /**
     * Shows the numbers from the freshly fetched details, but decides whether each one is visible
     * from the flags that setupData set from the cached account.
     */
    private fun showAccountNumberView(details: AccountDetail) {
        val bottomSheetDialog =
            BottomSheetDialog(this, R.style.bottomSheetDialog)

        val bindingBottomSheet =
            BottomSheetAccountDetailBinding.inflate(layoutInflater, binding.root, false)
        val bottomRoutingNumber = bindingBottomSheet.bottomRoutingNumber
        bottomRoutingNumber.text = details.routingNumber
        // When there is no routing number, both the value and its title are hidden and no copy
        // listener is attached.
        if (!hasRoutingNumber) {
            bottomRoutingNumber.visibility = View.GONE
            bindingBottomSheet.bottomRoutingNumberTitle.visibility = View.GONE
        } else {
            // Copies the routing number shown in the sheet, from details.
            bottomRoutingNumber.setOnClickListener {
                // The copy uses the string resource for the routing number as its label, and the
                // sheet closes after copying.
                DeviceUtils.copyToClipboard(
                    this,
                    getString(R.string.routing_number),
                    details.routingNumber,
                    false
                )
                bottomSheetDialog.dismiss()
            }
        }
        val bottomAccountNumber = bindingBottomSheet.bottomAccountNumber
        bottomAccountNumber.text = details.achNumber
        // Same rule for the account number: it is hidden with its title when absent, and otherwise
        // tapping it copies details.achNumber and closes the sheet.
        if (!hasAccountNumber) {
            bottomAccountNumber.visibility = View.GONE
            bindingBottomSheet.bottomAccountNumberTitle.visibility = View.GONE
        } else {
            bottomAccountNumber.setOnClickListener {
                DeviceUtils.copyToClipboard(
                    this,
                    getString(R.string.account_number),
                    details.achNumber
                )
                bottomSheetDialog.dismiss()
            }
        }
        // The content is set just before show, after the visibility and listeners are already in
        // place.
        bottomSheetDialog.setContentView(bindingBottomSheet.root)
        bottomSheetDialog.show()
    }

    /**
     * Triggered by the icon on a number row. It blocks refreshing, fetches the account by id, and
     * on success opens the bottom sheet with the returned account data.
     */
    fun getAccountDetailsUnmasked() {
        startBlockRefreshing()
        account?.let {
            dataManager.serviceCallManager
                .getAccount(it.accountId, object : ServiceCallback<AccountResponse> {
                    // Blocking stops before the sheet is shown. If the response carries no
                    // account, nothing is shown and no message appears.
                    override fun onResponse(call: Call<AccountResponse>?, cbResponse: AccountResponse) {
                        stopBlockRefreshing()
                        cbResponse.accountData.account?.let {
                            showAccountNumberView(it)
                        }
                    }

                    override fun onFailure(
                        call: Call<AccountResponse>?,
                        t: Throwable
                    ) {
                        // On failure, blocking stops and a short toast reports the error; no sheet
                        // is opened.
                        stopBlockRefreshing()
                        Toast.makeText(
                            this@AccountDetailsActivity,
                            getString(R.string.error_account_details),
                            Toast.LENGTH_SHORT
                        ).show()
                    }
                })
        }
    }

    /**
     * Adapter
     */
    inner class AccountDetailsAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var layoutInflater: LayoutInflater

        init {
            layoutInflater = LayoutInflater.from(context)
        }

        /**
         * The list currently shown; update replaces it before dispatching the diff, so the adapter
         * methods always read the new list once dispatch begins.
         */
        internal var adapterRows = emptyList<AccountDetailsRow>()

        /**
         * Computes the diff between the current and new lists on the calling thread, then swaps
         * the list and dispatches the changes. Rows match by rowType alone, so the two HeaderRows
         * are treated as interchangeable items.
         */
        fun update(newAdapterRows: List<AccountDetailsRow>) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = adapterRows.size

                override fun getNewListSize(): Int = newAdapterRows.size

                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    return oldItem.rowType == newItem.rowType
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    // Card rows always report changed contents, which forces onBindViewHolder to
                    // run and refresh their inner list. Header rows count as unchanged only when
                    // their titles match, so an identical rebuild of four rows rebinds only the
                    // two cards.
                    return when (newItem.rowType) {
                        AccountDetailsRowType.SummaryCardRow -> false
                        AccountDetailsRowType.InfoCardRow -> false
                        else -> (oldItem.title == newItem.title)
                    }
                }
            })
            adapterRows = newAdapterRows
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.count()
        }

        /**
         * The view type is the row type's id, and onCreateViewHolder maps it back to a holder
         * class.
         */
        override fun getItemViewType(position: Int): Int {
            val item = adapterRows[position]
            return item.rowType.id
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Each known row type gets its own holder; any other id falls through to a footer
            // holder.
            if (viewType == AccountDetailsRowType.HeaderRow.id) {
                val rowBinding = RowCardHeaderLabelBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderCardHeaderLabel(rowBinding)
            } else if (viewType == AccountDetailsRowType.InfoCardRow.id) {
                val rowBinding = RowCardRecyclerBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderAccountDetailsInfoCard(rowBinding)
            } else if (viewType == AccountDetailsRowType.SummaryCardRow.id) {
                val rowBinding = RowCardRecyclerBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderAccountDetailsSummaryCard(rowBinding)
            } else {
                val rowBinding = RowMenuItemFooterBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderFooter(rowBinding)
            }
        }

        /**
         * The is checks skip binding when a holder does not match the row type, and types without
         * a branch, such as the footer, are left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = adapterRows[position]
            when (item.rowType) {
                AccountDetailsRowType.HeaderRow -> {
                    if (holder is ViewHolderCardHeaderLabel) {
                        bindHeaderRow(holder, item.title)
                    }
                }
                AccountDetailsRowType.SummaryCardRow -> {
                    if (holder is ViewHolderAccountDetailsSummaryCard) {
                        bindSummaryCardRow(holder)
                    }
                }
                AccountDetailsRowType.InfoCardRow -> {
                    if (holder is ViewHolderAccountDetailsInfoCard) {
                        bindInfoCardRow(holder)
                    }
                }
            }
        }

        private fun bindHeaderRow(holder: ViewHolderCardHeaderLabel, title: String?) {
            holder.title.text = title
        }

        /**
         * Rebinding pulls fresh rows from the activity, which is how a transactions emission
         * reaches the summary card contents.
         */
        private fun bindSummaryCardRow(
            holder: ViewHolderAccountDetailsSummaryCard?
        ) {
            holder?.update(this@AccountDetailsActivity.getSummaryCardRowsToShow())
        }

        private fun bindInfoCardRow(holder: ViewHolderAccountDetailsInfoCard?) {
            holder?.update(this@AccountDetailsActivity.getInfoCardRowsToShow())
        }
    }

    /**
     * ViewHolder
     */
    inner class ViewHolderAccountDetailsSummaryCard(binding: RowCardRecyclerBinding) :
        BaseRecyclerViewHolder(binding.root) {

        /**
         * The inner list is built once per holder and fed the activity's current summary rows
         * immediately in init, so the card has content even before its first bind.
         */
        private val recyclerView: RecyclerView = binding.recyclerView

        private var accountDetailsCardAdapter: AccountDetailsCardAdapter

        init {
            recyclerView.setLayoutManager(LinearLayoutManager(binding.recyclerView.context))
            accountDetailsCardAdapter =
                AccountDetailsCardAdapter(binding.recyclerView.context)
            recyclerView.setAdapter(accountDetailsCardAdapter)

            // Marking the inner RecyclerView as not important for accessibility keeps it out of
            // accessibility navigation as a container.
            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            update(this@AccountDetailsActivity.getSummaryCardRowsToShow())
        }

        fun update(newRows: List<AccountDetailsCardRow>) {
            accountDetailsCardAdapter.update(newRows)
        }
    }

    /**
     * ViewHolder
     */
    inner class ViewHolderAccountDetailsInfoCard(binding: RowCardRecyclerBinding) :
        BaseRecyclerViewHolder(binding.root) {

        private val recyclerView: RecyclerView = binding.recyclerView

        private var accountDetailsCardAdapter: AccountDetailsCardAdapter

        /**
         * Same setup as the summary card, but it is filled from getInfoCardRowsToShow both at
         * creation and on each bind.
         */
        init {
            recyclerView.setLayoutManager(LinearLayoutManager(binding.recyclerView.context))
            accountDetailsCardAdapter =
                AccountDetailsCardAdapter(binding.recyclerView.context)
            recyclerView.setAdapter(accountDetailsCardAdapter)

            recyclerView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            update(this@AccountDetailsActivity.getInfoCardRowsToShow())
        }

        fun update(newRows: List<AccountDetailsCardRow>) {
            accountDetailsCardAdapter.update(newRows)
        }
    }

    /**
     * Adapter
     */
    inner class AccountDetailsCardAdapter(val context: Context) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        private var layoutInflater: LayoutInflater

        init {
            this.layoutInflater = LayoutInflater.from(context)
        }

        /**
         * The rows shown in this card; update replaces them after computing the diff, following
         * the same order as the outer adapter.
         */
        internal var adapterRows = emptyList<AccountDetailsCardRow>()

        fun update(newAdapterRows: List<AccountDetailsCardRow>) {
            val diffResult = DiffUtil.calculateDiff(object : DiffUtil.Callback() {
                override fun getOldListSize(): Int = adapterRows.size

                override fun getNewListSize(): Int = newAdapterRows.size

                // Card rows also match by rowType only, so rows of the same type at different
                // positions can be paired as moves or updates.
                override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    return oldItem.rowType == newItem.rowType
                }

                override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
                    val oldItem = adapterRows[oldItemPosition]
                    val newItem = newAdapterRows[newItemPosition]
                    // A row counts as unchanged only if its title, subtitle, content description
                    // and dialog are all equal. AlertDialog does not override equals, so a new
                    // dialog instance always marks the row as changed.
                    return ((oldItem.title == newItem.title)
                            && (oldItem.subtitle == newItem.subtitle)
                            && (oldItem.contentDescription == newItem.contentDescription)
                            && (oldItem.alertDialog == newItem.alertDialog))
                }
            })
            adapterRows = newAdapterRows
            diffResult.dispatchUpdatesTo(this)
        }

        override fun getItemCount(): Int {
            return adapterRows.count()
        }

        override fun getItemViewType(position: Int): Int {
            return adapterRows[position].rowType.id
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Maps each card row type id to its holder layout; an unknown id gets a footer holder,
            // which onBindViewHolder leaves unbound.
            if (viewType == AccountDetailsCardRowType.ItemRow.id) {
                val rowBinding = RowLabelValueNoSelBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderLabelValueNoSel(rowBinding)
            } else if (viewType == AccountDetailsCardRowType.TooltipItemRow.id) {
                val rowBinding = RowLabelTooltipValueBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderLabelTooltipValue(rowBinding)
            } else if (viewType == AccountDetailsCardRowType.NumberRow.id) {
                val rowBinding = RowLabelValueIconBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderLabelValueIcon(rowBinding)
            } else if (viewType == AccountDetailsCardRowType.LoadingRow.id) {
                val rowBinding = RowLabelSpinnerBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderLabelSpinner(rowBinding)
            } else {
                val rowBinding = RowMenuItemFooterBinding.inflate(
                    layoutInflater, parent, false
                )
                return ViewHolderFooter(rowBinding)
            }
        }

        /**
         * Binding is skipped when the holder class does not match the row type, so a mismatched
         * holder keeps its previous content.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val item = adapterRows[position]
            when (item.rowType) {
                AccountDetailsCardRowType.ItemRow -> {
                    if (holder is ViewHolderLabelValueNoSel) {
                        bindItemRow(holder, item.title, item.subtitle)
                    }
                }
                AccountDetailsCardRowType.TooltipItemRow -> {
                    if (holder is ViewHolderLabelTooltipValue) {
                        bindTooltipItemRow(
                            holder, item.title, item.subtitle,
                            item.contentDescription, item.alertDialog
                        )
                    }
                }
                AccountDetailsCardRowType.NumberRow -> {
                    if (holder is ViewHolderLabelValueIcon) {
                        bindNumberRow(holder, item.title, item.subtitle, item.contentDescription)
                    }
                }
                AccountDetailsCardRowType.LoadingRow -> {
                    if (holder is ViewHolderLabelSpinner) {
                        bindSpinnerRow(holder, item.title)
                    }
                }
            }
        }

        private fun bindItemRow(
            holder: ViewHolderLabelValueNoSel,
            title: String?,
            subtitle: String?
        ) {
            holder.label.text = title
            // A null subtitle is shown as an empty value instead of leaving the text from a
            // recycled holder.
            holder.value.text = subtitle ?: ""
        }

        private fun bindTooltipItemRow(
            holder: ViewHolderLabelTooltipValue,
            title: String?,
            subtitle: String?,
            contentDescription: String?,
            alertDialog: AlertDialog?
        ) {
            holder.label.text = title
            holder.value.text = subtitle ?: ""
            // The content description labels the tooltip icon for accessibility. A tap shows the
            // row's prebuilt dialog, and a null dialog makes the tap do nothing.
            holder.tooltip.contentDescription = contentDescription
            holder.tooltip.setOnClickListener {
                alertDialog?.show()
            }
        }

        private fun bindNumberRow(
            holder: ViewHolderLabelValueIcon,
            title: String?,
            subtitle: String?,
            contentDescription: String?
        ) {
            holder.label.text = title
            holder.value.text = subtitle ?: ""

            holder.icon.contentDescription = contentDescription
            // Tapping the icon starts the network fetch in getAccountDetailsUnmasked, which opens
            // the bottom sheet with the routing and account numbers once the response arrives.
            holder.icon.setOnClickListener {
                this@AccountDetailsActivity.getAccountDetailsUnmasked()
            }
        }

        private fun bindSpinnerRow(
            holder: ViewHolderLabelSpinner,
            title: String?
        ) {
            holder.label.text = title
        }
    }
}
