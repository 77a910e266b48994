/*
 * Retrofit call that fetches one fixed promotion from promotions/sixPercent.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.PromotionResponse
import retrofit2.Call
import retrofit2.http.GET

interface PromotionAPI {

    @GET("promotions/sixPercent")
    fun getPromotion(): Call<PromotionResponse>
}
