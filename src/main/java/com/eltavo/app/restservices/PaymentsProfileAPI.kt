/*
 * Retrofit call that fetches the user's payments profile from profiles/payments.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.PaymentsProfileResponse
import retrofit2.Call
import retrofit2.http.GET

interface PaymentsProfileAPI {

    @GET("profiles/payments")
    fun getPaymentsProfile(): Call<PaymentsProfileResponse>
}
