/*
 * Retrofit calls that fetch a PIN by member number and the USERS resource.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.IndividualResponse
import com.eltavo.app.models.PinResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SiteAPI {
    /**
     * The leading slash resolves against the host root and drops any path in the base URL.
     */
    @GET("/v1/MTS/GETPIN/{memberNumber}")
    fun getPin(@Path("memberNumber") memberNumber: Int): Call<PinResponse>

    @GET("USERS")
    fun getIndividual(): Call<IndividualResponse>
}
