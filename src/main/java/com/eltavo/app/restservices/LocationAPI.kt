/*
 * Retrofit call that posts a caller-built RequestBody, which carries its own content type, to the
 * findAtm endpoint of the given site.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.LocationResponse
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface LocationAPI {
    @POST("location/{siteId}/findAtm")
    fun getAtmLocations(@Path("siteId") siteId: String?, @Body requestBody: RequestBody): Call<LocationResponse>
}
