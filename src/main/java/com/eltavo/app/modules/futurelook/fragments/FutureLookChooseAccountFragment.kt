/*
 * Shows the accounts of the current financial profile as a list and reports the tapped account to
 * the hosting activity. onCreate sets the title, and onCreateView builds the RecyclerView and an
 * AccountsAdapter whose chooseAccount hook forwards to the ChooseAccountCallback captured in
 * onAttach. onViewCreated then fills the adapter. The profile is read once at view creation rather
 * than observed, so later profile changes do not refresh the list.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R
import com.eltavo.app.adapters.AccountsAdapter
import com.eltavo.app.adapters.AccountsAdapterCallbacks
import com.eltavo.app.adapters.AccountsRow
import com.eltavo.app.adapters.AccountsRowType
import com.eltavo.app.databinding.FragmentChooseNameValuePairBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.interfaces.ChooseAccountCallback
import com.eltavo.app.interfaces.NavigationCallback
import com.eltavo.app.models.Account

import java.util.ArrayList

private const val TAG = "FutureLookChooseAccountFragment"

class FutureLookChooseAccountFragment : FutureLookBaseFragment() {

    private lateinit var binding: FragmentChooseNameValuePairBinding
    lateinit var adapter: AccountsAdapter
    private var callback: ChooseAccountCallback? = null
    private var navigationCallback: NavigationCallback? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var messageTextView: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set here because onCreateView, which runs later, copies it into the toolbar.
        fragmentTitle = getString(R.string.choose_account)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentChooseNameValuePairBinding.inflate(inflater, container, false)

        messageTextView = binding.fragmentChooseNameValueTextView
        recyclerView = binding.recyclerView
        recyclerView.layoutManager = LinearLayoutManager(mContext)

        adapter = AccountsAdapter(mContext,
            null,
            dataManager = dataManager,
            serviceCallManager = serviceCallManager,
            customFeatureManager = customFeatureManager,
            navigationManager = navigationManager,
            adapterCallbacks = object : AccountsAdapterCallbacks {
                override fun chooseAccount(account: Account) {
                    // The callback is null when the activity lacks ChooseAccountCallback, and in
                    // that case a tap is ignored.
                    callback?.onSelectedAccount(account)
                }
            }
        )
        recyclerView.adapter = adapter

        // TOOLBAR

        val supportActionBar = activity
        if (supportActionBar is AppCompatActivity) {
            supportActionBar.supportActionBar?.title = fragmentTitle
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The message view stays hidden whether or not accounts are found.
        messageTextView.hide()
        // When the profile value is null, the adapter gets no update from this fragment.
        dataManager.financialProfile.value?.let { financialProfile ->
            val accountRows: ArrayList<AccountsRow> = arrayListOf()
            val accounts = futureLookViewModel.getAccounts(financialProfile)
            // One choose-item row per account keeps rows and accounts the same length; for
            // example, three accounts give three rows.
            for (account in accounts) {
                accountRows.add(AccountsRow(rowType = AccountsRowType.AccountsChooseItem))
            }
            // The cast requires getAccounts to return an ArrayList at runtime; the remaining
            // arguments are passed empty or null.
            adapter.update(accountRows, accounts as ArrayList<Account>, null, null, null, ArrayList(), null)
        }

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ChooseAccountCallback
        navigationCallback = context as? NavigationCallback
    }

    companion object {
        fun newInstance(): FutureLookChooseAccountFragment =
            FutureLookChooseAccountFragment()
    }
}
