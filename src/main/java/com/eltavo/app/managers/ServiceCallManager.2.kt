package com.eltavo.app.managers

import android.util.Log
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.eltavo.app.BuildConfig
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AccountsProfileResponse
import com.eltavo.app.models.FeaturesProfileResponse
import com.eltavo.app.models.FetchServerTimeResponse
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.FireProblemResponse
import com.eltavo.app.models.GetConfigurationResponse
import com.eltavo.app.models.GetSyncLogResponse
import com.eltavo.app.models.MessageDescriptionRequest
import com.eltavo.app.models.MessagesActiveThreadRequest
import com.eltavo.app.models.MessagesActiveThreadResponse
import com.eltavo.app.models.MessagesDeleteThreadRequest
import com.eltavo.app.models.MessagesDeleteThreadResponse
import com.eltavo.app.models.MessagesProfileResponse
import com.eltavo.app.models.MessagesSendMessageResponse
import com.eltavo.app.models.MessagesThreadsResponse
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.LogHelper
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Each call on this class enqueues one Retrofit request and converts every outcome into one
 * ServiceCallback call. onResponse fires only for an HTTP 2xx with a non-null body and, for most
 * endpoints, a successful operationStatus; every other path goes to onFailure.
 */
class ServiceCallManager private constructor(serviceClientManager: ServiceClientManager, dataManager: DataManager, config: Config) {
    val serviceClientManager: ServiceClientManager = serviceClientManager
    val dataManager: DataManager = dataManager

    companion object {
        private var sharedInstance: ServiceCallManager? = null
        private const val TAG = "ServiceCallManager"

        /**
         * Only the first call's dataManager is used. Later calls return the existing instance and
         * ignore the argument.
         */
        fun getInstance(dataManager: DataManager): ServiceCallManager {
            // The lock on the companion object makes concurrent first calls build a single
            // instance instead of racing on sharedInstance.
            synchronized(this) {
                if (sharedInstance == null) {
                    // ServiceClientManager and Config are taken from their own singletons once,
                    // when this instance is created.
                    sharedInstance = ServiceCallManager(ServiceClientManager.getInstance(), dataManager, Config.getInstance())
                }
                return sharedInstance!!
            }
        }
    }

