/*
 * Retrofit calls under protected/ that send an MFA code and then validate it by code, TOTP or
 * passkey for a given site, each returning a DMZTokenResponse. The site id goes in the path, so a
 * null siteId fails when the request is built.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.DMZTokenResponse
import com.eltavo.app.models.MFASendDMZUnAuth
import com.eltavo.app.models.MFAValidateUnAuth
import com.eltavo.app.models.PasskeyValidateUnAuth
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface MFAUnAuthAPI {

    @POST("protected/mfaValidate/{siteId}")
    fun mfaValidate(@Path("siteId") siteId: String?, @Body mfaValidateUnAuth: MFAValidateUnAuth?): Call<DMZTokenResponse>

    @POST("protected/mfaSend/{siteId}")
    fun mfaSend(@Path("siteId") siteId: String?, @Body mfaSendDMZUnAuth: MFASendDMZUnAuth?): Call<DMZTokenResponse>

    @POST("protected/mfaValidateTotp/{siteId}")
    fun mfaValidateTotp(@Path("siteId") siteId: String?, @Body mfaValidateUnAuth: MFAValidateUnAuth?): Call<DMZTokenResponse>

    /**
     * Only this validation takes PasskeyValidateUnAuth; the others share MFAValidateUnAuth.
     */
    @POST("protected/mfaValidatePasskey/{siteId}")
    fun mfaValidatePasskey(@Path("siteId") siteId: String?, @Body mfaValidateUnAuth: PasskeyValidateUnAuth?): Call<DMZTokenResponse>
}
