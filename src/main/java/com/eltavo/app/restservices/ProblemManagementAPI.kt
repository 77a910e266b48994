/*
 * Reports a problem to the server by posting to a path built from the given problem code.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.FireProblemResponse
import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Path

interface ProblemManagementAPI {

    @POST("problems/{problemCode}")
    fun fireProblem(@Path("problemCode") problemCode: String?): Call<FireProblemResponse>
}
