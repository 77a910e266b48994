/*
 * Retrofit interface for the account endpoints. Each method only builds a Call relative to the
 * base URL, and nothing is sent until the caller executes or enqueues it. A null accountId cannot
 * fill a @Path, so Retrofit throws when building the call.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AccountResponse
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.UIFlagsResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AccountAPI {
    @GET("account/refreshAccounts")
    fun refreshAccounts(): Call<FinancialProfileResponse>

    @GET("externalAccounts/refreshAccounts")
    fun refreshExternalAccounts(): Call<FinancialProfileResponse>

    @GET("account/{accountId}")
    fun account(@Path("accountId") accountId: String?): Call<AccountResponse>

    /**
     * Takes a raw RequestBody, so the caller sets the content type and serializes the body itself.
     * The reply is the whole financial profile, not the single account.
     */
    @PUT("account/{accountId}")
    fun updateAccount(
        @Path("accountId") accountId: String?,
        @Body requestBody: RequestBody?
    ): Call<FinancialProfileResponse>

    @DELETE("account/{accountId}")
    fun deleteAccount(@Path("accountId") accountId: String?): Call<FinancialProfileResponse>

    /**
     * Two path segments: the account and the flag name to set on it.
     */
    @POST("account/{accountId}/flag/{uiFlag}")
    fun setUIFlag(
        @Path("accountId") accountId: String?,
        @Path("uiFlag") uiFlag: String
    ): Call<UIFlagsResponse>
}
