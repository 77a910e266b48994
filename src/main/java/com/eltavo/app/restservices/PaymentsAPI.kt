/*
 * Retrofit calls for scheduled and completed payment lists, payment options and limits, payee
 * maintenance, and creating, updating and deleting payments. Payment writes choose their endpoint
 * from a paymentType path segment, and list reads page through count and offset query parameters.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AddPayeeData
import com.eltavo.app.models.DeliverDateData
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.PaymentHistoryResponse
import com.eltavo.app.models.PaymentLimitsResponse
import com.eltavo.app.models.PaymentOptionData
import com.eltavo.app.models.PaymentOptionsResponse
import com.eltavo.app.models.PaymentsResponse
import com.eltavo.app.models.TransferRequest
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.models.UpdatePayeeData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface PaymentsAPI {

    /**
     * A null count or offset is left out of the query string. Count 20 with offset 40 gives
     * payments/user?count=20&offset=40.
     */
    @GET("payments/user")
    fun getPaymentsScheduled(
            @Query("count") count: Int?,
            @Query("offset") offset: Int?
    ): Call<PaymentsResponse>

    /**
     * Completed payments come from a separate paymentHistory path and response type, but they page
     * the same way.
     */
    @GET("paymentHistory")
    fun getPaymentsCompleted(
            @Query("count") count: Int?,
            @Query("offset") offset: Int?
    ): Call<PaymentHistoryResponse>

    @POST("payments/paymentOptions")
    fun getPaymentOptions(@Body paymentOptionData: PaymentOptionData?): Call<PaymentOptionsResponse>

    @POST("payments/payer/limits")
    fun getPaymentLimits(@Body deliverDateData: DeliverDateData?): Call<PaymentLimitsResponse>

    @GET("payments/payees/user")
    fun getPayees(): Call<PayeeResponse>

    @POST("payments/payee")
    fun createPayee(@Body addPayeeData: AddPayeeData?): Call<PayeeResponse>

    /**
     * Updating takes UpdatePayeeData while creating takes AddPayeeData; both return PayeeResponse.
     */
    @PUT("payments/payee/{payeeId}")
    fun updatePayee(@Path("payeeId") payeeId: String?, @Body addPayee: UpdatePayeeData?): Call<PayeeResponse>

    @DELETE("payments/payee/{payeeId}")
    fun deletePayee(@Path("payeeId") payeeId: String?): Call<PayeeResponse>

    /**
     * Both path values are URL-encoded, so paymentType T with paymentId 42 gives payments/T/42.
     */
    @PUT("payments/{paymentType}/{paymentId}")
    fun updatePayment(@Path("paymentType") paymentType: String?, @Path("paymentId") paymentId: String?, @Body transferRequest: TransferRequest?): Call<TransferResponse>

    @DELETE("payments/{paymentType}/{paymentId}")
    fun deletePayment(@Path("paymentType") paymentType: String?, @Path("paymentId") paymentId: String?): Call<TransferResponse>

    @POST("payments/{paymentType}")
    fun createPayment(@Path("paymentType") paymentType: String?, @Body transferRequest: TransferRequest?): Call<TransferResponse>
}
