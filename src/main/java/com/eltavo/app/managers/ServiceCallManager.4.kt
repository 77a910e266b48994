package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.DMZTokenResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.MFASendAuth
import com.eltavo.app.models.MFASendDMZUnAuth
import com.eltavo.app.models.MFASendUnAuth
import com.eltavo.app.models.MFAValidateUnAuth
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.PasskeyValidateUnAuth
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import retrofit2.Call
import retrofit2.Callback

/**
 * Each public method sends one request and maps the outcome the same way. A transport failure
 * passes its Throwable to onFailure. A non-2xx status goes through getHttpStatusError. A 2xx with
 * no body goes through getParsingError. A body whose operationStatus failed becomes a
 * ServiceException. Only a body whose operationStatus succeeded reaches onResponse.
 */
class ServiceCallManager(
    val serviceClientManager: ServiceClientManager,
    private val config: Config
) {
    /**
     * The callback may be null: the request is still sent and the session time still refreshed,
     * but every outcome is dropped.
     */
    fun mfaSend(mfaSendUnAuth: MFASendUnAuth, callback: ServiceCallback<OperationStatusResponse>?) {
        serviceClientManager.userAPI.mfaSend(mfaSendUnAuth).enqueue(object : Callback<OperationStatusResponse> {
            override fun onFailure(call: Call<OperationStatusResponse>, t: Throwable) {
                // Transport failures are logged at INFO and handed on unchanged. Errors thrown
                // while handling a received response are logged at ERROR instead.
                logException(t, Log.INFO, "mfaSend", "Retrofit")
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationStatusResponse>, response: retrofit2.Response<OperationStatusResponse>) {
                try {
                    // This runs before the status check, so any HTTP response, even an error
                    // status, refreshes the session time. A transport failure never reaches this
                    // line, so it does not.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { apiResponse ->
                            if (apiResponse.operationStatus.isSuccessful) {
                                // This call sits inside the try, so if the callback's own
                                // onResponse throws, the catch below also calls onFailure with
                                // that exception. A callback can therefore see onResponse followed
                                // by onFailure for one request.
                                callback?.onResponse(call, apiResponse)
                            } else {
                                callback?.onFailure(call, ServiceException(apiResponse.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            // A 2xx status with no body is reported as a parsing error rather than
                            // as success with nothing in it.
                            callback?.onFailure(call, getParsingError("mfaSend"))
                        }
                    } else {
                        // Only the status code reaches the callback here; the error body is not
                        // read.
                        callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSend"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaSend", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    fun mfaSendDMZUnAuth(mfaSendDMZUnAuth: MFASendDMZUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        // Calls through mfaUnAuthAPI take config.siteId as their first argument, while the
        // mfaAuthAPI calls take no site id.
        serviceClientManager.mfaUnAuthAPI
            .mfaSend(config.siteId, mfaSendDMZUnAuth)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaSendDMZUnAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaSendDMZUnAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaSendDMZUnAuth"))
                            }
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSendDMZUnAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaSendDMZUnAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }


    fun mfaSendAuth(mfaSendAuth: MFASendAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaAuthAPI
            .mfaSend(mfaSendAuth)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaSendAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaSendAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaSendAuth"))
                            }
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSendAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaSendAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    // Passes the token response on when its operation status succeeded, otherwise reports the status errors.
    fun handleResponseDMZToken(
        tag: String,
        call: Call<DMZTokenResponse>?,
        dmzTokenResponse: DMZTokenResponse,
        callback: ServiceCallback<DMZTokenResponse>?
    ) {
        // A 2xx status alone is not success. The operationStatus inside the body decides which
        // callback method runs.
        if (dmzTokenResponse.operationStatus.isSuccessful) {
            // The call may be null and is passed through as it is, because the callback receives
            // whatever the caller supplied.
            callback?.onResponse(call, dmzTokenResponse)
        } else {
            callback?.onFailure(
                call,
                ServiceException(dmzTokenResponse.operationStatus.descriptionForErrors())
            )
        }
    }


    fun mfaInfo(callback: ServiceCallback<LoginDetailResponse>?) {
        serviceClientManager.mfaAuthAPI.mfaInfo().enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "mfaInfo", "Retrofit")
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<LoginDetailResponse>, response: retrofit2.Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { dataResponse ->
                            if (dataResponse.operationStatus.isSuccessful) {
                                callback?.onResponse(call, dataResponse)
                            } else {
                                callback?.onFailure(call, ServiceException(dataResponse.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback?.onFailure(call, getParsingError("mfaInfo"))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "mfaInfo"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaInfo", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }


    fun mfaValidateAuth(mfaValidate: MFAValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidate(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidateAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidateAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidateAuth"))
                            }
                        } else if(response.code() == 400){
                            // A 400 status is reported as a plain Exception built from the body's
                            // operation status descriptions, not through getHttpStatusError. When
                            // body() is null, the exception carries no message.
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.body()?.let {
                                        it.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidateAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidateAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    fun mfaValidateTotpAuth(mfaValidate: MFAValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidateTotp(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidateTotpAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidateTotpAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidateTotpAuth"))
                            }
                        } else if(response.code() == 400){
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.body()?.let {
                                        it.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidateTotpAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidateTotpAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    fun mfaValidatePasskeyAuth(mfaValidate: PasskeyValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidatePasskey(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidatePasskeyAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidatePasskeyAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidatePasskeyAuth"))
                            }
                        } else if(response.code() == 400 || response.code() == 9181){
                            // Status 9181 is handled exactly like 400 here. Any other non-2xx
                            // status falls through to getHttpStatusError.
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.body()?.let {
                                        it.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidatePasskeyAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidatePasskeyAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

}
