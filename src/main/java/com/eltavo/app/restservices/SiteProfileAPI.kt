/*
 * Retrofit calls that fetch a site's profile and its operations mode, both keyed by siteId in the
 * path. A null siteId throws when the request is built.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.models.SiteProfileResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Path

interface SiteProfileAPI {
    @GET("siteProfile/{siteId}")
    fun getSiteProfile(@Path("siteId") siteId: String?): Call<SiteProfileResponse>

    @GET("siteProfile/{siteId}/operationsMode")
    fun getOperationsMode(@Path("siteId") siteId: String?): Call<OperationsModeResponse>
}
