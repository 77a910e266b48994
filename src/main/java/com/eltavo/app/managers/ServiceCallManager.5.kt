package com.eltavo.app.managers

import android.annotation.SuppressLint
import android.util.Log
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.MFAPasskeyValidate
import com.eltavo.app.models.MFAValidate
import com.eltavo.app.models.MfaSendRequest
import com.eltavo.app.models.MfaSendResponse
import com.eltavo.app.models.MfaValidateRequest
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.restservices.ServiceCallbackWithPayload
import com.eltavo.app.settings.Config
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// The companion instance accessor and the MFA and step-up service calls. These members are declared
// elsewhere in the class:
// fun logException(t: Throwable, severity: Int, service: String, function: String)
// fun getHttpStatusError(responseCode: Int, service: String): Exception
// fun getParsingError(service: String): Exception
// fun <T> parseJsonToObject(jsonResponse: String, c: Class<T>): T
// fun saveTokens(token: String?, memberToken: String?, tokenTimeoutISO: String?)
@SuppressLint("StaticFieldLeak")
class ServiceCallManager private constructor(
    val serviceClientManager: ServiceClientManager,
    private val dataManager: DataManager,
    config: Config
) {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sharedInstance: ServiceCallManager? = null

        /**
         * The dataManager argument is used only by the first call that creates the instance; later
         * calls return the existing instance and ignore the argument.
         */
        fun getInstance(dataManager: DataManager): ServiceCallManager {
            // Locking on the companion ensures that concurrent first calls build only one
            // instance.
            return synchronized(this) {
                sharedInstance ?: ServiceCallManager(
                    ServiceClientManager.instance,
                    dataManager,
                    Config.instance
                ).also { sharedInstance = it }
            }
        }
    }

    /**
     * A null callback is allowed. The request still runs and tokens are still saved, and only the
     * notifications are skipped.
     */
    fun mfaValidate(mfaValidate: MFAValidate, callback: ServiceCallback<LoginDetailResponse>?) {
        serviceClientManager.userAPI.mfaValidate(mfaValidate).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                val service = "mfaValidate"
                // Transport failures are logged at INFO, while exceptions raised while handling a
                // response are logged at ERROR.
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            // Everything inside the try is caught below, including an exception thrown by
            // callback.onResponse, so the same callback can then also get onFailure with that
            // exception.
            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    // The session time is refreshed for any HTTP response, including error
                    // statuses, but not in onFailure, where no response arrived.
                    serviceClientManager.updateSessionTime()
                    val service = "mfaValidate"

                    if (response.isSuccessful) {
                        val loginResponse = response.body()
                        if (loginResponse != null) {
                            // An HTTP success isn't enough: a 2xx body whose operationStatus
                            // reports failure is sent to onFailure as a ServiceException.
                            if (loginResponse.operationStatus.isSuccessful) {
                                // Save both tokens + timeout from loginDetail
                                saveTokens(
                                    loginResponse.loginDetail?.token,
                                    loginResponse.loginDetail?.memberToken,
                                    loginResponse.loginDetail?.tokenTimeoutISO
                                )
                                // Tokens are saved before the callback runs, so the caller can
                                // rely on them being stored. A null loginDetail saves three nulls.
                                callback?.onResponse(call, loginResponse)
                            } else {
                                val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                callback?.onFailure(call, ServiceException(errorMsg))
                            }
                        } else {
                            // A 2xx response with no body is reported as a parsing error rather
                            // than a success.
                            callback?.onFailure(call, getParsingError(service))
                        }
                    } else if (response.code() == 400) {
                        // Invalid OTP/MFA — emit specific message
                        callback?.onFailure(call, Exception(PFApplication.getContext()?.getString(R.string.invalid_mfa)))
                    } else {
                        // Other non-2xx codes fall through to a generic status error; only 400
                        // gets the invalid-MFA message.
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                } catch (e: Exception) {
                    // Any exception thrown while handling the response, including from saveTokens,
                    // is reported to the callback rather than rethrown.
                    logException(e, Log.ERROR, "mfaValidate", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    // TOTP-specific validation endpoint
    fun mfaValidateTotp(mfaValidate: MFAValidate, callback: ServiceCallback<LoginDetailResponse>?) {
        // This uses the same handling as mfaValidate and differs only in the endpoint and the
        // service name used in errors and logs.
        serviceClientManager.userAPI.mfaValidateTotp(mfaValidate).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                val service = "mfaValidateTotp"
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    val service = "mfaValidateTotp"

                    if (response.isSuccessful) {
                        val loginResponse = response.body()
                        if (loginResponse != null) {
                            if (loginResponse.operationStatus.isSuccessful) {
                                // Save both tokens + timeout from loginDetail
                                saveTokens(
                                    loginResponse.loginDetail?.token,
                                    loginResponse.loginDetail?.memberToken,
                                    loginResponse.loginDetail?.tokenTimeoutISO
                                )
                                callback?.onResponse(call, loginResponse)
                            } else {
                                val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                callback?.onFailure(call, ServiceException(errorMsg))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(service))
                        }
                    } else if (response.code() == 400) {
                        // Invalid OTP/MFA — show friendly message
                        callback?.onFailure(call, Exception(PFApplication.getContext()?.getString(R.string.invalid_mfa)))
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaValidateTotp", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    // Passkey-specific MFA endpoint
    fun mfaValidatePasskey(
        passkeyValidate: MFAPasskeyValidate,
        callback: ServiceCallback<LoginDetailResponse>?
    ) {
        // Success and token handling match mfaValidate. Only the error codes mapped to the
        // invalid-MFA message differ.
        serviceClientManager.userAPI.mfaValidatePasskey(passkeyValidate)
            .enqueue(object : Callback<LoginDetailResponse> {
                override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                    val service = "mfaValidatePasskey"
                    logException(t, Log.INFO, service, "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<LoginDetailResponse>,
                    response: Response<LoginDetailResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        val service = "mfaValidatePasskey"

                        if (response.isSuccessful) {
                            val loginResponse = response.body()
                            if (loginResponse != null) {
                                if (loginResponse.operationStatus.isSuccessful) {
                                    saveTokens(
                                        loginResponse.loginDetail?.token,
                                        loginResponse.loginDetail?.memberToken,
                                        loginResponse.loginDetail?.tokenTimeoutISO
                                    )
                                    callback?.onResponse(call, loginResponse)
                                } else {
                                    val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                    callback?.onFailure(call, ServiceException(errorMsg))
                                }
                            } else {
                                callback?.onFailure(call, getParsingError(service))
                            }
                        } else if (response.code() == 400 || response.code() == 9181) {
                            // Code 9181 is treated the same as 400. If the application context is
                            // null, the message is null, and the exception is still delivered.
                            callback?.onFailure(
                                call,
                                Exception(
                                    PFApplication.getContext()
                                        ?.getString(R.string.invalid_mfa)
                                )
                            )
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), service))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidatePasskey", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }


    /**
     * This step-up call saves no tokens and has no 400 special case, so every non-2xx code becomes
     * a generic status error.
     */
    fun sendMfa(mfaSendRequest: MfaSendRequest, callback: ServiceCallback<MfaSendResponse>?) {
        serviceClientManager.stepUpAPI.sendMfa(mfaSendRequest).enqueue(object: Callback<MfaSendResponse> {
            override fun onFailure(call: Call<MfaSendResponse>, t: Throwable) {
                val service = "sendMfa"
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<MfaSendResponse>, response: Response<MfaSendResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    val service = "sendMfa"

                    if (response.isSuccessful) {
                        val MfaSendResponse = response.body()
                        if (MfaSendResponse != null) {
                            // As with the login calls, a 2xx body is accepted only when its
                            // operationStatus reports success.
                            if(MfaSendResponse.operationStatus.isSuccessful) {
                                callback?.onResponse(call, MfaSendResponse)
                            }
                            else {
                                callback?.onFailure(call, ServiceException(MfaSendResponse.operationStatus.descriptionForErrors()))
                            }
                        }
                        else {
                            // Could not parse JSON
                            callback?.onFailure(call, getParsingError(service))
                        }
                    }
                    else {
                        // Http Status Error
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "sendMfa", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The callback receives the raw JSON alongside the body, because the body can be read only
     * once.
     */
    fun validateMfa(
        mfaValidateRequest: MfaValidateRequest,
        callback: ServiceCallbackWithPayload<ResponseBody>?
    ) {
        serviceClientManager.stepUpAPI.validateMfa(mfaValidateRequest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        serviceClientManager.updateSessionTime()
                        val service = "validateMfa"

                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                // string() consumes the body stream, so consumers must use
                                // rawString and not read body again.
                                val rawString = body.string()

                                // Parsed only to check the response; the raw payload is passed on
                                val responseObj = parseJsonToObject(
                                    rawString,
                                    OperationStatusResponse::class.java
                                )

                                // Only whether the JSON parses is checked here. operationStatus is
                                // not inspected, so a parsed body with a failing status still
                                // reaches onResponse and the caller has to judge it.
                                if (responseObj != null) {
                                    callback?.onResponse(call, body, rawString)
                                } else {
                                    callback?.onFailure(call, getParsingError(service))
                                }
                            } else {
                                callback?.onFailure(call, getParsingError(service))
                            }
                        } else {
                            // A 400 is reported with the localized invalid-MFA text, which callers
                            // may show directly.
                            if (response.code() == 400) {
                                callback?.onFailure(call, Exception(PFApplication.getContext()?.getString(R.string.invalid_mfa)))
                            } else {
                                callback?.onFailure(call, getHttpStatusError(response.code(), service))
                            }
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "validateMfa", "Exception")
                        callback?.onFailure(call, e)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val service = "validateMfa"
                    logException(t, Log.INFO, service, "Retrofit")
                    callback?.onFailure(call, t)
                }
            })
    }


}
