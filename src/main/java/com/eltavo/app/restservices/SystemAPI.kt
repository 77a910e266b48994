/*
 * Retrofit declarations for system reads: the server's clock, configuration values and the sync
 * log. Each method only builds a Call for the caller to run.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.FetchServerTimeResponse
import com.eltavo.app.models.GetConfigurationResponse
import com.eltavo.app.models.GetSyncLogResponse
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface SystemAPI {

    @GET("system/serverTime")
    fun fetchServerTime(): Call<FetchServerTimeResponse>

    /**
     * Retrofit leaves out a query parameter whose value is null, so a null defaultValue sends no
     * default_value.
     */
    @GET("system/configurations")
    fun getConfigurations(@Query("default_value") defaultValue: String?): Call<GetConfigurationResponse>

    /**
     * The caller's maps go out as headers and query parameters as given.
     */
    @GET("system/syncLog")
    fun getSyncLog(
        @HeaderMap headers: MutableMap<String, String?>?,
        @QueryMap parameters: MutableMap<String, String?>?
    ): Call<GetSyncLogResponse>
}
