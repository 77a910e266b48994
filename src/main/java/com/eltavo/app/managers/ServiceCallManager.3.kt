package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.PaymentHistoryResponse
import com.eltavo.app.models.PaymentsResponse
import com.eltavo.app.models.SiteProfileResponse
import com.eltavo.app.models.TransactionImagesResponse
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.restservices.ServiceCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Runs the service calls for payments, transactions, transaction images and site profiles,
 * stores the results in the DataManager and hands them to the callbacks.
 */
class ServiceCallManager {

    val serviceClientManager = ServiceClientManager.getInstance()
    val dataManager = DataManager.getInstance()

    fun getCompletedPaymentsByPage(count: Int, offset: Int?, callback: ServiceCallback<PaymentHistoryResponse>): Call<PaymentHistoryResponse> {
        val call = serviceClientManager.paymentsAPI.getPaymentsCompleted(count, offset)

        call.enqueue(object : Callback<PaymentHistoryResponse> {
            override fun onFailure(call: Call<PaymentHistoryResponse>, t: Throwable) {
                // Transport failures are logged at INFO level, while exceptions raised while
                // handling a response are logged at ERROR.
                logException(t, Log.INFO, "getCompletedPaymentsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentHistoryResponse>, response: Response<PaymentHistoryResponse>) {
                try {
                    // The session time is refreshed on every HTTP response, error codes included,
                    // but not on transport failures.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val paymentsResponse = response.body()
                        paymentsResponse?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    // A failed operation status clears the completed list and
                                    // leaves it marked as not at its end.
                                    dataManager.completedPayments.setPayments(null,false)
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    // A null or zero offset marks the first page, so the stored
                                    // list is replaced; any other offset appends to it.
                                    if (0 == offset?:0)
                                        // The second argument is true when fewer than 100 entries
                                        // arrive, whatever count was asked for; 37 entries gives
                                        // true, 100 gives false.
                                        dataManager.completedPayments.setPayments(responseObject.paymentHistoryData?.paymentHistory, (responseObject.paymentHistoryData?.paymentHistory?.size?:0) < 100)
                                    else
                                        dataManager.completedPayments.appendPayments(responseObject.paymentHistoryData?.paymentHistory, (responseObject.paymentHistoryData?.paymentHistory?.size?:0) < 100)

                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getCompletedPaymentsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getCompletedPaymentsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getCompletedPaymentsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })

        // Returned so the caller can cancel it; Retrofit reports a cancelled call through
        // onFailure.
        return call
    }

    fun getScheduledPaymentsByPage(count : Int, offset : Int?, callback: ServiceCallback<PaymentsResponse>) : Call<PaymentsResponse> {

        val call = serviceClientManager.paymentsAPI.getPaymentsScheduled(count, offset)

        call.enqueue(object : Callback<PaymentsResponse> {
            override fun onFailure(call: Call<PaymentsResponse>, t: Throwable) {
                logException(t, Log.INFO, "getScheduledPaymentsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentsResponse>, response: Response<PaymentsResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val paymentsResponse = response.body()
                        paymentsResponse?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    // A failed operation status clears the scheduled list and
                                    // leaves it marked as not at its end.
                                    dataManager.scheduledPayments.setPayments(null, false)
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    if (0 == offset?:0)
                                        // The page is treated as the last when it holds fewer than
                                        // count entries; with count 20, 12 entries gives true,
                                        // while exactly 20 gives false, so one more page may still
                                        // be asked for.
                                        dataManager.scheduledPayments.setPayments(responseObject.paymentsData?.payments, (responseObject.paymentsData?.payments?.size?:0) < count)
                                    else
                                        dataManager.scheduledPayments.appendPayments(responseObject.paymentsData?.payments, (responseObject.paymentsData?.payments?.size?:0) < count)

                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getScheduledPaymentsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getScheduledPaymentsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getScheduledPaymentsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }

        })

        return call
    }


    fun getTransactionsByPage(accountId : String, count: Int, offset : Int?, callback: ServiceCallback<TransactionResponse>) : Call<TransactionResponse> {
        val call = serviceClientManager.transactionAPI.getNextTransactions(accountId, count, offset, false)

        call.enqueue(object : Callback<TransactionResponse> {
            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                logException(t, Log.INFO, "getTransactionsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionResponse>, response: Response<TransactionResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // The refresh flag is cleared for any HTTP response, even an error code or a
                    // failed status, but stays set after a transport failure.
                    dataManager.setTransactionRefreshNeeded(false)
                    if (response.isSuccessful) {
                        val transactionResponse = response.body()
                        transactionResponse?.let {
                            run {
                                if (!transactionResponse.operationStatus.isSuccessful) {
                                    callback.onFailure(call, ServiceException(transactionResponse.operationStatus.descriptionForErrors()))
                                } else {
                                    // Missing transaction data falls through to the parsing error below
                                    transactionResponse.transactionData?.transactions?.let {
                                        if (0 == offset?:0)
                                            // The last-page test uses the count carried in the
                                            // transactions object; only the first page records
                                            // accountId.
                                            dataManager.transactions.setTransactions(it, it.transactionsCount < count, accountId)
                                        else
                                            dataManager.transactions.appendTransactions(it, it.transactionsCount < count)

                                        callback.onResponse(call, transactionResponse)

                                    }
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }

        })

        return call
    }

    fun getTransactionForAccount(accountId: String, fromEpoch: Long, toEpoch: Long, callback: ServiceCallback<TransactionResponse>) : Call<TransactionResponse> {

        val transactionCall = serviceClientManager.transactionAPI.getTransactionForAccount(accountId, fromEpoch, toEpoch)

        transactionCall.enqueue(object : Callback<TransactionResponse> {
            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                // Only a transport failure clears the date-range data; an HTTP error or a failed
                // status leaves the earlier data in place.
                dataManager.transactions.setTransactionsByDateRange(null)
                logException(t, Log.INFO, "getTransactionForAccount", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionResponse>, response: Response<TransactionResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // The refresh flag is cleared for any HTTP response, even an error code or a
                    // failed status, but stays set after a transport failure.
                    dataManager.setTransactionByDateRangeRefreshNeeded(false)
                    if (response.isSuccessful) {
                        val transactionResponse = response.body()
                        transactionResponse?.let {
                            if (!transactionResponse.operationStatus.isSuccessful) {
                                callback.onFailure(call, ServiceException(transactionResponse.operationStatus.descriptionForErrors()))
                            } else {
                                // Stored even when the response carries no transactions, which
                                // replaces earlier data with null.
                                dataManager.transactions.setTransactionsByDateRange(transactionResponse.transactionData?.transactions)
                                callback.onResponse(call, transactionResponse)
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionForAccount"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionForAccount"))
                    }

                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionForAccount", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
        return transactionCall
    }

    /**
     * The Call is not returned, so the caller cannot cancel this request.
     */
    fun getTransactionImages(accountId: String, transactionId: String, callback: ServiceCallback<TransactionImagesResponse>) {
        val call = serviceClientManager.transactionAPI.getTransactionImages(accountId, transactionId)

        call.enqueue(object : Callback<TransactionImagesResponse> {
            override fun onFailure(call: Call<TransactionImagesResponse>, t: Throwable) {
                logException(t, Log.INFO, "getTransactionImages", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionImagesResponse>, response: Response<TransactionImagesResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val outputObj = response.body()
                        outputObj?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionImages"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionImages"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionImages", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The callback may be null; every use is a safe call, so a null callback makes this a request
     * whose result is dropped.
     */
    fun getSiteProfile(siteId:String, callback: ServiceCallback<SiteProfileResponse>?) {
        val SVCTAG = "getSiteProfile"
        // The call is issued from a background coroutine
        GlobalScope.launch(Dispatchers.IO) {
            serviceClientManager.siteProfileAPI.getSiteProfile(siteId).enqueue(object : Callback<SiteProfileResponse> {
                override fun onFailure(call: Call<SiteProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, SVCTAG, "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(call: Call<SiteProfileResponse>, response: Response<SiteProfileResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            val outputObj = response.body()
                            outputObj?.let { responseObject ->
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    callback?.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    callback?.onResponse(call, responseObject)
                                }
                                // Unit keeps the let result non-null, so the elvis branch runs
                                // only for a null body and not because a safe call on a null
                                // callback yielded null.
                                Unit
                            } ?: callback?.onFailure(call, getParsingError(SVCTAG))
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), SVCTAG))
                        }
                    } catch (e : Exception) {
                        logException(e, Log.ERROR, SVCTAG, "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
        }
    }

}