    /**** PROFILE */
    fun getUserProfile(callback: ServiceCallback<UserProfileResponse>) {
        // The profile getters share one flow. A transport failure is logged at INFO and passed on.
        // An HTTP response refreshes the session time, then is checked for status, body and
        // operationStatus in that order.
        serviceClientManager.profileAPI.userProfile.enqueue(object : Callback<UserProfileResponse> {
            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getUserProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>) {
                try {
                    // This runs before the status check, so a non-2xx response still refreshes the
                    // session time.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val userProfileResponse: UserProfileResponse? = response.body()
                        if (userProfileResponse != null) {
                            // An operationStatus failure goes straight to onFailure here without
                            // being logged. The messaging and system calls throw instead, so
                            // theirs are logged at ERROR.
                            if (!userProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(userProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, userProfileResponse)
                        } else callback.onFailure(call, getParsingError("getUserProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getUserProfile"))
                } catch (ex: Exception) {
                    // An exception thrown from inside callback.onResponse is caught here as well,
                    // so that callback then also receives onFailure.
                    logException(ex, Log.ERROR, "getUserProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getAccountsProfile(callback: ServiceCallback<AccountsProfileResponse>) {
        serviceClientManager.profileAPI.accountsProfile.enqueue(object : Callback<AccountsProfileResponse> {
            override fun onFailure(call: Call<AccountsProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAccountsProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<AccountsProfileResponse>, response: Response<AccountsProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val accountsProfileResponse: AccountsProfileResponse? = response.body()
                        if (accountsProfileResponse != null) {
                            if (!accountsProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(accountsProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, accountsProfileResponse)
                        } else callback.onFailure(call, getParsingError("getAccountsProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getAccountsProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getAccountsProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getFeaturesProfile(callback: ServiceCallback<FeaturesProfileResponse>) {
        serviceClientManager.profileAPI.featuresProfile.enqueue(object : Callback<FeaturesProfileResponse> {
            override fun onFailure(call: Call<FeaturesProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getFeaturesProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FeaturesProfileResponse>, response: Response<FeaturesProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val featuresProfileResponse: FeaturesProfileResponse? = response.body()
                        if (featuresProfileResponse != null) {
                            if (!featuresProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(featuresProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, featuresProfileResponse)
                        } else callback.onFailure(call, getParsingError("getFeaturesProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getFeaturesProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getFeaturesProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * The callback may be null when the caller only wants the stored financial profile refreshed.
     * Every failure path then ends silently apart from logging.
     */
    fun refreshAccounts(serviceCallback: ServiceCallback<FinancialProfileResponse>?) {
        serviceClientManager.accountAPI.refreshAccounts().enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshAccounts", "Retrofit")
                serviceCallback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val result = response.body()
                        // A successful response is handled by handleResponseFinancialProfile,
                        // which stores the profile before the callback runs.
                        if (result != null) handleResponseFinancialProfile("refreshAccounts", call, result, serviceCallback) else serviceCallback?.onFailure(call, getParsingError("refreshAccounts"))
                    } else serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshAccounts"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "refreshAccounts", "Exception")
                    serviceCallback?.onFailure(call, ex)
                }
            }
        })
    }

    fun refreshExternalAccounts(
        serviceCallback: ServiceCallback<FinancialProfileResponse>?) {
        serviceClientManager.accountAPI.refreshExternalAccounts().enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshExternalAccounts", "Retrofit")
                serviceCallback?.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            if (result.operationStatus.isSuccessful) {
                                result.financialProfileData?.financialProfile?.let {
                                    // On success the resync set is emptied before the new profile
                                    // is stored, so no account stays marked from an earlier
                                    // refresh.
                                    dataManager.clearResyncAccounts()
                                    dataManager.setFinancialProfile(it)
                                }
                                serviceCallback?.onResponse(call, result)
                            } else {
                                // An unsuccessful operationStatus still carries a profile. It is
                                // stored, and stale external accounts are marked for resync,
                                // before the callback gets onFailure.
                                result.financialProfileData?.financialProfile?.let {
                                    // The set is cleared first so that it holds only the accounts
                                    // marked by this response.
                                    dataManager.clearResyncAccounts()

                                    // external accounts last updated before this point are marked for resync
                                    val amountOfTimeToBeStale = 600
                                    // The cutoff is 600 units of whatever DateUtil.todayLongEpoch
                                    // returns. If that value were 10000, the cutoff would be 9400.
                                    // An account at 9399 would be marked, and one at 9400 would
                                    // not.
                                    val minimumAcceptableTimestamp =
                                        DateUtil.todayLongEpoch() - amountOfTimeToBeStale

                                    AccountUtils.accounts(it).forEach { account ->
                                        if (account.isExternalAccount) {
                                            // A null externalStatusAt becomes Long.MIN_VALUE, so
                                            // an external account with no status time is always
                                            // marked.
                                            if ((account.externalStatusAt
                                                    ?: Long.MIN_VALUE) < minimumAcceptableTimestamp
                                            ) {
                                                dataManager.addResyncAccount(account.accountId)
                                            }
                                        }
                                    }

                                    // The profile is stored after marking, so it and the resync
                                    // set come from the same response.
                                    dataManager.setFinancialProfile(it)
                                }

                                serviceCallback?.onFailure(call, ServiceException(result.operationStatus.descriptionForErrors()))
                            }
                        } else serviceCallback?.onFailure(call, getParsingError("refreshExternalAccounts"))
                    } else serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshExternalAccounts"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "refreshExternalAccounts", "Exception")
                    serviceCallback?.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * The call may be null and is handed to the callback unchanged. The response must already be a
     * parsed, non-null body.
     */
    fun handleResponseFinancialProfile(
        tag: String, call: Call<FinancialProfileResponse>?,
        financialProfileResponse: FinancialProfileResponse,
        callback: ServiceCallback<FinancialProfileResponse>?
    ) {
        // When the operationStatus fails, the profile in the response is not stored. With a null
        // callback the failure is dropped.
        if (!financialProfileResponse.operationStatus.isSuccessful) {
            if (callback != null) callback.onFailure(call, ServiceException(financialProfileResponse.operationStatus.descriptionForErrors()))
        } else {
            // A missing financialProfileData or financialProfile leaves the stored profile
            // unchanged, but the callback still gets onResponse.
            financialProfileResponse.financialProfileData?.financialProfile?.let {
                dataManager.setFinancialProfile(it)
            }
            callback?.onResponse(call, financialProfileResponse)
        }
    }

    fun getMessagesProfile(callback: ServiceCallback<MessagesProfileResponse>) {
        serviceClientManager.profileAPI.messagesProfile.enqueue(object : Callback<MessagesProfileResponse> {
            override fun onFailure(call: Call<MessagesProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getMessagesProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesProfileResponse>, response: Response<MessagesProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesProfileResponse: MessagesProfileResponse? = response.body()
                        if (messagesProfileResponse != null) {
                            if (!messagesProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(messagesProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, messagesProfileResponse)
                        } else callback.onFailure(call, getParsingError("getMessagesProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getMessagesProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getMessagesProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun setActiveThread(request: MessagesActiveThreadRequest?, considerDeletedThreads: Boolean?,
                        callback: ServiceCallback<MessagesActiveThreadResponse>) {
        // considerDeletedThreads is sent as "true", "false" or null. If the API returns no Call,
        // nothing is enqueued and the callback is never invoked.
        serviceClientManager!!.messageAPI.setActiveThread(request, considerDeletedThreads?.toString())?.enqueue(object : Callback<MessagesActiveThreadResponse?> {
            override fun onFailure(call: Call<MessagesActiveThreadResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "setActiveThread", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesActiveThreadResponse?>, response: Response<MessagesActiveThreadResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesActiveThreadResponse: MessagesActiveThreadResponse? = response.body()
                        if (messagesActiveThreadResponse != null) {
                            // Throwing routes the failure through the catch below, so it is logged
                            // at ERROR before reaching the callback as a ServiceException.
                            if (!messagesActiveThreadResponse.operationStatus.isSuccessful) throw ServiceException(messagesActiveThreadResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "setActiveThread OK")
                            callback.onResponse(call, messagesActiveThreadResponse)
                        } else callback.onFailure(call, getParsingError("setActiveThread"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "setActiveThread"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "setActiveThread", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getAllConversations(callback: ServiceCallback<MessagesThreadsResponse>) {
        // The !! throws a NullPointerException to the caller synchronously if no Call is returned.
        // The callback never sees it.
        serviceClientManager!!.messageAPI.allConversations!!.enqueue(object : Callback<MessagesThreadsResponse?> {
            override fun onFailure(call: Call<MessagesThreadsResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "getAllConversations", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesThreadsResponse?>, response: Response<MessagesThreadsResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val threadsResponse: MessagesThreadsResponse? = response.body()
                        if (threadsResponse != null) {
                            if (!threadsResponse.operationStatus.isSuccessful) throw ServiceException(threadsResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "getAllConversations OK")
                            callback.onResponse(call, threadsResponse)
                        } else callback.onFailure(call, getParsingError("getAllConversations"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getAllConversations"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getAllConversations", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun sendMessage(sendMessageRequest: MessageDescriptionRequest?, callback: ServiceCallback<MessagesSendMessageResponse>) {
        // As with setActiveThread, a null Call means no request and no callback.
        serviceClientManager!!.messageAPI.sendMessage(sendMessageRequest)?.enqueue(object : Callback<MessagesSendMessageResponse?> {
            override fun onFailure(call: Call<MessagesSendMessageResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "sendMessage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesSendMessageResponse?>, response: Response<MessagesSendMessageResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesSendMessageResponse: MessagesSendMessageResponse? = response.body()
                        if (messagesSendMessageResponse != null) {
                            if (!messagesSendMessageResponse.operationStatus.isSuccessful) throw ServiceException(messagesSendMessageResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "sendMessage OK")
                            callback.onResponse(call, messagesSendMessageResponse)
                        } else callback.onFailure(call, getParsingError("sendMessage"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "sendMessage"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "sendMessage", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun fetchServerTime(callback: ServiceCallback<FetchServerTimeResponse>) {
        // When this returns false, no request is made and the callback is never invoked.
        if(isServiceClientManagerInstantiated()!!) {
            // The callback receives onResponse or onFailure only when an HTTP response arrives.
            serviceClientManager!!.systemAPI.fetchServerTime()!!.enqueue(object : Callback<FetchServerTimeResponse?> {
                override fun onFailure(call: Call<FetchServerTimeResponse?>, t: Throwable) {
                    // Failures are only logged; the callback is not invoked here
                    logException(t, Log.INFO, "fetchServerTime", "Retrofit")
                }

                override fun onResponse(call: Call<FetchServerTimeResponse?>, response: Response<FetchServerTimeResponse?>) {
                    try {
                        serviceClientManager?.updateSessionTime()
                        if (response.isSuccessful) {
                            val serverTimeResponse: FetchServerTimeResponse? = response.body()
                            if (serverTimeResponse != null) {
                                if (!serverTimeResponse.operationStatus.isSuccessful) throw ServiceException(serverTimeResponse.operationStatus.descriptionForErrors())
                                LogHelper.log(TAG, "fetchServerTime OK")
                                callback.onResponse(call, serverTimeResponse)
                            } else callback.onFailure(call, getParsingError("fetchServerTime"))
                        } else callback.onFailure(call, getHttpStatusError(response.code(), "fetchServerTime"))
                    } catch (ex: Exception) {
                        logException(ex, Log.ERROR, "fetchServerTime", "Exception")
                        callback.onFailure(call, ex)
                    }
                }
            })
        }
    }

    fun getConfigurations(defaultValue: String?, callback: ServiceCallback<GetConfigurationResponse>) {
        // The !! on the returned Call fails synchronously in the caller, as in
        // getAllConversations.
        serviceClientManager!!.systemAPI.getConfigurations(defaultValue)!!.enqueue(object : Callback<GetConfigurationResponse?> {
            override fun onFailure(call: Call<GetConfigurationResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "getConfigurations", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<GetConfigurationResponse?>, response: Response<GetConfigurationResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    // The raw Response is logged only in debug builds.
                    if(BuildConfig.DEBUG) Log.i(TAG, "onResponse: $response")
                    if (response.isSuccessful) {
                        val getConfigurationResponse: GetConfigurationResponse? = response.body()
                        if (getConfigurationResponse != null) {
                            val responseBody = response.body()

                            if (responseBody != null) {
                                LogHelper.log(TAG, "getConfigurations OK")
                                // operationStatus is not checked here. Any non-null body is
                                // delivered as a success.
                                callback.onResponse(call, getConfigurationResponse)
                            } else {
                                callback.onFailure(call, getParsingError("getConfigurations"))
                            }
                        } else {
                            callback.onFailure(call, ServiceException(getConfigurationResponse!!.operationStatus.descriptionForErrors()))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getConfigurations"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getConfigurations", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getSyncLog(headers: MutableMap<String, String?>?, parameters: MutableMap<String, String?>?, callback: ServiceCallback<GetSyncLogResponse>) {
        // The header and parameter maps are forwarded as given and may be null.
        serviceClientManager!!.systemAPI.getSyncLog(headers, parameters)!!.enqueue(object : Callback<GetSyncLogResponse> {
            override fun onFailure(call: Call<GetSyncLogResponse>, t: Throwable) {
                logException(t, Log.ASSERT, "getSyncLog", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<GetSyncLogResponse>, response: Response<GetSyncLogResponse>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val body = response.body()

                        // Like getConfigurations, this passes any non-null body as a success
                        // without checking operationStatus.
                        if (body != null) {
                            LogHelper.log(TAG, "getSyncLog OK")
                            callback.onResponse(call, body)
                        } else callback.onFailure(call, getParsingError("getSyncLog"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getSyncLog"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getSyncLog", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun deleteMessageThread(deleteMessagesThreadRequest: MessagesDeleteThreadRequest?,
                            callback: ServiceCallback<MessagesDeleteThreadResponse>) {
        // A null Call from deleteMessageThread means nothing is sent and the callback is never
        // invoked.
        serviceClientManager!!.messageAPI.deleteMessageThread(deleteMessagesThreadRequest)?.enqueue(
                object : Callback<MessagesDeleteThreadResponse?> {
                    override fun onFailure(call: Call<MessagesDeleteThreadResponse?>, t: Throwable) {
                        logException(t, Log.ASSERT, "deleteMessageThread", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(
                            call: Call<MessagesDeleteThreadResponse?>,
                            response: Response<MessagesDeleteThreadResponse?>) {
                        try {
                            serviceClientManager?.updateSessionTime()
                            if (response.isSuccessful) {
                                val messagesDeleteThreadResponse: MessagesDeleteThreadResponse? = response.body()
                                if (messagesDeleteThreadResponse != null) {
                                    if (!messagesDeleteThreadResponse.operationStatus.isSuccessful) throw ServiceException(
                                            messagesDeleteThreadResponse.operationStatus.descriptionForErrors()
                                    )
                                    LogHelper.log(TAG, "deleteMessageThread OK")
                                    callback.onResponse(call, messagesDeleteThreadResponse)
                                } else callback.onFailure(call, getParsingError("deleteMessageThread"))
                            } else callback.onFailure(call, getHttpStatusError(response.code(), "deleteMessageThread"))
                        } catch (ex: Exception) {
                            logException(ex, Log.ERROR, "deleteMessageThread", "Exception")
                            callback.onFailure(call, ex)
                        }
                    }
                }
        )
    }

    fun fireProblem(problemCode: String?, callback: ServiceCallback<FireProblemResponse>) {
        // problemCode may be null and is forwarded unchanged. A null Call throws to the caller.
        serviceClientManager!!.problemManagementAPI.fireProblem(problemCode)!!.enqueue(object : Callback<FireProblemResponse?> {
            override fun onFailure(call: Call<FireProblemResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "fireProblem", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FireProblemResponse?>, response: Response<FireProblemResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val fireProblemResponse: FireProblemResponse? = response.body()
                        if (fireProblemResponse != null) {
                            if (!fireProblemResponse.operationStatus.isSuccessful) throw ServiceException(fireProblemResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "fireProblem OK")
                            callback.onResponse(call, fireProblemResponse)
                        } else callback.onFailure(call, getParsingError("fireProblem"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "fireProblem"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "fireProblem", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Returns true when the client manager is set. Otherwise it records a non-fatal report and
     * returns false, never null.
     */
    private fun isServiceClientManagerInstantiated(): Boolean? {
        serviceClientManager?.let {
            return true
        }

        // The report message depends on whether the data manager already holds a financial
        // profile.
        FirebaseCrashlytics.getInstance().recordException(Throwable(
            if(dataManager?.financialProfile?.isNotNull() ?: false)
                "serviceClientManager not yet instantiated"
            else
                "serviceClientManager not instantiated. user school in another device?"
        ))

        return false
    }
}
