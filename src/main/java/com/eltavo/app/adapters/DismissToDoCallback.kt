/*
 * Callback for a request that returns a user profile. Its success and failure handlers do nothing,
 * and a step-up challenge falls through to the ServiceCallback default.
 */
package com.eltavo.app.adapters

import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

class DismissToDoCallback : ServiceCallback<UserProfileResponse> {
    override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) {

    }

    override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {

    }

    override fun onChallenge(call: Call<UserProfileResponse>?, data: StepUpData?) {
        super.onChallenge(call, data)
    }

}
