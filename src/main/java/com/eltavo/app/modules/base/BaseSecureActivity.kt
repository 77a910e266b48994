/*
 * Base for signed-in screens. While the screen is resumed, it keeps the idle logout timer fresh
 * and listens for the local logout broadcast, and it registers itself with Apptentive when
 * engagement is on. Every user touch resets the same timer. Step-up authentication opens the MFA
 * screen through a result launcher, then passes the returned payload, or a cancel, to the one
 * stored handler, which is cleared after each result. It also offers a session check that sends
 * the user to login on failure, and a hook for Plaid exit.
 */
package com.eltavo.app.modules.base

import android.app.Activity
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Rect
import androidx.activity.result.contract.ActivityResultContracts
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import apptentive.com.android.feedback.Apptentive
import apptentive.com.android.feedback.ApptentiveActivityInfo
import com.eltavo.app.PFApplication
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.LogoutManager
import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

abstract class BaseSecureActivity : BaseActivity(), ApptentiveActivityInfo {

    /**
     * Only one step-up request can be pending, so calling doStepUpAuth again before a result
     * replaces the earlier handler.
     */
    private var stepUpAuthResultHandler: StepUpAuthResultHandler? = null

    /**
     * Registering in a property initializer happens during construction, before the activity
     * starts, which the result API requires.
     */
    private val stepUpAuthLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        when (it.resultCode) {
            // An OK result without a "Payload" extra calls neither handler method.
            RESULT_OK -> it.data?.getStringExtra("Payload")?.let {
                stepUpAuthResultHandler?.handleStepUpResult(it)
            }
            else -> {
                stepUpAuthResultHandler?.stepUpCanceled()
            }
        }
        // Cleared after every result so that a later launch never reaches a stale handler.
        stepUpAuthResultHandler = null
    }

    override fun onResume() {
        super.onResume()
        try {
            // Restarts the idle countdown each time the screen returns to the foreground.
            resetTimer()
            // Register IDLE listener
            LocalBroadcastManager.getInstance(this)
                .registerReceiver(logoutManager.logoutMessageReceiver, IntentFilter(LogoutManager.TAG))

            // Register Apptentive tracker
            if (ApptentiveManager.engageEnabled) {
                Apptentive.registerApptentiveActivityInfoCallback(this)
                ApptentiveManager.engageIfNeeded()
            }
        }
        catch (ex: Exception) {
            // A failure anywhere in the block, including the receiver registration, is only
            // logged, and the resume continues.
            PFApplication.getApplication().logger?.w("BaseSecureActivity.onResume;Apptentive registration;${ex.message}",
                ex)
        }
    }

    override fun onPause() {
        try {
            // Unregister IDLE listener
            LocalBroadcastManager.getInstance(this)
                .unregisterReceiver((logoutManager.logoutMessageReceiver))

            // Unregister Apptentive tracker
            if (ApptentiveManager.engageEnabled) {
                Apptentive.unregisterApptentiveActivityInfoCallback()
            }
        } catch (ex: Exception) {
            PFApplication.getApplication().logger?.w("BaseSecureActivity.onPause;Apptentive unregister;${ex.message}",
                ex)
        }
        // Listeners are removed before the superclass pauses.
        super.onPause()

    }

    /**
     * Called by Apptentive
     */
    override fun getApptentiveActivityInfo(): Activity? {
        return this
    }

    // Reset Timeout timer as soon as user interaction begins
    override fun onUserInteraction() {
        super.onUserInteraction()
        resetTimer()
    }

    fun checkSession() {
        serviceCallManager.sessionCheck(object : ServiceCallback<OperationsModeResponse> {
            override fun onFailure(call: Call<OperationsModeResponse>, t: Throwable) {
                // Any failed session check sends the user to login with the error message, or an
                // empty string if there is none; a successful response is ignored.
                navigationManager.goToLogin(logoutManager, t.message ?: "", false, true)
            }

            override fun onResponse(call: Call<OperationsModeResponse>?, response: OperationsModeResponse) {
            }
        })
    }

    private fun resetTimer() {
        logoutManager.resetTimer(this)
    }

    override fun doOnPlaidExit(resultCode: Int, data: Intent?) {
        // The subclass hook runs before the base class handles the exit.
        plaidLinkReturn(resultCode, data)
        super.doOnPlaidExit(resultCode, data)
    }

    /**
     * Called upon return from Plaid exit
     */
    open fun plaidLinkReturn(resultCode: Int, data: Intent?) {
    }

    fun doStepUpAuth(stepUpData: StepUpData, handler: StepUpAuthResultHandler) {
        stepUpAuthResultHandler = handler
        stepUpAuthLauncher.launch(MFAActivity.getIntentWithBundle(this, CredentialType.StepUpAuth, stepUpData))
    }

    /**
     * @return The height of the status bar in pixels
     */
    fun getStatusBarHeight(): Int {
        val r = Rect()
        window.decorView.getWindowVisibleDisplayFrame(r)
        // The visible frame begins below the status bar, so its top is the bar's height; for
        // example, a frame starting at y=63 gives 63 px.
        return r.top
    }
}
