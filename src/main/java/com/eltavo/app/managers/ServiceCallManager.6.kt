package com.eltavo.app.managers

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.EnableMFARequest
import com.eltavo.app.models.MfaValidateRequest
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.PasskeyValidateRequest
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.models.UserActiveMethodsResponseData
import com.eltavo.app.models.UserPossibleMethodsResponseData
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.restservices.ServiceCallbackWithPayload
import com.eltavo.app.settings.Config
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each method enqueues an asynchronous Retrofit call. Outcomes reach the callback on Retrofit's
 * callback thread, never on the calling thread directly.
 */
class ServiceCallManager private constructor(val serviceClientManager: ServiceClientManager, private val dataManager: DataManager, private val config: Config) {

    companion object {
        /**
         * Only the first call builds the instance. On later calls the dataManager argument is
         * ignored and the existing instance is returned.
         */
        fun getInstance(dataManager: DataManager): ServiceCallManager {
            // Locks on the companion object so concurrent first calls cannot create two instances.
            synchronized(this) {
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
    }

    // MARK: validate Mfa Totp
    fun validateMfaTotp(mfaValidateRequest: MfaValidateRequest, callback: ServiceCallbackWithPayload<ResponseBody>?) {
        val TAG = "validateMfaTotp"

        // Validate MFA Method
        val call = serviceClientManager.stepUpAPI.validateMfaTotp(mfaValidateRequest)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call : Call<ResponseBody>, response: Response<ResponseBody>) {
                // Exceptions thrown by the callback's own onResponse are caught here too, so a
                // callback can receive onResponse followed by onFailure.
                try {
                    // Session time is refreshed for any HTTP response, error codes included, but
                    // not when the request fails in transport (onFailure below).
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        // string() reads the whole body stream and closes it, so responseString
                        // holds the only readable copy of the content.
                        val responseString = response.body()?.string()
                        // Parsed only to confirm the payload has the shape of an
                        // OperationStatusResponse. Its status is not inspected, so a 2xx with a
                        // failed operation status still goes to onResponse.
                        val body : OperationStatusResponse? = responseString?.let { parseJsonToObject(it, OperationStatusResponse::class.java)}
                        if (body != null) {
                            callback?.onResponse(call, response.body(), responseString)
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        // Parse the Error
                        if (response.code() == 400) {
                            // getContext() may yield null, in which case the exception is built
                            // with a null message.
                            val errorMessage = PFApplication.getContext()?.getString(R.string.invalid_mfa)
                            callback?.onFailure(call, Exception(errorMessage))
                        } else {
                            // Any other non-2xx status is turned into a generic error carrying the
                            // status code and tag.
                            callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                        }
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            // Transport-level failures are forwarded unchanged as the original Throwable.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: validate Mfa Passkey
    fun validateMfaPasskey(passkeyValidateRequest: PasskeyValidateRequest, callback: ServiceCallbackWithPayload<ResponseBody>?) {
        val TAG = "validateMfaPasskey"

        // Validate MFA Method
        val call = serviceClientManager.stepUpAPI.validateMfaPasskey(passkeyValidateRequest)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call : Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val responseString = response.body()?.string()
                        val body : OperationStatusResponse? = responseString?.let { parseJsonToObject(it, OperationStatusResponse::class.java)}
                        if (body != null) {
                            callback?.onResponse(call, response.body(), responseString)
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        // Parse the Error
                        if (response.code() == 400 || response.code() == 9181) {
                            val errorMessage = PFApplication.getContext()?.getString(R.string.invalid_mfa)
                            callback?.onFailure(call, Exception(errorMessage))
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                        }
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Get Active MFA Methods
    fun getActiveMfaMethods(callback: ServiceCallback<UserActiveMethodsResponseData>?) {
        val TAG = "getActiveMfaMethods"

        // Get Active Methods
        val call = serviceClientManager.mfaMethodsAPI.getActiveMFAMethods()
        call.enqueue(object : Callback<UserActiveMethodsResponseData> {
            override fun onResponse(call : Call<UserActiveMethodsResponseData>, response: Response<UserActiveMethodsResponseData>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : UserActiveMethodsResponseData? = response.body()
                        if (body != null) {
                            // A 2xx response can still carry a failed operation status; that
                            // becomes a ServiceException with the server's error description.
                            if (body.getOperationStatus().isSuccessful()) {
                                callback?.onResponse(call, body)
                            } else {
                                callback?.onFailure(call, ServiceException(body.getOperationStatus().descriptionForErrors()))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<UserActiveMethodsResponseData>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Get Possible MFA Methods
    fun getPossibleMfaMethods(callback: ServiceCallback<UserPossibleMethodsResponseData>?) {
        val TAG = "getPossibleMfaMethods"

        // Get Possible Methods
        val call = serviceClientManager.mfaMethodsAPI.getPossibleMFAMethods()
        call.enqueue(object : Callback<UserPossibleMethodsResponseData> {
            override fun onResponse(call : Call<UserPossibleMethodsResponseData>, response: Response<UserPossibleMethodsResponseData>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : UserPossibleMethodsResponseData? = response.body()
                        if (body != null) {
                            if (body.getOperationStatus().isSuccessful()) {
                                callback?.onResponse(call, body)
                            } else {
                                callback?.onFailure(call, ServiceException(body.getOperationStatus().descriptionForErrors()))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<UserPossibleMethodsResponseData>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Enable MFAs

    fun enableMFAMethod(method: String, callback: ServiceCallback<ToggleMFAResponse>) {
        val TAG = "enableMFAMethod"

        // The method name is sent in a request body. Disabling passes it directly to the API call
        // instead.
        val request = EnableMFARequest(method)

        val call = serviceClientManager.mfaMethodsAPI.enableMFAMethod(request)
        call.enqueue(object : Callback<ToggleMFAResponse> {
            override fun onResponse(call : Call<ToggleMFAResponse>, response: Response<ToggleMFAResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : ToggleMFAResponse? = response.body()
                        if (body != null) {
                            // Challenge and status handling are shared with disableMFAMethod.
                            handleResponseEnableMFAMethod(TAG, call, body, callback)
                        } else {
                            callback.onFailure(call, getParsingError(TAG))
                        }

                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }
                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    fun disableMFAMethod(method: String, callback: ServiceCallback<ToggleMFAResponse>) {
        val TAG = "disableMFAMethod"

        // The method string is handed to the API as is, without a request wrapper.
        val call = serviceClientManager.mfaMethodsAPI.disableMFAMethod(method)
        call.enqueue(object : Callback<ToggleMFAResponse> {
            override fun onResponse(call : Call<ToggleMFAResponse>, response: Response<ToggleMFAResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body: ToggleMFAResponse? = response.body()
                        if (body != null) {
                            handleResponseEnableMFAMethod(TAG, call, body, callback)
                        } else {
                            callback.onFailure(call, getParsingError(TAG))
                        }

                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Shared by enable and disable. A step-up challenge takes priority over the operation status;
     * if the challenge carries no step-up data, the response falls through to the normal success
     * or failure check.
     */
    fun handleResponseEnableMFAMethod(tag: String, call: Call<ToggleMFAResponse>?, response: ToggleMFAResponse, callback: ServiceCallback<ToggleMFAResponse>) {
        if (hasStepUpChallenge(response.getOperationStatus())) {
            val stepUpData = response.getData().getStepUpData()
            if (stepUpData != null) {
                // Return so the callback gets exactly one of onChallenge, onFailure or onResponse.
                callback.onChallenge(call, stepUpData)
                return
            }
        }

        if (!response.getOperationStatus().isSuccessful()) {
            callback.onFailure(call, ServiceException(response.getOperationStatus().descriptionForErrors()))
        } else {
            callback.onResponse(call, response)
        }
    }

}
