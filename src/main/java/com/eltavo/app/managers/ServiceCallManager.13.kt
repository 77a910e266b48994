package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.Account
import com.eltavo.app.models.AlwaysMfaResponse
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.BulkUiFlagDeleteRequest
import com.eltavo.app.models.GoalsSummaryResponse
import com.eltavo.app.models.RefreshGoalResponse
import com.eltavo.app.models.UIFlagsResponse
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Wraps each Retrofit call and reports through ServiceCallback. Each outcome ends in exactly one
 * callback: onResponse only when the HTTP status, the body and operationStatus all succeed;
 * otherwise onFailure with an HTTP status error, a parsing error, or a ServiceException built from
 * operationStatus.
 */
class ServiceCallManager(val serviceClientManager: ServiceClientManager, val dataManager: DataManager) {
    /**
     * On success, the returned features are stored in dataManager before the callback runs, so the
     * caller already sees the new features.
     */
    fun updateFeature(featureId: String, callback: ServiceCallback<UserProfileResponse>) {
        val userProfileCall = serviceClientManager.featureAPI.updateFeature(featureId)

        userProfileCall.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    // This runs before any status check, so HTTP error answers and failed
                    // operationStatus still refresh the session time. Transport failures in
                    // onFailure do not.
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                // A successful operationStatus with no features in the payload is
                                // reported as a parsing error, and nothing is stored.
                                resp.userProfileData?.features?.let { features ->
                                    // On success store the updated features
                                    dataManager.setFeatures(features)
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("updateFeature"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("updateFeature"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updateFeature"))
                    }
                } catch (e: Exception) {
                    // This also catches exceptions thrown by callback.onResponse itself, so the
                    // caller can get onFailure after onResponse has already run.
                    logException(e, Log.ERROR, "updateFeature", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                // Transport failures are logged at INFO and processing exceptions at ERROR, so
                // network drops stay out of the error-level log.
                logException(t, Log.INFO, "updateFeature", "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    //This function gets a boolean response for the users current setting
    fun getAlwaysMfa(callback: ServiceCallback<AlwaysMfaResponse>) {
        // Unlike the calls that change settings, this read does not call updateSessionTime.
        val response = serviceClientManager.userAuthAPI.getAlwaysMfa()
        response.enqueue(object : Callback<AlwaysMfaResponse> {
            override fun onResponse(
                call: Call<AlwaysMfaResponse>,
                response: Response<AlwaysMfaResponse>
            ) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("getAlwaysMfa"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getAlwaysMfa"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getAlwaysMfa", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<AlwaysMfaResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAlwaysMfa", "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    //This function sets or clears the users always-MFA setting
    fun setAlwaysMfa(alwaysMfa: Boolean, callback: ServiceCallback<BooleanResponse>) {

        // True calls the set endpoint and false calls the delete endpoint, so both directions
        // share one success and failure path.
        val response: Call<BooleanResponse> = if (alwaysMfa) {
            serviceClientManager.userAuthAPI.setAlwaysMfa()
        } else {
            serviceClientManager.userAuthAPI.deleteAlwaysMfa()
        }

        response.enqueue(object : Callback<BooleanResponse> {
            override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("setAlwaysMfa"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "setAlwaysMfa"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "setAlwaysMfa", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                logException(t, Log.INFO, "setAlwaysMfa", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    fun setUIFlag(uiFlag: String, callback: ServiceCallback<UserProfileResponse>) {
        // The flag is added to the cached profile before the request is sent and stays there
        // whatever the server answers. If no profile is cached yet, this step is skipped and the
        // request still goes out.
        dataManager.userProfile.value?.addUiFlag(uiFlag)
        val response = serviceClientManager.userAuthAPI.setUIFlag(uiFlag)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                // The returned profile is only checked for presence. The cached
                                // copy is reloaded by refreshUserProfile rather than taken from
                                // this response.
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("setUIFlag"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("setUIFlag"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "setUIFlag"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "setUIFlag", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "setUIFlag", "Retrofit")
                callback.onFailure(call, t)
            }
        })

    }

    /**
     * This overload for account-level flags checks only the HTTP status and the body. It does not
     * look at operationStatus, does not update session time and does not log.
     */
    fun setUIFlag(account: Account, uiFlag: UIFlags, callback: ServiceCallback<UIFlagsResponse>) {
        val call = serviceClientManager.accountAPI.setUIFlag(account.accountId, uiFlag.flag)

        call.enqueue(object : Callback<UIFlagsResponse> {
            override fun onResponse(call: Call<UIFlagsResponse>, response: Response<UIFlagsResponse>) {
                val body = response.body()
                // A successful status with an empty body is treated as a failure.
                if (response.isSuccessful && body != null) {
                    callback.onResponse(call, body)
                } else {
                    // HttpException is built even when the status was successful but the body was
                    // null. The caller then sees the success code inside the exception.
                    callback.onFailure(call, HttpException(response))
                }
            }

            override fun onFailure(call: Call<UIFlagsResponse>, t: Throwable) {
                // The throwable is passed on unchanged and is not logged here.
                callback.onFailure(call, t)
            }
        })
    }

    fun deleteUIFlag(uiFlag: String, callback: ServiceCallback<UserProfileResponse>) {
        // The flag is removed from the cached profile before the request is sent and is not
        // restored if the call fails. If no profile is cached, only the server call is made.
        dataManager.userProfile.value?.deleteUiFlag(uiFlag)
        val response = serviceClientManager.userAuthAPI.deleteUIFlag(uiFlag)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("deleteUIFlag"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("deleteUIFlag"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deleteUIFlag"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deleteUIFlag", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "deleteUIFlag", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    fun deleteUIFlags(deleteRequest: BulkUiFlagDeleteRequest, callback: ServiceCallback<UserProfileResponse>) {
        // Each listed flag is removed locally first. An empty list changes nothing locally, but
        // the request is still sent.
        for(uiFlag in deleteRequest.uiFlags) {
            dataManager.userProfile.value?.deleteUiFlag(uiFlag)
        }
        // The whole request object is sent in one call, so the server removes all the flags
        // together or reports one failure.
        val response = serviceClientManager.userAuthAPI.deleteUIFlags(deleteRequest)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("deleteUIFlags"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("deleteUIFlags"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deleteUIFlags"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deleteUIFlags", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "deleteUIFlags", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Read-only call with no updateSessionTime. Only a successful operationStatus reaches
     * onResponse.
     */
    fun getGoalsSummary(callback: ServiceCallback<GoalsSummaryResponse>) {
        val response = serviceClientManager.goalAPI.getGoalsSummary()

        response.enqueue(object : Callback<GoalsSummaryResponse> {
            override fun onResponse(call: Call<GoalsSummaryResponse>, response: Response<GoalsSummaryResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("getGoalsSummary"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getGoalsSummary"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getGoalsSummary", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<GoalsSummaryResponse>, t: Throwable) {
                logException(t, Log.INFO, "getGoalsSummary", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * goalId is passed to the endpoint unchecked. Like getGoalsSummary, this call does not update
     * session time.
     */
    fun refreshGoal(goalId: String, callback: ServiceCallback<RefreshGoalResponse>) {
        val response = serviceClientManager.goalAPI.refreshGoal(goalId)

        response.enqueue(object : Callback<RefreshGoalResponse> {
            override fun onResponse(call: Call<RefreshGoalResponse>, response: Response<RefreshGoalResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("refreshGoal"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "refreshGoal"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "refreshGoal", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<RefreshGoalResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshGoal", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }
}
