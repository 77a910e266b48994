/*
 * Receives the result of a shortcuts-profile call and ignores it, because both the response and
 * the failure handlers are empty.
 */
package com.eltavo.app.managers

import com.eltavo.app.models.ShortcutsProfileResponse
import retrofit2.Call
import retrofit2.Response

class ServiceCallManagerDeleteShortcutsCallback: retrofit2.Callback<ShortcutsProfileResponse> {

    override fun onResponse(call: Call<ShortcutsProfileResponse>, response: Response<ShortcutsProfileResponse>) {
    }

    override fun onFailure(call: Call<ShortcutsProfileResponse>, t: Throwable) {
    }
}
