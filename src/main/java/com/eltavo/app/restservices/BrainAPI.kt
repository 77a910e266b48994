/*
 * Retrofit interface for projection and suggestion endpoints. The future-look calls key on an
 * account id in the path, while actions and scenarios carry their inputs only in the request body.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.ActionRequest
import com.eltavo.app.models.ActionResponse
import com.eltavo.app.models.FutureLookItemsResponse
import com.eltavo.app.models.FutureLookRequest
import com.eltavo.app.models.FutureLookResponse
import com.eltavo.app.models.ScenariosRequest
import com.eltavo.app.models.ScenariosResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

interface BrainAPI {
    @GET("futureLook/items/{accountId}")
    fun getFutureLookItems(
        @Path("accountId") accountId: String
    ): Call<FutureLookItemsResponse>

    /**
     * A POST despite the get name, because the ActionRequest travels in the body.
     */
    @POST("actions")
    fun getActions(
        @Body actionRequest: ActionRequest
    ): Call<ActionResponse>

    @POST("scenarios/account")
    fun getScenarios(
        @Body scenariosRequest: ScenariosRequest
    ): Call<ScenariosResponse>

    /**
     * The account comes from the path and the projection inputs from the body. This differs from
     * getFutureLookItems, which is a GET with no body.
     */
    @POST("futureLook/{accountId}")
    fun getFutureLook(
        @Path("accountId") accountId: String,
        @Body futureLookRequest: FutureLookRequest
    ): Call<FutureLookResponse>
}
