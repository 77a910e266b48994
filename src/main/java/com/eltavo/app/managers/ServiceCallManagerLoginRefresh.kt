/*
 * Refreshes the FraudForce manager with ctx when one is given. Any exception is logged at WARN
 * level and never reaches the caller.
 */
package com.eltavo.app.managers

import android.content.Context
import android.util.Log
import com.iovation.mobile.android.FraudForceManager

internal fun ServiceCallManager.refreshFraudForceManager(fraudForceManager: FraudForceManager?, ctx: Context, svcTag: String) {
    try {
        // Refreshing FraudForce
        ctx.let {
            fraudForceManager?.refresh(it)
        }
    } catch (fmle: Exception) {
        logException(fmle, Log.WARN, svcTag, "FraudForceManager.refresh")
    }
}
