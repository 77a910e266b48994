/*
 * Runs Plaid Link sessions that link new accounts, re-sync existing ones or authenticate accounts
 * for payments, and reports each outcome to the UI through LiveData. A link mode field decides how
 * a later Link result is handled. startReSyncLinkFlow sets it to the caller's mode, and the two
 * payment registration methods set it to Authenticate, so the mode must be set before Link
 * returns. Backend work goes through ServiceCallManager callbacks that post results with
 * postValue. A PlaidHandler posted to plaidOpen is how a Link session is handed to the UI.
 */
package com.eltavo.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.plaid.link.Plaid
import com.plaid.link.PlaidHandler
import com.plaid.link.result.LinkExit
import com.plaid.link.result.LinkResultHandler
import com.plaid.link.result.LinkSuccess
import com.plaid.link.result.LinkSuccessMetadata
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.AlertDetail
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.LinkTokenResponse
import com.eltavo.app.models.PlaidRequest
import com.eltavo.app.models.RegisterPaymentData
import com.eltavo.app.models.RegisterPaymentResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.account.OnChallengeCallback
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.PlaidUtils
import kotlinx.coroutines.launch
import retrofit2.Call

class PlaidViewModel(
    private val serviceCallManager: ServiceCallManager,
    private val analyticsManager: AnalyticsManager,
    private val onChallengeCallback: OnChallengeCallback
) : BaseViewModel() {
    companion object {
        private const val TAG = "PlaidHandler"
    }

    /**
     * Within this class it is set only by handleRegisterForPaymentsBlocked, and only when the
     * blocked account's identifier matches an account in the cached financial profile. Otherwise
     * it keeps its previous value.
     */
    var onFinishTransitionToAccountID: String? = null

    /**
     * Read by plaidOnExit and plaidOnSuccess, and again inside the token exchange callback, so a
     * mode change made while that request is in flight changes how its response is handled.
     */
    private var plaidLinkMode: PlaidLinkMode = PlaidLinkMode.Link

    /**
     * Carries failures that do not end the flow: a failed account refresh (unless suppressed) and
     * a failed payment token exchange.
     */
    private val _plaidWarning = MutableLiveData<Throwable>()
    val plaidWarning: LiveData<Throwable>
        get() = _plaidWarning

    /**
     * Posted on a failed link token exchange, a failed single-account payment registration and a
     * blocked registration.
     */
    private val _plaidError = MutableLiveData<Throwable>()
    val plaidError: LiveData<Throwable>
        get() = _plaidError

    /**
     * A new handler is posted whenever a link token arrives, both for link or re-sync and for
     * payment authentication.
     */
    private val _plaidOpen = MutableLiveData<PlaidHandler>()
    val plaidOpen: LiveData<PlaidHandler>
        get() = _plaidOpen

    private val _plaidInfoShowDialog = MutableLiveData<AlertDetail>()
    val plaidInfoShowDialog: LiveData<AlertDetail>
        get() = _plaidInfoShowDialog

    private val _plaidLinkSuccess = MutableLiveData<LinkSuccessMetadata>()
    val plaidLinkSuccess: LiveData<LinkSuccessMetadata>
        get() = _plaidLinkSuccess

    private val _finishPlaidActivity = MutableLiveData<Boolean>()
    val finishPlaidActivity: LiveData<Boolean>
        get() = _finishPlaidActivity

    /**
     * True when payment registration completes, false when it fails or is blocked.
     */
    private val _plaidEnableForPayments = MutableLiveData<Boolean>()
    val plaidEnableForPayments: LiveData<Boolean>
        get() = _plaidEnableForPayments

    /**
     * Only Authenticate mode turns an exit error into a dialog; in other modes the message is
     * dropped. The finish signal is posted whether or not Link exited with an error.
     */
    fun plaidOnExit(linkExit: LinkExit) {
        viewModelScope.launch {
            Plaid.clearLinkEventListener()

            val message = linkExit.error?.errorMessage
            message?.let {
                if (plaidLinkMode == PlaidLinkMode.Authenticate) {
                    val application = PFApplication.getApplication()
                    _plaidInfoShowDialog.postValue(AlertDetail(application.getString(R.string.link_accounts),
                        message))
                }
            }

            _finishPlaidActivity.postValue(true)
        }
    }

    fun plaidOnSuccess(linkSuccess: LinkSuccess) {
        viewModelScope.launch {
            Plaid.clearLinkEventListener()

            // Any mode other than Link, ReSync or Authenticate clears the listener and posts
            // nothing.
            if (plaidLinkMode == PlaidLinkMode.Link || plaidLinkMode == PlaidLinkMode.ReSync) {
                val data = PlaidUtils.plaidMetaData(linkSuccess.metadata)
                val request = PlaidRequest(linkSuccess.publicToken, data)
                val application = PFApplication.getApplication()
                // If the application context is null, no exchange is made and nothing is posted,
                // so the screen stays open.
                application.applicationContext?.let {
                    serviceCallManager.exchangeTokens(request, object : ServiceCallback<FinancialProfileResponse> {
                        override fun onResponse(call: Call<FinancialProfileResponse>, response: FinancialProfileResponse) {
                            if (plaidLinkMode == PlaidLinkMode.Link) {
                                _plaidLinkSuccess.postValue(linkSuccess.metadata)
                            } else {
                                refreshAccounts()
                                _finishPlaidActivity.postValue(true)
                            }
                        }

                        override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                            _plaidError.postValue(t)
                        }
                    })
                }
            } else if (plaidLinkMode == PlaidLinkMode.Authenticate) {
                registerPayments(linkSuccess)
            }
        }
    }

    /**
     * The mode is stored before the token request so that plaidOnSuccess later routes the Link
     * result correctly. A response without a link token shows the generic error but leaves the
     * activity open, while a failed request also finishes it.
     */
    fun startReSyncLinkFlow(accountId: String?, mode: PlaidLinkMode, resultHandler: LinkResultHandler) {
        plaidLinkMode = mode

        val application = PFApplication.getApplication()
        serviceCallManager.createLinkToken(accountId, object : ServiceCallback<LinkTokenResponse> {
            override fun onResponse(call: Call<LinkTokenResponse>, response: LinkTokenResponse) {
                response.linkTokenData?.linkToken?.let {
                    val configuration = PlaidUtils.linkAccounts(it)
                    _plaidOpen.postValue(Plaid.create(application, configuration))
                } ?: run {
                    _plaidInfoShowDialog.postValue(AlertDetail(
                        application.getString(R.string.error),
                        application.getString(R.string.general_error_message)
                    ))
                }
            }

            override fun onFailure(call: Call<LinkTokenResponse>, t: Throwable) {
                _plaidInfoShowDialog.postValue(AlertDetail(
                    application.getString(R.string.error),
                    application.getString(R.string.general_error_message)
                ))

                _finishPlaidActivity.postValue(true)
            }
        })
    }

    /**
     * Each callback ends the block, so refreshing stops once either reply arrives.
     * handleRegisterForPaymentsBlocked passes true so a refresh failure does not add a warning on
     * top of its own error.
     */
    private fun refreshAccounts(suppressWarning: Boolean = false) {
        viewModelScope.launch {
            PFApplication.getApplication()
            startBlockRefreshing()
            serviceCallManager.refreshExternalAccounts(object : ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(
                    call: Call<FinancialProfileResponse>,
                    response: FinancialProfileResponse
                ) {
                    stopBlockRefreshing()
                }

                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    if (!suppressWarning) {
                        _plaidWarning.postValue(t)
                    }
                    stopBlockRefreshing()
                }
            })
        }
    }

    /**
     * Builds the same request as the link exchange but sends it to the payment authentication
     * endpoint. The result goes to plaidEnableForPayments rather than plaidLinkSuccess, and a
     * failure posts both a warning and false.
     */
    private fun registerPayments(linkSuccess: LinkSuccess) {
        viewModelScope.launch {
            Plaid.clearLinkEventListener()

            val data = PlaidUtils.plaidMetaData(linkSuccess.metadata)
            val request = PlaidRequest(linkSuccess.publicToken, data)
            PFApplication.getApplication()
            serviceCallManager.exchangeTokensAuth(request, object : ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(call: Call<FinancialProfileResponse>, response: FinancialProfileResponse) {
                    _plaidEnableForPayments.postValue(true)
                }

                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    _plaidWarning.postValue(t)
                    _plaidEnableForPayments.postValue(false)
                }
            })
        }
    }

    /**
     * Authenticate mode makes any Link session opened from the response register the account
     * through registerPayments on success. A response without registerPaymentData posts nothing. A
     * step-up challenge is handed to the challenge callback.
     */
    fun authenticateForPayments(accountId: String, resultHandler: LinkResultHandler) {
        viewModelScope.launch {
            plaidLinkMode = PlaidLinkMode.Authenticate

            PFApplication.getApplication()
            serviceCallManager.externalRegisterPayments(accountId, object : ServiceCallback<RegisterPaymentResponse> {
                override fun onResponse(
                    call: Call<RegisterPaymentResponse>,
                    response: RegisterPaymentResponse
                ) {
                    response.registerPaymentData?.let { data ->
                        handleResponseAuthenticateForPayments(data, resultHandler)
                    }
                }

                override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                    _plaidError.postValue(t)
                }

                override fun onChallenge(
                    call: Call<RegisterPaymentResponse>,
                    stepUpData: StepUpData
                ) {
                    onChallengeCallback.onChallengeEnableAccountForPayments(stepUpData)
                }
            })
        }
    }

    /**
     * Unlike the single-account path, this blocks the screen while the request runs, ends the
     * block in all three callbacks, and on failure posts only false, without an error or warning.
     */
    fun bulkRegisterForPayments(idsToRegister: List<String>, resultHandler: LinkResultHandler) {
        startBlockRefreshing()
        plaidLinkMode = PlaidLinkMode.Authenticate

        serviceCallManager.externalBulkRegisterPayments(idsToRegister, object : ServiceCallback<RegisterPaymentResponse> {
            override fun onResponse(
                call: Call<RegisterPaymentResponse>,
                response: RegisterPaymentResponse
            ) {
                stopBlockRefreshing()
                // Check what we got back
                response.registerPaymentData?.let { data ->
                    handleResponseAuthenticateForPayments(data, resultHandler)
                }
            }

            override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                stopBlockRefreshing()
                _plaidEnableForPayments.postValue(false)
            }

            override fun onChallenge(
                call: Call<RegisterPaymentResponse>,
                stepUpData: StepUpData
            ) {
                stopBlockRefreshing()
                onChallengeCallback.onChallengeEnableAccountForPayments(stepUpData)
            }
        })
    }

    /**
     * A returned financial profile means registration is done. Otherwise, a non-empty link token
     * together with a non-empty webhook URL opens Link for authentication, and completion is
     * reported later through plaidOnSuccess and registerPayments. Any other case counts as done:
     * for example, a null profile with a non-empty token but a null webhook URL posts true.
     */
    fun handleResponseAuthenticateForPayments(
        registerPaymentData: RegisterPaymentData,
        resultHandler: LinkResultHandler
    ) {
        registerPaymentData.let { data ->
            var completionSuccess = true
            data.financialProfile?.let {
                _plaidEnableForPayments.postValue(true)
            } ?: run {
                data.linkToken?.let { token ->
                    if (token.isNotEmpty() && data.webHookUrl?.isNotEmpty() == true) {
                        // Registration continues in Plaid Link, so it is not complete yet
                        completionSuccess = false
                        // The non-null assertion holds because the condition above required
                        // webHookUrl to be non-empty.
                        val configuration = PlaidUtils.authenticatePaymentConfig(data.webHookUrl!!, token)
                        _plaidOpen.postValue(Plaid.create(PFApplication.getApplication(), configuration))
                    }
                }
                if (completionSuccess) {
                    _plaidEnableForPayments.postValue(true)
                }
            }
        }
    }

    /**
     * Expects a message of the form identifier, colon, text, and splits it at the first colon. For
     * "ACC1:Blocked", the colon sits at index 4 and 5 < 12, so the identifier is "ACC1" and the
     * shown error is "Blocked". A message with no colon, or with the colon as its last character,
     * falls back to the original throwable. The accounts are refreshed with warnings suppressed
     * first, and false is posted in every case.
     */
    fun handleRegisterForPaymentsBlocked(t: Throwable) {
        refreshAccounts(true)
        // Work out which account has been blocked and use this as the next account to view
        (t.message ?: "").let { message ->
            val index = message.indexOf(':')
            if (index >= 0 && index + 1 < message.length) {
                // Blocked message
                val accountIdentifier = message.substring(0, index)
                val blockMessage = message.substring(index + 1)
                // Use the account identifier to find the account ID
                AccountUtils.getAccount(DataManager.instance.financialProfile.value, accountIdentifier)?.let {
                    onFinishTransitionToAccountID = it.accountId
                }
                _plaidError.postValue(Error(blockMessage))
            } else {
                // Generic blocked
                _plaidError.postValue(t)
            }
        }
        _plaidEnableForPayments.postValue(false)
    }
}
