/*
 * Retrofit interface for achievements. The three list calls differ only in their path and share
 * GetAchievementsResponse.
 */
package com.eltavo.app.restservices

import retrofit2.Call
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface AchievementAPI {
    @GET("achievements/all")
    fun getAllAchievementsForUser(): Call<GetAchievementsResponse>

    @GET("achievements/achieved")
    fun getAchievementsForUser(): Call<GetAchievementsResponse>

    @GET("achievements/available")
    fun getAvailableAchievementsForUser(): Call<GetAchievementsResponse>

    /**
     * Same path as removeUIFlag. POST adds the flag and DELETE removes it, and both return the
     * updated achievement.
     */
    @POST("achievements/{achievement_id}/flag/{ui_flag}")
    fun addUIFlag(@Path("achievement_id") achievementId: String,
                  @Path("ui_flag") uiFlag: String): Call<GetAchievementsFlagResponse>

    @DELETE("achievements/{achievement_id}/flag/{ui_flag}")
    fun removeUIFlag(@Path("achievement_id") achievementId: String,
                     @Path("ui_flag") uiFlag: String): Call<GetAchievementsFlagResponse>
}
