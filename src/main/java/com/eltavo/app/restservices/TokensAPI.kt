/*
 * Retrofit calls that create link tokens, exchange tokens for a FinancialProfileResponse, and
 * register external accounts for payments one at a time or in bulk.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.LinkTokenResponse
import com.eltavo.app.models.PlaidBulkAccounts
import com.eltavo.app.models.PlaidCreateTokenRequest
import com.eltavo.app.models.PlaidRequest
import com.eltavo.app.models.RegisterPaymentResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface TokensAPI {

    @POST("externalAccounts/createLinkToken")
    fun createLinkToken(
            @Body plaidCreateTokenRequest: PlaidCreateTokenRequest?
    ): Call<LinkTokenResponse>

    /**
     * Overload of the call above that appends accountId to the path; both post the same request
     * type.
     */
    @POST("externalAccounts/createLinkToken/{accountId}")
    fun createLinkToken(
            @Path("accountId") accountId: String?,
            @Body plaidCreateTokenRequest: PlaidCreateTokenRequest?
    ): Call<LinkTokenResponse>

    @POST("externalAccounts/exchangeTokens")
    fun exchangeTokens(
            @Body plaidRequest: PlaidRequest?
    ): Call<FinancialProfileResponse>

    /**
     * Uses the same request and response types as exchangeTokens, at the authExchangeTokens path.
     */
    @POST("externalAccounts/authExchangeTokens")
    fun authExchangeTokens(
            @Body plaidRequest: PlaidRequest?
    ): Call<FinancialProfileResponse>

    /**
     * A PUT with no body; the account is named only by its path.
     */
    @PUT("externalAccounts/{accountId}/registerPayments")
    fun registerPayments(@Path("accountId") accountId: String?): Call<RegisterPaymentResponse>

    /**
     * Bulk counterpart that posts a PlaidBulkAccounts body and returns the same
     * RegisterPaymentResponse.
     */
    @POST("externalAccounts/bulkRegisterPayments")
    fun bulkRegisterPayments(@Body bulkRegister: PlaidBulkAccounts?): Call<RegisterPaymentResponse>
}
