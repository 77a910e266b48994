/*
 * Declares Retrofit calls that read, refresh, create, update and delete goals. Each method only
 * builds a Call, and nothing is sent until the caller executes or enqueues it. Retrofit throws
 * while building the request if goalId or a body is null, because path and body values cannot be
 * null.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.AddUpdateGoalRequest
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.GoalsSummaryResponse
import com.eltavo.app.models.RefreshGoalResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface GoalAPI {

    @GET("goals/summary")
    fun getGoalsSummary(): Call<GoalsSummaryResponse>

    @GET("goals/refresh/{goal_id}")
    fun refreshGoal(@Path("goal_id") goalId: String?): Call<RefreshGoalResponse>

    @POST("goals")
    fun addGoal(@Body saveGoalRequest: AddUpdateGoalRequest?): Call<EditGoalResponse>

    @PUT("goals/{goal_id}")
    fun updateGoal(@Path("goal_id") goalId: String?, @Body saveGoalRequest: AddUpdateGoalRequest?): Call<EditGoalResponse>

    @DELETE("goals/{goal_id}")
    fun deleteGoal(@Path("goal_id") goalId: String?): Call<EditGoalResponse>
}
