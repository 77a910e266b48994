/*
 * Retrofit calls that read and replace the Android shortcuts stored under
 * userData/android/shortcuts; both return the shortcuts profile.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.ShortcutsProfileResponse
import com.eltavo.app.models.UpdateShortcutsRequest
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST

interface ShortcutsProfileAPI {

    @GET("userData/android/shortcuts")
    fun getShortcutsProfile(): Call<ShortcutsProfileResponse>

    @POST("userData/android/shortcuts")
    fun updateShortcuts(@Body updateShortcutsRequest: UpdateShortcutsRequest): Call<ShortcutsProfileResponse>

    /**
     * Targets userData/android, the parent of the shortcuts path, rather than the shortcuts alone.
     */
    @DELETE("userData/android")
    fun deleteNode(): Call<ShortcutsProfileResponse>
}
