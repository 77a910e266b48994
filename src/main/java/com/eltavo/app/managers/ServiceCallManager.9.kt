package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ACHLimitsException
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AddPayee
import com.eltavo.app.models.AddPayeeData
import com.eltavo.app.models.OptInMessageResponse
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.Payment
import com.eltavo.app.models.TransferDataModel
import com.eltavo.app.models.TransferRequest
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.models.UpdatePayee
import com.eltavo.app.models.UpdatePayeeData
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.viewmodels.sort
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Every method here enqueues one Retrofit call and ends each outcome in exactly one callback
 * method: onResponse, onFailure, or onChallenge for payees. Calls return before the request
 * completes.
 */
class ServiceCallManager private constructor(
    val serviceClientManager: ServiceClientManager,
    val dataManager: DataManager,
    val config: Config
) {
    /**
     * Update an existing payment.
     *
     * @param paymentType The payment type of the payment to update.
     *
     * @param paymentId Id of payment to update.
     *
     * @param transferDataModel The data for updating the payment.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun updatePayment(paymentType: String, paymentId: String, transferDataModel: TransferDataModel, callback: ServiceCallback<TransferResponse>) {
        val request = TransferRequest(transferDataModel)
        // Goal status is read from the financial profile before the request is sent. The success
        // path replaces that profile, so it has to be captured here. Only "a2a" payments can be a
        // goal flow.
        var isGoalFlow = false
        if (paymentType == "a2a") {
            // Determine whether this is a goal flow (from an account to a goal or from a goal to an account)
            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, request.transferDataModel.fromAccountId)
            // The to-account is looked up only when the from-account is not a goal. A transfer is
            // a goal flow if either side has a goal.
            if (fromAccount?.goal != null) {
                isGoalFlow = true
            } else {
                // check to account to see if it is a goal
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value, request.transferDataModel.toAccountId)
                if (toAccount?.goal != null) {
                    isGoalFlow = true
                }
            }
        }
        val service: Call<TransferResponse> = serviceClientManager.paymentsAPI.updatePayment(paymentType, paymentId, request)
        service.enqueue(object : Callback<TransferResponse?> {
            override fun onFailure(call: Call<TransferResponse?>, t: Throwable) {
                // Transport failures are logged at INFO. Exceptions raised while handling a
                // response are logged at ERROR.
                logException(t, Log.INFO, "updatePayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse?>, response: Response<TransferResponse?>) {
                try {
                    // The session time is refreshed whenever the server answered, even with an
                    // error status. Transport failures go to onFailure above and do not refresh
                    // it.
                    serviceClientManager.updateSessionTime()
                    // Both refresh flags are set for any HTTP response, including error statuses
                    // and failed operations. They are set before the body is checked, so a
                    // rejected update still marks transactions stale.
                    dataManager.setTransactionRefreshNeeded(true)
                    dataManager.setTransactionByDateRangeRefreshNeeded(true)
                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {
                            // There are three outcomes. Success updates the data and reports the
                            // response. Error 8439 on an "a2a" payment becomes ACHLimitsException,
                            // but only when the site config enables transfer limits. Any other
                            // error becomes ServiceException.
                            if (transferResponse.operationStatus.isSuccessful) {
                                // The profile is replaced before the scheduled payments are
                                // updated, and both happen before the caller is notified. This
                                // lets the caller read fresh data in onResponse. The profile
                                // passed may be null if the response model or its profile is
                                // missing.
                                dataManager.setFinancialProfile(transferResponse.getTransferResponseModel()?.financialProfile, isGoalFlow)
                                dataManager.getScheduledPayments().updatePaymentsForTransfer(this@ServiceCallManager)
                                callback.onResponse(call, transferResponse)
                            } else if (dataManager.getSiteProfile().value?.config?.enableTransferLimits == true && paymentType == "a2a" && transferResponse.operationStatus.hasErrorWithCode(8439)) {
                                // special case for transfer limit
                                callback.onFailure(call, ACHLimitsException(transferResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            // A 2xx response with no parsable body is treated as a failure, not an
                            // empty success.
                            callback.onFailure(call, getParsingError("updatePayment"))
                        }
                    } else {
                        // A non-2xx status is reported with its HTTP code. The body is not read.
                        callback.onFailure(call, getHttpStatusError(response.code(), "updatePayment"))
                    }
                } catch (e: Exception) {
                    // This also catches exceptions thrown by the caller's own onResponse. In that
                    // case the same callback can receive onFailure after onResponse.
                    logException(e, Log.ERROR, "updatePayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Delete an existing payment.
     *
     * @param payment The Payment object from which to get the
     * data needed to create the request for the web service.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun deletePayment(payment: Payment, callback: ServiceCallback<TransferResponse>) {
        // Both ids must be non-null. Otherwise a NullPointerException is thrown from this method
        // before any request is sent, and the callback is never called.
        val paymentType = payment.paymentType!!
        val paymentId = payment.paymentId!!
        var isGoalFlow = false
        if (paymentType == "a2a") {
            // Determine whether this is a goal flow (from an account to a goal or from a goal to an account)
            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, payment.fromAccountId)
            if (fromAccount?.goal != null) {
                isGoalFlow = true
            } else {
                // check to account to see if it is a goal
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value, payment.toAccountId)
                if (toAccount?.goal != null) {
                    isGoalFlow = true
                }
            }
        }
        val service: Call<TransferResponse> = serviceClientManager.paymentsAPI.deletePayment(paymentType, paymentId)
        service.enqueue(object : Callback<TransferResponse?> {
            override fun onFailure(call: Call<TransferResponse?>, t: Throwable) {
                logException(t, Log.INFO, "deletePayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse?>, response: Response<TransferResponse?>) {
                try {
                    // Unlike updatePayment, no transaction refresh flags are set here.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {
                            if (transferResponse.operationStatus.isSuccessful) {
                                // The goal-flow flag computed before the request decides how the
                                // new profile is applied.
                                dataManager.setFinancialProfile(transferResponse.getTransferResponseModel()?.financialProfile, isGoalFlow)
                                // The deleted payment is removed from the local scheduled list
                                // only after the server confirms success. A failed delete leaves
                                // that list unchanged.
                                dataManager.getScheduledPayments().deletePayment(paymentId)
                                callback.onResponse(call, transferResponse)
                            } else {
                                callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("deletePayment"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deletePayment"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deletePayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Get payees.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun getPayees(callback: ServiceCallback<PayeeResponse>) {
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.getPayees()
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "getPayees", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            // All payee calls share one result handler, so the cached payee list
                            // is updated the same way after a get, create, update or delete.
                            handleResponsePayee("getPayees", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("getPayees"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getPayees"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getPayees", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Add a payee.
     *
     * @param addPayee The data for the payee to add.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun createPayee(addPayee: AddPayee, callback: ServiceCallback<PayeeResponse>) {
        // The payee is wrapped in AddPayeeData to match the request body shape expected by
        // createPayee.
        val addPayeeData = AddPayeeData(addPayee)
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.createPayee(addPayeeData)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "createPayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("createPayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("createPayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "createPayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "createPayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Update a payee with updated information.
     *
     * @param payeeId Id of payee to update.
     *
     * @param updatePayee The data for the payee to update.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun updatePayee(payeeId: String, updatePayee: UpdatePayee, callback: ServiceCallback<PayeeResponse>) {
        // The payee id travels separately from the wrapped update data.
        val updatePayeeData = UpdatePayeeData(updatePayee)
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.updatePayee(payeeId, updatePayeeData)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "updatePayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("updatePayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("updatePayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updatePayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updatePayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Delete an existing payee.
     *
     * @param payeeId Id of payee to delete.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun deletePayee(payeeId: String, callback: ServiceCallback<PayeeResponse>) {
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.deletePayee(payeeId)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "deletePayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("deletePayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("deletePayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deletePayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deletePayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Handles the payee response from the payee service calls.
     * @param tag Service tag.
     * @param call Retrofit call.
     * @param payeeResponse The payee response.
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun handleResponsePayee(tag: String, call: Call<PayeeResponse?>?, payeeResponse: PayeeResponse, callback: ServiceCallback<PayeeResponse>) {
        // The payee cache has three states. A sorted list means success, and an empty list means
        // success with no payees. Null means the last call failed and the list is unknown. A
        // step-up challenge leaves the cache untouched.
        if (payeeResponse.operationStatus.isSuccessful) {
            // The server's full payee list replaces the cache on every successful payee call, not
            // just the changed entry.
            val payees = payeeResponse.payeeData?.payees
            if (payees != null) {
                dataManager.setPayeeList(sort(payees))
            } else {
                dataManager.setPayeeList(emptyList())
            }
            callback.onResponse(call, payeeResponse)
        } else {
            // A challenge is raised only when the status flags one and step-up data is also
            // present. A flagged challenge without data falls through to an ordinary failure.
            if (hasStepUpChallenge(payeeResponse.operationStatus)) {
                // if payeeData and stepUpData are not null, then return a step-up challenge
                val stepUpData = payeeResponse.payeeData?.stepUpData
                if (stepUpData != null) {
                    callback.onChallenge(call, stepUpData)
                    // Returning here keeps the challenge from also clearing the payee list or
                    // reporting a failure.
                    return
                }
            }
            // The list is set to null rather than emptied, so that observers can tell a failed
            // load from a payee list that is truly empty.
            dataManager.setPayeeList(null)
            val description = payeeResponse.operationStatus.descriptionForErrors()
            callback.onFailure(call, ServiceException(description))
        }
    }

    /**
     * Get all opt-in messages.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun allOptInMessages(callback: ServiceCallback<OptInMessageResponse>) {
        // Opt-in messages come from alertsAPI, not paymentsAPI. Handling of the body is delegated
        // to handleResponseOptInMessage.
        val service: Call<OptInMessageResponse> = serviceClientManager.alertsAPI.allOptInMessages()
        service.enqueue(object : Callback<OptInMessageResponse?> {
            override fun onFailure(call: Call<OptInMessageResponse?>, t: Throwable) {
                logException(t, Log.INFO, "allOptInMessages", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<OptInMessageResponse?>, response: Response<OptInMessageResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val optInMessageResponse = response.body()
                        if (optInMessageResponse != null) {
                            // The service tag is passed through so that the handler's errors and
                            // logs name this call.
                            handleResponseOptInMessage("allOptInMessages", call, optInMessageResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("allOptInMessages"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "allOptInMessages"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "allOptInMessages", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }
}
