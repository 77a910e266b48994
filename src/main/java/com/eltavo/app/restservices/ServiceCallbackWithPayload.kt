/*
 * Callback contract for the result of a Call; payload defaults to null when omitted.
 */
package com.eltavo.app.restservices

import retrofit2.Call

interface ServiceCallbackWithPayload<T> {
    fun onResponse(call: Call<T>, response: T, payload: String? = null)
    fun onFailure(call: Call<T>, t: Throwable)
}
