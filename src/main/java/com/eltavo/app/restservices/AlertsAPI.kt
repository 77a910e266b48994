/*
 * Retrofit interface for alerts, opt-in messages and notification options. Each group has a GET
 * that lists its items and an update by id. Every alert call, including delete, returns
 * AlertsResponse, which callers can use to refresh their list.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AddAlertData
import com.eltavo.app.models.AlertsResponse
import com.eltavo.app.models.NotificationOptionsResponse
import com.eltavo.app.models.OptInMessageResponse
import com.eltavo.app.models.UpdateOptInMessageItem
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface AlertsAPI {
    @GET("alert/all")
    fun allAlerts(): Call<AlertsResponse>

    @POST("alert")
    fun createAlert(@Body newAlert: AddAlertData): Call<AlertsResponse>

    /**
     * Uses the same AddAlertData body as createAlert. The id in the path picks which alert is
     * replaced.
     */
    @PUT("alert/{alertId}")
    fun updateAlert(
        @Path("alertId") alertId: String,
        @Body newAlert: AddAlertData
    ): Call<AlertsResponse>

    @DELETE("alert/{alertId}")
    fun deleteAlert(@Path("alertId") alertId: String): Call<AlertsResponse>

    @GET("optInMessages")
    fun allOptInMessages(): Call<OptInMessageResponse>

    /**
     * The message id goes in the path and the new state goes in the body.
     */
    @PUT("optInMessages/{messageId}")
    fun updateOptInMessage(
        @Path("messageId") messageId: String,
        @Body updateOptInMessage: UpdateOptInMessageItem
    ): Call<OptInMessageResponse>

    @GET("notificationOptions")
    fun allNotificationOptions(): Call<NotificationOptionsResponse>

    /**
     * Sends the same UpdateOptInMessageItem body type as opt-in messages, but replies with
     * NotificationOptionsResponse.
     */
    @PUT("notificationOptions/{itemId}")
    fun updateNotificationOption(
        @Path("itemId") itemId: String,
        @Body notificationOption: UpdateOptInMessageItem
    ): Call<NotificationOptionsResponse>
}
