/*
 * Retrofit calls for login, MFA validation by code, TOTP or passkey, user validation per site, and
 * sending an MFA code; most of them return LoginDetailResponse.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.LoginUser
import com.eltavo.app.models.MFAPasskeyValidate
import com.eltavo.app.models.MFASendUnAuth
import com.eltavo.app.models.MFAValidate
import com.eltavo.app.models.OperationStatusResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface UserAPI {

    @POST("user/login")
    fun login(@Body loginUser: LoginUser?): Call<LoginDetailResponse>

    @POST("user/mfaValidate")
    fun mfaValidate(@Body mfaValidate: MFAValidate?): Call<LoginDetailResponse>

    @POST("user/mfaValidateTotp")
    fun mfaValidateTotp(@Body mfaValidate: MFAValidate?): Call<LoginDetailResponse>

    @POST("user/mfaValidatePasskey")
    fun mfaValidatePasskey(@Body passkeyValidate: MFAPasskeyValidate?): Call<LoginDetailResponse>

    /**
     * Takes a caller-built RequestBody, so the caller is responsible for its encoding and content
     * type.
     */
    @POST("user/validateUser/{siteId}")
    fun validateUser(@Path("siteId") siteId: String?, @Body requestBody: RequestBody): Call<LoginDetailResponse>

    /**
     * Unlike the other calls here, this one returns only an OperationStatusResponse.
     */
    @POST("user/mfaSend")
    fun mfaSend(@Body mfaSendUnAuth: MFASendUnAuth): Call<OperationStatusResponse>

}
