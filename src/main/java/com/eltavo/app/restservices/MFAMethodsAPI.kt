/*
 * Retrofit calls that list a user's active and possible MFA methods, turn a method on or off, and
 * verify a new TOTP or passkey registration. Enabling a method sends it in the request body, while
 * disabling names it in the path.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.EnableMFARequest
import com.eltavo.app.models.PasskeyRegistrationRequest
import com.eltavo.app.models.PasskeyRegistrationResponse
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.models.TotpRegistrationRequestData
import com.eltavo.app.models.TotpRegistrationResponse
import com.eltavo.app.models.UserActiveMethodsResponseData
import com.eltavo.app.models.UserPossibleMethodsResponseData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface MFAMethodsAPI {

    @GET("mfa/methods")
    fun getActiveMFAMethods(): Call<UserActiveMethodsResponseData>

    @GET("mfa/methods/possible")
    fun getPossibleMFAMethods(): Call<UserPossibleMethodsResponseData>

    @POST("mfa/method")
    fun enableMFAMethod(@Body enableMFAMethodRequest: EnableMFARequest): Call<ToggleMFAResponse>

    /**
     * The method value is URL-encoded into the path and must not be null.
     */
    @DELETE("mfa/method/{method}")
    fun disableMFAMethod(@Path("method") method: String?): Call<ToggleMFAResponse>

    @POST("mfa/method/registration/verify/{method_id}")
    fun registerTotp(@Path("method_id") methodID: String?, @Body totpRegistrationRequestData: TotpRegistrationRequestData?): Call<TotpRegistrationResponse>

    /**
     * This is a fixed path with its own body type, next to the templated method_id route above.
     */
    @POST("mfa/method/registration/verify/passkey")
    fun registerPasskey(@Body data: PasskeyRegistrationRequest?): Call<PasskeyRegistrationResponse>
}
