package com.eltavo.app.modules.checkdeposit

import android.content.Context
import androidx.fragment.app.Fragment
import com.alvetec.rdcframework.api.RDCAccountTypes
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.api.RDCFramework
import com.alvetec.rdcframework.api.RDCParameters
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.CheckDepositAccount
import com.eltavo.app.models.CheckDepositAccountsResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import retrofit2.Call

/**
 * Joins the app to the check-deposit framework: the member's deposit accounts come from the main
 * API, the deposit server address from the app's settings. One instance per login; logout clears it.
 */
class RDCWrapper private constructor() {
    private val accounts = ArrayList<RDCDepositAccount>()
    private var accountsLoaded = false

    fun getRDCFragment(context: Context): Fragment {
        val parameters = RDCParameters()
        parameters.rdcSettings.serverURL = Config.getInstance().rdcServerURL
        parameters.depositAccounts.addAll(accounts)
        return RDCFramework.getRDCFragment(context, parameters)
    }

    /**
     * Loads the deposit accounts (GET checkDeposit/accounts), then runs completion. Without refresh,
     * accounts already loaded are used as they are. A failed call leaves the accounts as they were.
     */
    fun fetchAccounts(context: Context, serviceCallManager: ServiceCallManager, refresh: Boolean, completion: () -> Unit) {
        if (accountsLoaded && !refresh) {
            completion()
            return
        }
        serviceCallManager.getCheckDepositAccounts(object : ServiceCallback<CheckDepositAccountsResponse> {
            override fun onResponse(call: Call<CheckDepositAccountsResponse>, response: CheckDepositAccountsResponse) {
                accounts.clear()
                response.checkDepositAccountsData?.accounts?.forEach { accounts.add(toDepositAccount(it)) }
                accountsLoaded = true
                completion()
            }

            override fun onFailure(call: Call<CheckDepositAccountsResponse>, t: Throwable) {
                completion()
            }
        })
    }

    // -1 lets the framework pick the account last used
    fun setAccounts(context: Context) {
        RDCFramework.setAccounts(context, ArrayList(accounts), -1)
    }

    // Logout: the member's deposits and accounts go with the session
    fun clear(context: Context) {
        RDCFramework.deleteAll(context, null)
        RDCFramework.clearAccounts()
        accounts.clear()
        instance = null
    }

    private fun toDepositAccount(account: CheckDepositAccount): RDCDepositAccount {
        val depositAccount = RDCDepositAccount()
        depositAccount.userName = account.userName ?: ""
        depositAccount.userEmail = account.userEmail ?: ""
        depositAccount.requestor = account.requestor ?: ""
        depositAccount.routing = account.routing ?: ""
        depositAccount.member = account.member ?: ""
        depositAccount.account = account.account ?: ""
        depositAccount.accountType = RDCAccountTypes.fromShort(account.accountType)
        depositAccount.accountTitle = account.accountTitle ?: ""
        depositAccount.timestamp = account.timestamp
        depositAccount.session = account.session ?: ""
        depositAccount.MAC = account.MAC ?: ""
        depositAccount.profile = account.profile
        return depositAccount
    }

    companion object {
        @Volatile
        private var instance: RDCWrapper? = null

        @get:JvmName("sharedInstance")
        val sharedInstance: RDCWrapper
            get() = synchronized(this) { instance ?: RDCWrapper().also { instance = it } }

        fun getSharedInstance(): RDCWrapper = sharedInstance

        fun hasInstance(): Boolean = instance != null
    }
}
