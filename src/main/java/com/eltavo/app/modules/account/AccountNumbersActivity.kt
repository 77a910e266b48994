/*
 * Shows the user's accounts in a list and lets them view or copy a routing number and account
 * number from a bottom sheet. The adapter is built only after a non-null site profile arrives,
 * because it needs that profile's routing number. Observers nested inside that one then feed the
 * financial profile into the view model and push its rows into the adapter. Feature changes push
 * the current rows again. A tap on a row calls back through the adapter into showBottomSheet. The
 * toolbar's info item shows a tooltip describing the screen.
 */
package com.eltavo.app.modules.account

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.eltavo.app.R
import com.eltavo.app.adapters.AccountsAdapter
import com.eltavo.app.adapters.AccountsAdapterCallbacks
import com.eltavo.app.databinding.ActivityAccountNumbersBinding
import com.eltavo.app.databinding.BottomSheetAccountDetailBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DeviceUtils

class AccountNumbersActivity : BaseSecureActivity() {

    companion object {
        private const val TAG = "AccountNumbersActivity"

        /**
         * Builds a plain explicit intent with no extras, so callers need nothing beyond a context
         * to open this screen.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, AccountNumbersActivity::class.java)
        }
    }

    /**
     * The factory-built view model is scoped to this activity, so the same instance survives
     * configuration changes.
     */
    private val accountsViewModel: AccountsViewModel by viewModels {
        AccountsViewModelFactory()
    }

    private lateinit var binding: ActivityAccountNumbersBinding

    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: AccountsAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityAccountNumbersBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setToolbarTitle(R.string.title_account_numbers)

        // Runs before any observer is registered, so the view model is initialised before
        // setFinancialProfile or getAdapterRows can be called.
        accountsViewModel.init()

        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Nothing is shown until a non-null site profile arrives, since the adapter needs the
        // profile's routing number, which may itself be null.
        this.dataManager.siteProfile.observe(this@AccountNumbersActivity) { siteProfile ->
            if (siteProfile != null) {
                recyclerAdapter = AccountsAdapter(
                    this,
                    siteProfile.meta?.routingNumber,
                    this.dataManager,
                    this.serviceCallManager,
                    this.customFeatureManager,
                    this.navigationManager,
                    adapterCallbacks = object : AccountsAdapterCallbacks {
                        // The adapter calls this when a row asks for its numbers, and it forwards
                        // straight to this activity's bottom sheet.
                        override fun showRoutingAccountNumberBottomSheet(
                            routingNumber: String?,
                            accountNumber: String?
                        ) {
                            showBottomSheet(routingNumber, accountNumber)
                        }
                    }
                )
                recyclerView.adapter = recyclerAdapter

                this.dataManager.financialProfile.observe(this@AccountNumbersActivity) { financialProfile ->
                    if (financialProfile != null) {
                        // The account-numbers mode tells the view model which rows to derive from
                        // the profile. The rows are then read back for the adapter.
                        accountsViewModel.setFinancialProfile(
                            financialProfile,
                            AccountsViewModelMode.AccountsViewModelAccountNumbers
                        )
                        // Passes no banners and an empty shortcut list, so the adapter gets only
                        // the view model's account rows.
                        recyclerAdapter.update(
                            accountsViewModel.getAdapterRows(),
                            accountsViewModel.getAccountsList(),
                            newPencilBannerMessage = null,
                            newBannerMessage = null,
                            newBannerMessageAccounts = null,
                            newShortcuts = arrayListOf(),
                            newAdobeBanner = null
                        )
                    }
                }
                // A feature change redraws from the rows already in the view model without
                // recomputing them.
                this.dataManager.features.observe(this) {
                    recyclerAdapter.update(
                        accountsViewModel.getAdapterRows(),
                        accountsViewModel.getAccountsList(),
                        newPencilBannerMessage = null,
                        newBannerMessage = null,
                        newBannerMessageAccounts = null,
                        newShortcuts = arrayListOf(),
                        newAdobeBanner = null
                    )
                }
            }
        }
    }

    /**
     * Adds one info item that is always shown as a toolbar icon. Its id is what
     * onOptionsItemSelected matches on.
     */
    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menu?.add(
            Menu.NONE,
            MenuIds.Info.id,
            Menu.NONE,
            resources.getString(R.string.more_info)
        )
            ?.setIcon(R.drawable.ic_info)
            ?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)

        return super.onCreateOptionsMenu(menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        when (id) {
            MenuIds.Info.id -> {
                // The toolbar action view carries the menu item's id, so this finds the icon that
                // anchors the tooltip.
                val view = findViewById<View>(MenuIds.Info.id)
                val title = getString(R.string.title_account_numbers)
                val message = getString(R.string.account_numbers_description)

                AlertUtils.showTooltip(this, view, title, message)
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    fun showBottomSheet(
        routingNumber: String?,
        accountNumber: String?
    ) {
        val bindingSheet: BottomSheetAccountDetailBinding
        // A new dialog and binding are made on each call, so no state from an earlier sheet
        // carries over.
        val bottomSheetDialog = BottomSheetDialog(this, R.style.bottomSheetDialog)
        // Inflating against the root without attaching it gives the layout proper params, while
        // the dialog becomes its actual parent.
        bindingSheet = BottomSheetAccountDetailBinding.inflate(layoutInflater, binding.root, false)

        // A null routing number hides its whole section rather than showing an empty field.
        if (routingNumber != null) {
            bindingSheet.bottomRoutingNumber.text = routingNumber
            bindingSheet.bottomRoutingNumber.setOnClickListener {
                val id = getString(R.string.routing_number)
                // The routing copy passes an explicit false, while the account copy uses the
                // helper's default for that argument. The sheet closes after either copy.
                DeviceUtils.copyToClipboard(this, id, routingNumber, false)
                bottomSheetDialog.dismiss()
            }
        } else {
            bindingSheet.bottomRoutingNumberSection.visibility = View.GONE
        }

        if (accountNumber != null) {
            bindingSheet.bottomAccountNumber.text = accountNumber
            bindingSheet.bottomAccountNumber.setOnClickListener {
                val id = getString(R.string.account_number)
                DeviceUtils.copyToClipboard(this, id, accountNumber)
                bottomSheetDialog.dismiss()
            }
        } else {
            bindingSheet.bottomAccountNumberSection.visibility = View.GONE
        }

        bottomSheetDialog.setContentView(bindingSheet.root)
        bottomSheetDialog.show()
    }
}
