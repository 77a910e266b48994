/*
 * Retrofit calls under protected/ with no site id in the path. One fetches MFA info as a
 * LoginDetailResponse, and the other posts an MFASendAuth and returns a DMZTokenResponse.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.DMZTokenResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.MFASendAuth
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface MFAAuthAPI {

    @GET("protected/mfaInfo")
    fun mfaInfo(): Call<LoginDetailResponse>

    @POST("protected/mfaSend")
    fun mfaSend(@Body mfaSendAuth: MFASendAuth): Call<DMZTokenResponse>
}
