/*
 * Lets the user pick one alert type. Two LiveData profiles from dataManager are observed, and each
 * emission stores its profile and rebuilds the adapter's rows through getRowsToShow, which yields
 * nothing until both profiles have arrived. Rows come from the site profile's alert configs in
 * categories 1 to 4. Types 4 and 15 are always kept, and other types are kept only when
 * NotificationAlertUtils.alertAccounts finds accounts for them in the financial profile. Tapping a
 * row hands its AlertType to the host context when that context implements
 * ChooseAlertTypeCallback.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.ChooseValueListAdapter
import com.eltavo.app.adapters.ChooseValueListCallback
import com.eltavo.app.adapters.ViewHolderCardLabelCentered
import com.eltavo.app.databinding.FragmentNotificationChooseAlertBinding
import com.eltavo.app.databinding.RowCardLabelCenteredBinding
import com.eltavo.app.enums.AlertType
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.utils.NotificationAlertUtils

class NotificationsChooseAlertTypeFragment : NotificationsBaseFragment() {

    companion object {
        const val TAG = "NotificationsChooseAlertTypeFragment"

        /**
         * The arguments Bundle is empty, so the fragment takes no start-up values.
         */
        fun newInstance(): NotificationsChooseAlertTypeFragment {
            val args = Bundle()
            val fragment = NotificationsChooseAlertTypeFragment()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Stays null when the host context does not implement ChooseAlertTypeCallback, and row taps
     * then do nothing.
     */
    private var callback: ChooseAlertTypeCallback? = null
    private lateinit var adapter: ChooseValueListAdapter<AlertType, ViewHolderCardLabelCentered>

    private var siteProfile: SiteProfile? = null
    private var financialProfile: FinancialProfile? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val binding = FragmentNotificationChooseAlertBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(mContext)
        // Created here so that it exists before the observers registered in onViewCreated call
        // update on this lateinit field.
        this.adapter = ChooseValueListAdapter(mContext, chooseValueListAdapterCallback)
        binding.recyclerView.adapter = this.adapter
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        toolbar()?.title = toolbarTitle()

        val siteProfileLiveData = this.dataManager.siteProfile
        // Either profile may arrive first, and each observer rebuilds the whole list from both
        // fields. Binding to viewLifecycleOwner stops these updates once the view is destroyed.
        siteProfileLiveData.observe(viewLifecycleOwner) { profile ->
            this.siteProfile = profile
            this.adapter.update(getRowsToShow(), null)
        }

        val financialProfileLiveData = this.dataManager.financialProfile
        financialProfileLiveData.observe(viewLifecycleOwner) { profile ->
            this.financialProfile = profile
            this.adapter.update(getRowsToShow(), null)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The as? cast gives null for a host without the interface instead of throwing.
        callback = context as? ChooseAlertTypeCallback
    }

    override fun toolbarTitle(): String {
        return getString(R.string.choose_alert)
    }

    private val chooseValueListAdapterCallback: ChooseValueListCallback<AlertType, ViewHolderCardLabelCentered> =
        object : ChooseValueListCallback<AlertType, ViewHolderCardLabelCentered> {
            override fun createViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
                val binding = RowCardLabelCenteredBinding.inflate(layoutInflater, parent, false)
                return ViewHolderCardLabelCentered(binding)
            }

            override fun bindViewHolder(holder: ViewHolderCardLabelCentered, value: AlertType?) {
                value?.let { alertType ->
                    holder.label.text = NotificationAlertUtils.title(alertType.type, siteProfile)
                    holder.card.setOnClickListener {
                        callback?.onSelectedAlertType(alertType)
                    }
                }
            }
        }

    fun getRowsToShow(): List<AlertType> {
        val results = mutableListOf<AlertType>()
        // Until both observers have delivered a profile, the list stays empty.
        if (this.siteProfile == null || this.financialProfile == null) {
            return results
        }

        // A fragment detached from its activity also yields an empty list.
        activity ?: return results

        startBlockRefreshing()

        // Categories are appended in order 1 to 4, so rows are grouped by category and keep config
        // order within each one. Repeated configs are not merged and produce repeated rows.
        results.addAll(this.validSiteAlertsInCategory(1))
        results.addAll(this.validSiteAlertsInCategory(2))
        results.addAll(this.validSiteAlertsInCategory(3))
        results.addAll(this.validSiteAlertsInCategory(4))

        stopBlockRefreshing()

        return results
    }

    private fun validSiteAlertsInCategory(alertCategory: Int): List<AlertType> {
        val results = mutableListOf<AlertType>()

        // When siteProfile or its alertConfigs is null, the chain stops and the result is an empty
        // list.
        this.siteProfile?.alertConfigs?.filter {
            it.category == alertCategory
        }?.forEach {
            // alert types 4 and 15 are shown without needing a matching account
            if (it.type == 4) {
                // A type that AlertType.fromInt cannot map returns null and is dropped.
                AlertType.fromInt(it.type)?.let { alertType -> results.add(alertType) }
            }
            else if (it.type == 15) {
                AlertType.fromInt(it.type)?.let { alertType -> results.add(alertType) }
            }
            else {
                val accounts = this.financialProfile?.let { financialProfile ->
                    NotificationAlertUtils.alertAccounts(it.type, financialProfile)
                }
                // The check is true both for null accounts, when there is no financial profile,
                // and for an empty list. For example, alertAccounts returning [] skips the config.
                if (accounts?.isEmpty() != false) {
                    // we don't have any accounts that match
                    return@forEach
                }
                AlertType.fromInt(it.type)?.let { alertType ->
                    results.add(alertType)
                }
            }
        }

        return results
    }
}
