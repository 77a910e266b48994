package com.eltavo.app.managers

import android.os.CountDownTimer
import android.util.Log
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.models.LinkTokenResponse
import com.eltavo.app.models.PasskeyRegistrationRequest
import com.eltavo.app.models.PasskeyRegistrationResponse
import com.eltavo.app.models.PlaidCreateTokenRequest
import com.eltavo.app.models.PlaidRequest
import com.eltavo.app.models.RefreshTokensResponse
import com.eltavo.app.models.TotpRegistrationRequestData
import com.eltavo.app.models.TotpRegistrationResponse
import com.eltavo.app.models.WidgetProfileResponse
import com.eltavo.app.modules.mfa.MFAMethods
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Singleton that sends the app's Retrofit requests and turns each outcome into a ServiceCallback
 * call. An HTTP error, a null body, a failed operationStatus or a thrown exception all end in
 * onFailure.
 */
class ServiceCallManager private constructor(
    private val serviceClientManager: ServiceClientManager,
    private val dataManager: DataManager,
    private val config: Config
) {

    companion object {
        private var sharedInstance: ServiceCallManager? = null
        /**
         * Kept in the companion so that only one refresh countdown is pending. stopTimer cancels
         * and clears it before the next one is stored.
         */
        private var tokenRefreshTimer: CountDownTimer? = null

        /**
         * Synchronized so that two first calls racing each other still build one instance. Once
         * the instance exists, the dataManager passed to later calls is ignored.
         */
        @Synchronized
        fun getInstance(dataManager: DataManager): ServiceCallManager {
            if (sharedInstance == null) {
                sharedInstance = ServiceCallManager(
                    ServiceClientManager.getInstance(),
                    dataManager,
                    Config.getInstance()
                )
            }
            return sharedInstance!!
        }
    }

    fun registerTotp(
        totpRegistrationRequest: TotpRegistrationRequestData,
        serviceCallback: ServiceCallback<TotpRegistrationResponse>
    ) {
        serviceClientManager.mfaMethodsAPI.registerTotp(
            method = MFAMethods.Totp.tag,
            data = totpRegistrationRequest
        ).enqueue(object : Callback<TotpRegistrationResponse> {
            override fun onFailure(call: Call<TotpRegistrationResponse>, t: Throwable) {
                logException(t, Log.INFO, "registerTotp", "Retrofit")
                serviceCallback.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<TotpRegistrationResponse>,
                response: Response<TotpRegistrationResponse>
            ) {
                try {
                    // This runs for any HTTP response, including error codes, and before the
                    // status is checked. A network failure in onFailure does not update it.
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val registrationResponse = response.body()
                        if (registrationResponse != null) {
                            serviceCallback.onResponse(call, registrationResponse)

                        } else {
                            serviceCallback.onFailure(call, getParsingError("registerTotp"))
                        }
                    }
                    else {
                        // A 400 here is shown as an invalid-MFA message, not as a generic status
                        // error. If getContext() returns null, the exception message is null.
                        if (response.code() == 400) {
                            val exception = Exception(PFApplication.getContext()?.getString(R.string.invalid_mfa))
                            serviceCallback.onFailure(call, exception)
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerTotp"))
                        }
                    }
                }
                catch (exc: Exception) {
                    logException(exc, Log.ERROR, "registerTotp", "Exception")
                    serviceCallback.onFailure(call, exc)
                }
            }
        })
    }

    fun registerPasskey(
        json: PasskeyRegistrationRequest,
        serviceCallback: ServiceCallback<PasskeyRegistrationResponse>

    ) {
        serviceClientManager.mfaMethodsAPI.registerPasskey(json)
            .enqueue(object : Callback<PasskeyRegistrationResponse> {
                override fun onFailure(call: Call<PasskeyRegistrationResponse>, t: Throwable) {
                    logException(t, Log.INFO, "registerPasskey", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<PasskeyRegistrationResponse>,
                    response: Response<PasskeyRegistrationResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val registrationResponse = response.body()
                            if (registrationResponse != null) {
                                // An HTTP success whose operationStatus failed is still reported
                                // through getHttpStatusError, using the success code.
                                if (registrationResponse.operationStatus.isSuccessful) {
                                    serviceCallback.onResponse(call, registrationResponse)
                                }
                                else {
                                    serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerPasskey") )
                                }

                            } else {
                                serviceCallback.onFailure(call, getParsingError("registerPasskey"))
                            }
                        }
                        else {
                            if (response.code() == 400) {
                                val exception = Exception(PFApplication.getContext()?.getString(R.string.invalid_mfa))
                                serviceCallback.onFailure(call, exception)
                            } else {
                                serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerPasskey"))
                            }

                        }
                    }
                    catch (exc: Exception) {
                        logException(exc, Log.ERROR, "registerPasskey", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })

    }

    fun generateWidgetToken(callback: ServiceCallback<GenerateWidgetTokenResponse>) {

        var myResponseHolder : ArrayList<FinancialProfileResponse>? = null
        var isRetryCall = false
        val functionName = "generateWidgetToken"

        // GlobalScope ties the routine to no lifecycle, so it keeps running after the caller is
        // gone. It starts with no held responses and as a first, non-retry call.
        GlobalScope.launch(Dispatchers.IO) {
            generateWidgetTokenRoutine(myResponseHolder, isRetryCall, functionName = functionName, callback = callback)
        }
    }

    fun getWidgetProfile(
        serviceCallback: ServiceCallback<WidgetProfileResponse>
    ) {
        serviceClientManager.widgetAPI.getWidgetProfile()
            .enqueue(object : Callback<WidgetProfileResponse> {
                override fun onFailure(call: Call<WidgetProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "getWidgetProfile", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<WidgetProfileResponse>,
                    response: Response<WidgetProfileResponse>
                ) {
                    try {
                        // Unlike the other calls, this one does not update the session time.
                        if (response.isSuccessful) {
                            val widgetProfileResponse = response.body()
                            if (widgetProfileResponse != null) {
                                if (!widgetProfileResponse.operationStatus.isSuccessful) {
                                    serviceCallback.onFailure(call, ServiceException(widgetProfileResponse.operationStatus.descriptionForErrors()))
                                }
                                else {
                                    serviceCallback.onResponse(call, widgetProfileResponse)
                                }
                            } else {
                                serviceCallback.onFailure(call, getParsingError("getWidgetProfile"))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "getWidgetProfile"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "getWidgetProfile", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })
    }

    fun refreshTokens(
        serviceCallback: ServiceCallback<RefreshTokensResponse>?
    ) {
        serviceClientManager.userAuthAPI.refreshTokens()
            .enqueue(object : Callback<RefreshTokensResponse> {
                override fun onFailure(call: Call<RefreshTokensResponse>, t: Throwable) {
                    logException(t, Log.INFO, "refreshTokens", "Retrofit")
                    serviceCallback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<RefreshTokensResponse>,
                    response: Response<RefreshTokensResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val refreshTokensResponse = response.body()
                            // handled is null when the body is null, which reports a parsing
                            // error. It is also null when serviceCallback is null, because the
                            // safe call yields null. The onFailure that follows is then a no-op,
                            // so nothing is reported twice.
                            val handled = refreshTokensResponse?.let {
                                if (it.operationStatus.isSuccessful) {
                                    // saveTokens throws IllegalStateException when the token is
                                    // null. The catch below logs that and reports it as a failure.
                                    saveTokens(
                                        it.tokenDetail?.token,
                                        it.tokenDetail?.memberToken,
                                        it.tokenDetail?.tokenTimeoutISO
                                    )
                                    serviceCallback?.onResponse(call, refreshTokensResponse)
                                } else {
                                    serviceCallback?.onFailure(
                                        call,
                                        ServiceException(it.operationStatus.descriptionForErrors())
                                    )
                                }
                            }
                            if (handled == null) {
                                serviceCallback?.onFailure(call, getParsingError("refreshTokens"))
                            }
                        } else {
                            serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshTokens"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "refreshTokens", "Exception")
                        serviceCallback?.onFailure(call, exc)
                    }
                }
            })
    }

    /**
     * Requires a non-null token. It resets the logout timer, then passes a timer callback to
     * serviceClientManager, which decides when to start or stop the refresh countdown.
     */
    fun saveTokens(token: String?, memberToken: String?, tokenTimeoutISO: String?) {
        token ?: throw IllegalStateException("No login token")

        LogoutManager.getInstance().resetTimer(PFApplication.getApplication().applicationContext)

        val timerCallback = object : ServiceClientManager.CountDownTimerCallback {
            override fun startTimer(msInFuture: Long, countdownInterval: Long) {
                // Refreshes the tokens once the timer runs out
                tokenRefreshTimer = object : CountDownTimer(msInFuture, 1000) {
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        // No callback is passed, so nobody is told the result. On success,
                        // refreshTokens calls saveTokens again, and that schedules the next
                        // countdown. The refresh cycle lasts only while refreshes keep succeeding.
                        this@ServiceCallManager.refreshTokens(null)
                    }
                }.start()
            }

            override fun stopTimer() {
                tokenRefreshTimer?.cancel()
                tokenRefreshTimer = null
            }
        }

        serviceClientManager.saveTokens(token, memberToken, tokenTimeoutISO, timerCallback)
    }

    fun createLinkToken(accountId: String?, serviceCallback: ServiceCallback<LinkTokenResponse>) {
        val callback = object : Callback<LinkTokenResponse> {
            override fun onFailure(call: Call<LinkTokenResponse>, t: Throwable) {
                logException(t, Log.INFO, "createLinkToken", "Retrofit")
                serviceCallback.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<LinkTokenResponse>,
                response: Response<LinkTokenResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val createLinkTokenResponse = response.body()

                        // The returns inside this inline apply leave onResponse itself. The
                        // parsing-error line after the block is therefore reached only when the
                        // body is null.
                        createLinkTokenResponse?.apply {

                            if (!operationStatus.isSuccessful) {
                                serviceCallback.onFailure(
                                    call,
                                    ServiceException(operationStatus.descriptionForErrors())
                                )
                                return
                            } else if (linkTokenData == null) {
                                serviceCallback.onFailure(call, getParsingError("createLinkToken"))
                                return
                            }
                            serviceCallback.onResponse(call, this)
                            return
                        }

                        serviceCallback.onFailure(call, getParsingError("createLinkToken"))
                    } else {
                        serviceCallback.onFailure(call, getHttpStatusError(response.code(), "createLinkToken"))
                    }
                } catch (exc: Exception) {
                    logException(exc, Log.ERROR, "createLinkToken", "Exception")
                    serviceCallback.onFailure(call, exc)
                }
            }
        }

        // The request carries the app's package name. A non-null accountId selects the
        // account-scoped endpoint, and otherwise the plain one is used.
        val request = PlaidCreateTokenRequest(PFApplication.getApplication().packageName)
        if (accountId != null) {
            serviceClientManager.tokensAPI.createLinkToken(accountId, request).enqueue(callback)
        }
        else {
            serviceClientManager.tokensAPI.createLinkToken(request).enqueue(callback)
        }
    }

    fun exchangeTokens(
        plaidRequest: PlaidRequest,
        serviceCallback: ServiceCallback<FinancialProfileResponse>
    ) {
        serviceClientManager.tokensAPI.exchangeTokens(plaidRequest)
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "exchangeTokens", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<FinancialProfileResponse>,
                    response: Response<FinancialProfileResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            // apply returns the body itself, so the elvis branch runs only when
                            // the body is null. It does not depend on what
                            // handleResponseFinancialProfile does.
                            response.body()?.apply {
                                handleResponseFinancialProfile(
                                    "exchangeTokens",
                                    call,
                                    this,
                                    serviceCallback
                                )
                            } ?: serviceCallback.onFailure(call, getParsingError("exchangeTokens"))
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "exchangeTokens"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "exchangeTokens", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })
    }

}
