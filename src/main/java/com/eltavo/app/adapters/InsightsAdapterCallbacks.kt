/*
 * Callbacks the insights adapter calls on row taps; launch and resync default to doing nothing.
 */
package com.eltavo.app.adapters

import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.models.Account

interface InsightsAdapterCallbacks {
    fun launchFutureLook() {}
    fun resyncExternalAccount(account: Account) {}
    fun getFutureLookState(): FutureLookState
}
