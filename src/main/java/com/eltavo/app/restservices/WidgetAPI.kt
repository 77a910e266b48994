package com.eltavo.app.restservices

import com.eltavo.app.models.WidgetProfileResponse
import retrofit2.Call
import retrofit2.http.GET

/**
 * Built on the widget client, which signs with the widget token instead of the login token, so
 * the home-screen widget can refresh without a session.
 */
interface WidgetAPI {

    @GET("profiles/widget")
    fun getWidgetProfile(): Call<WidgetProfileResponse>
}
