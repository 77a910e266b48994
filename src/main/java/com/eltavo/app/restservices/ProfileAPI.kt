/*
 * Retrofit calls that check the session and fetch the user, accounts, messages and features
 * profiles, plus one call that clears futurelook data.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AccountsProfileResponse
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.FeaturesProfileResponse
import com.eltavo.app.models.MessagesProfileResponse
import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.models.UserProfileResponse
import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET

interface ProfileAPI {

    /**
     * The session check answers with an OperationsModeResponse, the same type SiteProfileAPI
     * returns for operations mode.
     */
    @GET("sessionCheck")
    fun sessionCheck(): Call<OperationsModeResponse>

    @GET("profiles/user")
    fun getUserProfile(): Call<UserProfileResponse>

    @GET("profiles/accounts")
    fun getAccountsProfile(): Call<AccountsProfileResponse>

    @GET("profiles/messages")
    fun getMessagesProfile(): Call<MessagesProfileResponse>

    @GET("profiles/features")
    fun getFeaturesProfile(): Call<FeaturesProfileResponse>

    /**
     * A DELETE with no body, which answers with a BooleanResponse.
     */
    @DELETE("futurelook")
    fun clearFutureLook(): Call<BooleanResponse>
}
