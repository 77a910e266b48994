/*
 * Retrofit calls for step-up MFA: one sends an MFA request, and three validate it by code, passkey
 * or TOTP.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.MfaSendRequest
import com.eltavo.app.models.MfaSendResponse
import com.eltavo.app.models.MfaValidateRequest
import com.eltavo.app.models.PasskeyValidateRequest
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

interface StepUpAPI {

    @POST("stepUp/sendMfa")
    fun sendMfa(@Body mfaSendRequest: MfaSendRequest): Call<MfaSendResponse>

    /**
     * Validation returns the raw ResponseBody, so each caller has to parse the result itself.
     */
    @POST("stepUp/validateMfa")
    fun validateMfa(@Body mfaValidateRequest: MfaValidateRequest?): Call<ResponseBody>

    @POST("stepUp/validateMfaPasskey")
    fun validateMfaPasskey(@Body mfaValidateRequest: PasskeyValidateRequest?): Call<ResponseBody>

    @POST("stepUp/validateMfaTotp")
    fun validateMfaTotp(@Body mfaValidateRequest: MfaValidateRequest?): Call<ResponseBody>
}
