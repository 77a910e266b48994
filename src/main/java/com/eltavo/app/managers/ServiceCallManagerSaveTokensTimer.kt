/*
 * After start, waits duration milliseconds and then refreshes tokens. onTick is empty, so only
 * onFinish has an effect.
 */
package com.eltavo.app.managers

import android.os.CountDownTimer

class ServiceCallManagerSaveTokensTimer(duration: Long, mgr: ServiceCallManager) : CountDownTimer(duration, duration) {

    private val manager = mgr

    override fun onFinish() {
        manager.refreshTokens(ServiceCallManagerSaveTokensFinishCallback())
    }

    override fun onTick(millisUntilFinished: Long) {
    }
}
