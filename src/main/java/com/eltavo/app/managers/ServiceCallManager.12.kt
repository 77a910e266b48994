package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AccountResponse
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.PhoneNumberPrimaryUserData
import com.eltavo.app.models.PhoneNumberPrimaryUserDataDetail
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Service calls that update users, emails, phone numbers, validation and accounts,
// together with their response handling. The class members they use from elsewhere are:
//   fun logException(t: Throwable, severity: Int, service: String, function: String)
//   fun getHttpStatusError(responseCode: Int, service: String): Exception
//   fun getParsingError(service: String): Exception
//   private fun hasStepUpChallenge(operationStatus: OperationStatus): Boolean
//   private fun convertMapToJSONRequestBody(map: Map<String, Any?>): RequestBody
//   fun handleResponseFinancialProfile(tag: String, call: Call<FinancialProfileResponse>, financialProfileResponse: FinancialProfileResponse, callback: ServiceCallback<FinancialProfileResponse>)
class ServiceCallManager(val serviceClientManager: ServiceClientManager,
                         private val dataManager: DataManager) {

    /**
     * Sends the body as {"email": {"email": email}} for the address identified by emailId. The
     * response goes through handleResponseUpdateUser, so a success also replaces the stored user
     * profile.
     */
    fun updateEmail(emailId: String, email: String, callback: ServiceCallback<UserDetailResponse>) {
        val emailMap = HashMap<String, Any>()
        emailMap["email"] = email

        val map = HashMap<String, Any>()
        map["email"] = emailMap

        serviceClientManager.userAuthAPI.updateEmail(emailId, convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<UserDetailResponse> {
                // Transport failures with no HTTP response are logged at INFO and passed on
                // unchanged. The session time is not refreshed on this path.
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateEmail", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        // The session time is refreshed for every HTTP response, including non-2xx
                        // ones, before the status is checked.
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("updateEmail", call, data, callback)
                            } else {
                                // A 2xx response with an empty or unparsed body is reported as a
                                // parsing error tagged with the service name.
                                callback.onFailure(call, getParsingError("updateEmail"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateEmail"))
                        }
                    } catch (e: Exception) {
                        // Failures during response handling are logged at ERROR, while transport
                        // failures are logged at INFO.
                        logException(e, Log.ERROR, "updateEmail", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * Uses the same body shape as updateEmail, but without an id.
     */
    fun addEmail(email: String, callback: ServiceCallback<UserDetailResponse>) {
        val emailMap = HashMap<String, Any>()
        emailMap["email"] = email

        val map = HashMap<String, Any>()
        map["email"] = emailMap

        serviceClientManager.userAuthAPI.addEmail(convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<UserDetailResponse> {
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "addEmail", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("addEmail", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("addEmail"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "addEmail"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "addEmail", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * Sends a decoded UserDetailResponse to exactly one of onChallenge, onResponse or onFailure.
     * call may be null, so this can be used without a Retrofit call; it is only passed through.
     */
    fun handleResponseUpdateUser(tag: String, call: Call<UserDetailResponse>?, userDetailResponse: UserDetailResponse, callback: ServiceCallback<UserDetailResponse>) {
        if (!userDetailResponse.operationStatus.isSuccessful) {
            // A challenge is delivered only when userDetail and its stepUpData are both present.
            // Otherwise the failing status falls through to a ServiceException.
            if (hasStepUpChallenge(userDetailResponse.operationStatus)) {
                // A step-up challenge is passed to onChallenge instead of reporting a failure
                val userDetail = userDetailResponse.userDetail
                if (userDetail != null) {
                    val stepUpData = userDetail.stepUpData
                    if (stepUpData != null) {
                        callback.onChallenge(call, stepUpData)
                        return
                    }
                }
            }
            callback.onFailure(call, ServiceException(userDetailResponse.operationStatus.descriptionForErrors()))
        } else {
            val userDetail = userDetailResponse.userDetail
            if (userDetail != null) {
                val userProfile = userDetail.userProfile
                if (userProfile != null) {
                    // The profile is stored before onResponse runs, so the callback already sees
                    // the updated profile in dataManager.
                    dataManager.setUserProfile(userProfile)
                    callback.onResponse(call, userDetailResponse)
                    return
                }
            }
            // A successful status without userDetail or userProfile counts as a parsing error, not
            // a success.
            callback.onFailure(call, getParsingError(tag))
        }
    }

    /**
     * The caller's fields are wrapped as {"user": map}, so map holds only the inner user fields.
     */
    fun updateUser(userId: String, map: Map<String, Any>, callback: ServiceCallback<UserDetailResponse>) {
        val userDetailMap = HashMap<String, Any>()
        userDetailMap["user"] = map

        serviceClientManager.userAuthAPI.updateUser(userId, convertMapToJSONRequestBody(userDetailMap))
            .enqueue(object : Callback<UserDetailResponse> {
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateUser", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("updateUser", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("updateUser"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateUser"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "updateUser", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * Sends a typed PhoneNumberPrimaryUserData instead of a map body. A null phoneNumberId is
     * passed through as it is.
     */
    fun updateUserPrimaryPhoneNumber(userId: String, phoneNumberId: String?, callback: ServiceCallback<UserDetailResponse>) {
        serviceClientManager.userAuthAPI.updateUserPrimaryNumber(userId,
            PhoneNumberPrimaryUserData(
                PhoneNumberPrimaryUserDataDetail(phoneNumberId)
            )
        ).enqueue(object : Callback<UserDetailResponse> {
            override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "updateUserPrimaryPhoneNumber", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            handleResponseUpdateUser("updateUserPrimaryPhoneNumber", call, data, callback)
                        } else {
                            callback.onFailure(call, getParsingError("updateUserPrimaryPhoneNumber"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updateUserPrimaryPhoneNumber"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updateUserPrimaryPhoneNumber", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The map is sent as the body without wrapping. No profile is stored here; a successful status
     * alone leads to onResponse.
     */
    fun validateUser(siteId: String, map: Map<String, Any>, callback: ServiceCallback<LoginDetailResponse>) {
        serviceClientManager.userAPI.validateUser(siteId, convertMapToJSONRequestBody(map)).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "validateUser", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            // A 2xx response with an unsuccessful operationStatus is reported as a
                            // ServiceException, not as an HTTP error.
                            if (data.operationStatus.isSuccessful) {
                                callback.onResponse(call, data)
                            } else {
                                callback.onFailure(call, ServiceException(data.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("validateUser"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "validateUser"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "validateUser", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The map is sent unwrapped. The result goes through handleResponseFinancialProfile, which
     * deleteAccount also uses.
     */
    fun updateAccount(accountId: String, map: Map<String, Any>, callback: ServiceCallback<FinancialProfileResponse>) {
        serviceClientManager.accountAPI.updateAccount(accountId, convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateAccount", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseFinancialProfile("updateAccount", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("updateAccount"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateAccount"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "updateAccount", "Exception")
                        callback.onFailure(call, e)
                    }
                }
            })
    }

    fun getAccount(accountId: String, callback: ServiceCallback<AccountResponse>) {
        serviceClientManager.accountAPI.account(accountId).enqueue(object : Callback<AccountResponse> {
            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAccount", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            if (data.operationStatus.isSuccessful) {
                                // A successful status whose accountData holds no account is
                                // reported as a parsing error.
                                if (data.accountData.account != null) {
                                    callback.onResponse(call, data)
                                } else {
                                    callback.onFailure(call, getParsingError("getAccount"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(data.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getAccount"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getAccount"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getAccount", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * No request body is sent. The response is handled the same way as in updateAccount.
     */
    fun deleteAccount(accountId: String, callback: ServiceCallback<FinancialProfileResponse>) {
        serviceClientManager.accountAPI.deleteAccount(accountId)
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "deleteAccount", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseFinancialProfile("deleteAccount", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("deleteAccount"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "deleteAccount"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "deleteAccount", "Exception")
                        callback.onFailure(call, e)
                    }
                }
            })
    }
}
