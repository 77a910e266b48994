/*
 * Generic callback: onResponse receives the result as T, onFailure receives the error.
 */
package com.eltavo.app.restservices

interface DataManagerCallback<T> {
    fun onResponse(item: T)
    fun onFailure(t: Throwable)
}
