/*
 * Retrofit calls that page through an account's transactions, fetch transactions for an account or
 * user over an epoch range, list a user's upcoming ones, and load a transaction's images.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.TransactionImagesResponse
import com.eltavo.app.models.TransactionResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query

interface TransactionAPI {

    /**
     * A null count, offset or includeImages is left out of the query; a Boolean true is sent as
     * include_images=true.
     */
    @GET("transactions/{accountId}")
    fun getNextTransactions(@Path("accountId") accountId: String?,
                            @Query("count") count: Int?,
                            @Query("offset") offset: Int?,
                            @Query("include_images") includeImages: Boolean?
    ): Call<TransactionResponse>

    /**
     * The epoch bounds are non-null Longs placed in the path, so account A with bounds 1000 and
     * 2000 gives transactions/A/1000/2000.
     */
    @GET("transactions/{accountId}/{fromEpoch}/{toEpoch}")
    fun getTransactionForAccount(@Path("accountId") accountId: String?,
                                 @Path("fromEpoch") fromEpoch: Long,
                                 @Path("toEpoch") toEpoch: Long): Call<TransactionResponse>

    @GET("transactions/user/{userId}/{fromEpoch}/{toEpoch}")
    fun getTransactionsForUser(
            @Path("userId") userId: String?,
            @Path("fromEpoch") fromEpoch: Long,
            @Path("toEpoch") toEpoch: Long
    ): Call<TransactionResponse>

    @GET("transactions/upcoming/user/{userId}")
    fun getUpcomingTransactionsForUser(@Path("userId") userId: String?): Call<TransactionResponse>

    /**
     * Needs both accountId and transId; if either is null, the request throws when it is built.
     */
    @GET("transactions/images/{accountId}/{trans_id}")
    fun getTransactionImages(@Path("accountId") accountId: String?,
                             @Path("trans_id") transId: String?): Call<TransactionImagesResponse>
}
