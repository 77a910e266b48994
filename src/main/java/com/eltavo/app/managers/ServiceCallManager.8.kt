package com.eltavo.app.managers

import com.eltavo.app.exceptions.ACHLimitsException
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.Account
import com.eltavo.app.models.Error
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.PaymentAlert
import com.eltavo.app.models.PaymentOptionData
import com.eltavo.app.models.PaymentOptionsResponse
import com.eltavo.app.models.PlaidBulkAccounts
import com.eltavo.app.models.PlaidRequest
import com.eltavo.app.models.RegisterPaymentResponse
import com.eltavo.app.models.TransferDataModel
import com.eltavo.app.models.TransferRequest
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the Retrofit service calls and maps each response onto the ServiceCallback: network
 * failure, non-2xx status, null body and a failed operationStatus all go to onFailure. The
 * lateinit fields must be assigned before any method runs, or access throws
 * UninitializedPropertyAccessException.
 */
class ServiceCallManager {

    private lateinit var serviceClientManager: ServiceClientManager

    private lateinit var dataManager: DataManager

    private lateinit var config: Config

    fun exchangeTokensAuth(plaidRequest: PlaidRequest, callback: ServiceCallback<FinancialProfileResponse>) {
        val tokensAPI = serviceClientManager.getTokensAPI()
        val call = tokensAPI.authExchangeTokens(plaidRequest)
        call.enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                // Transport failures are logged under the "Retrofit" tag. Exceptions raised while
                // handling a response are logged under "Exception".
                logException(t, 4, "exchangeTokensAuth", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    // Refreshed on every HTTP response, including non-2xx ones, because the server
                    // was reached; a network failure leaves the session time unchanged.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val financialProfileResponse = response.body()
                        if (financialProfileResponse != null) {
                            handleResponseFinancialProfile("exchangeTokensAuth", call, financialProfileResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("exchangeTokensAuth"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "exchangeTokensAuth"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "exchangeTokensAuth", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    fun getPaymentOptions(paymentOptionData: PaymentOptionData, callback: ServiceCallback<PaymentOptionsResponse>) {
        val paymentsAPI = serviceClientManager.getPaymentsAPI()
        val call: Call<PaymentOptionsResponse> = paymentsAPI.getPaymentOptions(paymentOptionData)
        call.enqueue(object : Callback<PaymentOptionsResponse> {
            override fun onFailure(call: Call<PaymentOptionsResponse>, t: Throwable) {
                logException(t, 4, "getPaymentOptions", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentOptionsResponse>, response: Response<PaymentOptionsResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            // Unlike the register calls, this one has no step-up handling: any
                            // failed operationStatus becomes a ServiceException.
                            if (!registerPaymentResponse.operationStatus.isSuccessful) {
                                callback.onFailure(call, ServiceException(registerPaymentResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, registerPaymentResponse)
                            }

                        } else {
                            callback.onFailure(call, getParsingError("getPaymentOptions"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getPaymentOptions"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "getPaymentOptions", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    fun externalRegisterPayments(accountId: String, callback: ServiceCallback<RegisterPaymentResponse>) {
        val tokensAPI = serviceClientManager.getTokensAPI()
        val call: Call<RegisterPaymentResponse> = tokensAPI.registerPayments(accountId)
        call.enqueue(object : Callback<RegisterPaymentResponse> {
            override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                logException(t, 4, "externalRegisterPayments", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<RegisterPaymentResponse>, response: Response<RegisterPaymentResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            handleResponseRegisterPayment("externalRegisterPayments", call, registerPaymentResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("externalRegisterPayments"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "externalRegisterPayments"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "externalRegisterPayments", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    fun externalBulkRegisterPayments(accountIds: List<String>, callback: ServiceCallback<RegisterPaymentResponse>) {
        // All account IDs go in one request, so the whole batch gets a single shared response and
        // challenge.
        val body = PlaidBulkAccounts(accountIds)
        val tokensAPI = serviceClientManager.getTokensAPI()
        val call: Call<RegisterPaymentResponse> = tokensAPI.bulkRegisterPayments(body)
        call.enqueue(object : Callback<RegisterPaymentResponse> {
            override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                logException(t, 4, "externalBulkRegisterPayments", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<RegisterPaymentResponse>, response: Response<RegisterPaymentResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            handleResponseRegisterPayment("externalBulkRegisterPayments", call, registerPaymentResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("externalBulkRegisterPayments"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "externalBulkRegisterPayments"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "externalBulkRegisterPayments", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * A step-up challenge takes precedence over success or failure. If the status asks for a
     * challenge but no stepUpData is present, the response is handled as an ordinary success or
     * failure.
     */
    fun handleResponseRegisterPayment(tag: String, call: Call<RegisterPaymentResponse>, registerPaymentResponse: RegisterPaymentResponse, callback: ServiceCallback<RegisterPaymentResponse>) {
        if (hasStepUpChallenge(registerPaymentResponse.operationStatus)) {
            val stepUpData = registerPaymentResponse.registerPaymentData?.stepUpData
            if (stepUpData != null) {
                callback.onChallenge(call, stepUpData)
                return
            }
        }

        if (!registerPaymentResponse.operationStatus.isSuccessful) {
            // Only the first error, and only its first impacted resource, are looked at.
            val firstError: Error? = registerPaymentResponse.operationStatus.errors?.firstOrNull()
            val firstRefreshError: String? = firstError?.impactedResources?.firstOrNull()
            // Error 9317 reports the impacted resource together with the error description
            if (firstRefreshError != null && firstError?.errorCode == 9317) {
                // Sent as a plain Exception, not a ServiceException, in the form
                // "<resource>:<description>". Callers that split on type or on the first ':'
                // depend on this shape.
                callback.onFailure(call, Exception(firstRefreshError + ":" + registerPaymentResponse.operationStatus.descriptionForErrors()))
            } else {
                callback.onFailure(call, ServiceException(registerPaymentResponse.operationStatus.descriptionForErrors()))
            }
        } else {
            // The stored profile is replaced only when the response carries one, so a success
            // without a profile keeps the current one.
            if (registerPaymentResponse.registerPaymentData?.financialProfile != null) {
                dataManager.setFinancialProfile(registerPaymentResponse.registerPaymentData?.financialProfile)
            }
            callback.onResponse(call, registerPaymentResponse)
        }
    }

    fun createPayment(paymentType: String, transferDataModel: TransferDataModel, callback: ServiceCallback<TransferResponse>, paymentAlert: PaymentAlert?) {
        val transferRequest = TransferRequest(transferDataModel, paymentAlert)
        // Worked out before the call is sent, from the accounts as they are before this transfer.
        // Only "a2a" transfers can count as goal transfers.
        var isGoalTransfer = false
        if (paymentType == "a2a") {
            // The source account is checked first; the destination is looked up only when the
            // source has no goal. An account missing from the profile counts as having no goal.
            val fromAccount: Account? = AccountUtils.getAccount(dataManager.financialProfile.value, transferRequest.transferDataModel.fromAccountId)
            if (fromAccount?.goal != null) {
                isGoalTransfer = true
            } else {
                val toAccount: Account? = AccountUtils.getAccount(dataManager.financialProfile.value, transferRequest.transferDataModel.toAccountId)
                if (toAccount?.goal != null) {
                    isGoalTransfer = true
                }
            }
        }
        val paymentsAPI = serviceClientManager.getPaymentsAPI()
        val call = paymentsAPI.createPayment(paymentType, transferRequest)
        call.enqueue(object : Callback<TransferResponse> {
            override fun onFailure(call: Call<TransferResponse>, t: Throwable) {
                logException(t, 4, "createPayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse>, response: Response<TransferResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // Both refresh flags are set for any HTTP response, including error statuses
                    // and failed operations, but not when the request itself fails in onFailure.
                    dataManager.transactionRefreshNeeded = true
                    dataManager.transactionByDateRangeRefreshNeeded = true

                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {

                            if (transferResponse.operationStatus.isSuccessful) {
                                // The profile from this response is handed to dataManager, and
                                // scheduled payments are updated, before the caller's onResponse
                                // runs.
                                dataManager.setFinancialProfile(transferResponse.transferResponseModel?.financialProfile, isGoalTransfer)
                                dataManager.scheduledPayments.updatePaymentsForTransfer(this@ServiceCallManager)
                                callback.onResponse(call, transferResponse)
                            } else {
                                val siteProfile = dataManager.siteProfile.value
                                val siteConfig = siteProfile?.config

                                // Error 8439 on an account-to-account transfer means a transfer limit was hit
                                if (siteProfile != null && siteConfig != null && siteConfig.enableTransferLimits == true
                                        && paymentType == "a2a"
                                        && transferResponse.operationStatus.hasErrorWithCode(8439)) {
                                    // Only raised when a site profile with a config is loaded and
                                    // enableTransferLimits is true. Otherwise the same 8439 error
                                    // reaches the caller as a plain ServiceException.
                                    callback.onFailure(call, ACHLimitsException(transferResponse.operationStatus.descriptionForErrors()))
                                } else {
                                    callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                                }
                            }
                        } else {
                            callback.onFailure(call, getParsingError("createPayment"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "createPayment"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "createPayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

}
