/*
 * Retrofit interface for account recovery under the dmz path. getUsername sends its token in a
 * POST body. resetPassword and forceResetPassword both PUT a ResetPassword to the same path, so
 * the server sees identical requests from either. The username reset replies with an operation
 * status, not a boolean.
 */
package com.eltavo.app.restservices

import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.DMZTokenData
import com.eltavo.app.models.ForceResetUserName
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.ResetPassword
import com.eltavo.app.models.UserNameResponse
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.PUT

interface ForgotPasswordAPI {
    @POST("user/dmz/getUsername")
    fun getUsername(@Body dmzTokenData: DMZTokenData): Call<UserNameResponse>

    @PUT("user/dmz/password")
    fun resetPassword(@Body resetPassword: ResetPassword): Call<BooleanResponse>

    @PUT("user/dmz/password")
    fun forceResetPassword(@Body forceResetPassword: ResetPassword): Call<BooleanResponse>

    @PUT("user/dmz/username")
    fun forceResetUsername(@Body forceResetUsername: ForceResetUserName): Call<OperationStatusResponse>
}
