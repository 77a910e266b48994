/*
 * Reports a queued network operation's outcome: onError with an Error, or onSuccess.
 */
package com.eltavo.app.managers

interface NetworkQueueCallback {

    fun onError(error: Error)
    fun onSuccess()
}
