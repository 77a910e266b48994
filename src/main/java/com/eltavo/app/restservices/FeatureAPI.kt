/*
 * Retrofit interface with one POST that updates a feature by id and returns the user profile.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.UserProfileResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

interface FeatureAPI {
    @POST("features/{featureId}")
    fun updateFeature(@Path("featureId") featureId: String): Call<UserProfileResponse>
}
