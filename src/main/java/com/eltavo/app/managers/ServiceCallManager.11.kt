package com.eltavo.app.managers

import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.DMZTokenData
import com.eltavo.app.models.ForceResetUserName
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.PhoneNumberData
import com.eltavo.app.models.ResetPassword
import com.eltavo.app.models.UpdatePassword
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserName
import com.eltavo.app.models.UserNameResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the service calls for user name, password, phone number and reset operations
 * and turns their responses into callbacks.
 */
class ServiceCallManager(private val serviceClientManager: ServiceClientManager) {

    /**
     * Every call and every response handler goes through this getter, so the API objects and the
     * session-time update always come from the manager passed to the constructor.
     */
    fun getServiceClientManager()  = serviceClientManager

    /**
     * Returns as soon as the call is enqueued. The result arrives later through exactly one of the
     * callback methods. The parsed body goes through handleResponseUpdateUser, like the
     * phone-number calls.
     */
    fun updateUserName(name: UserName, callback: ServiceCallback<UserDetailResponse>) {
        getServiceClientManager().getUserAuthAPI().updateUserName(name)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        // Retrofit reports transport or conversion errors here. No response
                        // exists, so the session time is left untouched and the throwable is
                        // handed on unchanged.
                        logException(t, 4, "updateUserName", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            // This runs before the status check, so any HTTP reply refreshes the
                            // session time, including an error status. Failures in onFailure never
                            // do.
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("updateUserName", call, std, callback)
                                } else {
                                    // A 2xx reply whose body came back null is reported as a parse
                                    // error rather than passed on as a null result.
                                    callback.onFailure(call, getParsingError("updateUserName"))
                                }
                            } else {
                                // Non-2xx replies never reach the body handling. Only the status
                                // code is passed on, and the error body is not read.
                                callback.onFailure(call, getHttpStatusError(response.code(), "updateUserName"))
                            }
                        } catch (e: Exception) {
                            // Anything thrown in this try block lands here, including from the
                            // callback's own onResponse. In that case onFailure can follow a
                            // result that was already delivered.
                            logException(e, 6, "updateUserName", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Turns a parsed body into exactly one callback. A failed status that carries a step-up
     * challenge goes to onChallenge, but only when userDetail and its stepUpData are both present.
     * A challenge status without that data falls through to onFailure. The tag is not read here.
     */
    fun handleResponseUpdatePassword(tag: String, call: Call<UserDetailResponse>?, userDetailResponse: UserDetailResponse, callback: ServiceCallback<UserDetailResponse>) {
            if (!userDetailResponse.operationStatus.isSuccessful()) {
                if (hasStepUpChallenge(userDetailResponse.operationStatus)) {
                    val stepUpData = userDetailResponse.userDetail?.stepUpData
                    if (stepUpData != null) {
                        callback.onChallenge(call, stepUpData)
                        // Without this return, the challenge would also be reported as a failure
                        // below.
                        return
                    }
                }

                // The service's own error description becomes the exception message, so callers
                // get the server text rather than an HTTP code.
                callback.onFailure(call, ServiceException(userDetailResponse.operationStatus.descriptionForErrors()))
            } else {
                callback.onResponse(call, userDetailResponse)
            }
    }

    /**
     * Same flow as updateUserName, except the body goes through handleResponseUpdatePassword. That
     * handler can answer with onChallenge instead of onResponse or onFailure.
     */
    fun updatePassword(password: UpdatePassword, callback: ServiceCallback<UserDetailResponse>) {
        getServiceClientManager().getUserAuthAPI().updatePassword(password)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "updatePassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            // As in every handler, the session time is refreshed before the
                            // response is inspected.
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdatePassword("updatePassword", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("updatePassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "updatePassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "updatePassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Uses the forgot-password API rather than the user-auth API. The operation status is checked
     * inline and there is no challenge path, so a failed status always becomes a ServiceException.
     */
    fun resetPassword(password: ResetPassword, callback: ServiceCallback<BooleanResponse>) {
        getServiceClientManager().getForgotPasswordAPI().resetPassword(password)
                .enqueue(object : Callback<BooleanResponse> {
                    override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                        logException(t, 4, "resetPassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    // HTTP success alone is not enough. The body's operationStatus
                                    // decides between onResponse and onFailure.
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("resetPassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "resetPassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "resetPassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Handled exactly like resetPassword, but sent to the force-reset endpoint with the same
     * ResetPassword payload.
     */
    fun forceResetPassword(password: ResetPassword, callback: ServiceCallback<BooleanResponse>) {
        getServiceClientManager().getForgotPasswordAPI().forceResetPassword(password)
                .enqueue(object : Callback<BooleanResponse> {
                    override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                        logException(t, 4, "forceResetPassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    // A failed operation status ends in onFailure even though the
                                    // HTTP status was 2xx.
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("forceResetPassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "forceResetPassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "forceResetPassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * The reply carries only an operation status. A successful status is passed through as the
     * whole result.
     */
    fun forceResetUserName(name: ForceResetUserName, callback: ServiceCallback<OperationStatusResponse>) {
        // The API method is spelled forceResetUsername, while this wrapper and its log tag use
        // forceResetUserName.
        getServiceClientManager().getForgotPasswordAPI().forceResetUsername(name)
                .enqueue(object : Callback<OperationStatusResponse> {
                    override fun onFailure(call: Call<OperationStatusResponse>, t: Throwable) {
                        logException(t, 4, "forceResetUserName", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<OperationStatusResponse>, response: Response<OperationStatusResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("forceResetUserName"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "forceResetUserName"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "forceResetUserName", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Looks up the user name from the DMZTokenData, via the forgot-password API. A failed
     * operation status becomes a ServiceException, with no challenge path.
     */
    fun getUsername(dmzTokenData: DMZTokenData, callback: ServiceCallback<UserNameResponse>) {
        getServiceClientManager().getForgotPasswordAPI().getUsername(dmzTokenData)
                .enqueue(object : Callback<UserNameResponse> {
                    override fun onFailure(call: Call<UserNameResponse>, t: Throwable) {
                        logException(t, 4, "getUsername", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserNameResponse>, response: Response<UserNameResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("getUsername"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "getUsername"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "getUsername", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    fun addPhoneNumber(phoneNumber: PhoneNumber,
                       callback: ServiceCallback<UserDetailResponse>) {

        // The phone number is wrapped in PhoneNumberData for the request body. updatePhoneNumber
        // builds the same wrapper.
        val data = PhoneNumberData(phoneNumber)
        getServiceClientManager().getUserAuthAPI().addPhoneNumber(data)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "addPhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    // The reply is a full UserDetailResponse, so it goes through
                                    // the same handler as updateUserName.
                                    handleResponseUpdateUser("addPhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("addPhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "addPhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "addPhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    fun updatePhoneNumber(phoneNumberId: String,
                          phoneNumber: PhoneNumber,
                          callback: ServiceCallback<UserDetailResponse>) {
        val data = PhoneNumberData(phoneNumber)
        // The id selects which stored number is replaced. Only the wrapped number goes in the
        // body.
        getServiceClientManager().getUserAuthAPI().updatePhoneNumber(phoneNumberId, data)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "updatePhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("updatePhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("updatePhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "updatePhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "updatePhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    fun deletePhoneNumber(phoneNumberId: String, callback: ServiceCallback<UserDetailResponse>) {
        // Only the id is sent. The reply is still a full UserDetailResponse, handled like add and
        // update.
        getServiceClientManager().getUserAuthAPI().deletePhoneNumber(phoneNumberId)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "deletePhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            getServiceClientManager().updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    // Empty-body, HTTP-error and exception cases behave exactly as
                                    // in the other user-detail calls.
                                    handleResponseUpdateUser("deletePhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("deletePhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "deletePhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "deletePhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

}
