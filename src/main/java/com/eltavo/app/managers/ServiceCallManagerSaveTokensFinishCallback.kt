/*
 * Receives the result of a token refresh started by the timer and does nothing with either
 * outcome.
 */
package com.eltavo.app.managers

import com.eltavo.app.models.RefreshTokensResponse
import retrofit2.Call

class ServiceCallManagerSaveTokensFinishCallback: com.eltavo.app.restservices.ServiceCallback<RefreshTokensResponse> {
    override fun onFailure(call: Call<RefreshTokensResponse>?, t: Throwable) {
    }

    override fun onResponse(call: Call<RefreshTokensResponse>?, response: RefreshTokensResponse) {
    }

}
