/*
 * Ends a user session either after inactivity or on an explicit sign-out. resetTimer schedules a
 * one-shot alarm for AlarmReceiver ten minutes ahead. logoutMessageReceiver reacts to a broadcast
 * whose kShouldLogout flag is set while a user is logged in: it calls the logout service, goes to
 * login whatever the outcome, and shows a timeout dialog. clearForLogout cancels that alarm, stops
 * token refresh and drops credentials and cached data. One lazily created instance holds the alarm
 * manager and service call manager, and serviceCallManager is assigned only in getInstance.
 */
package com.eltavo.app.managers

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.modules.checkdeposit.RDCWrapper
import com.eltavo.app.receiver.AlarmReceiver
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.PrefUtils

import com.eltavo.app.models.BooleanResponse

import retrofit2.Call

class LogoutManager private constructor() {

    private var alarmManager: AlarmManager? = null
    /**
     * Reading this before getInstance assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var serviceCallManager: ServiceCallManager

    /**
     * The response and failure callbacks both navigate, so a failed server call still ends the
     * session locally; the dialog is queued as soon as the call starts, not after it returns.
     */
    val logoutMessageReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val shouldLogout = intent.getBooleanExtra("kShouldLogout", false)
            if (CredentialsManager.getInstance().isLoggedIn && shouldLogout) {
                serviceCallManager.logout(object: ServiceCallback<BooleanResponse> {
                    override fun onResponse(call: Call<BooleanResponse>, response: BooleanResponse) {
                        navigateOnLogout()
                    }

                    override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                        navigateOnLogout()
                    }

                })
                showLogoutNotification(R.string.inactivity_timeout_message, R.string.inactivity_timeout_title)
            }
        }

    }

    /**
     * Each call replaces the pending alarm, because the same request code 0, the same intent and
     * FLAG_UPDATE_CURRENT match the earlier PendingIntent, so the deadline moves to now plus
     * 600000 ms.
     */
    @Synchronized
    fun resetTimer(context: Context) {
        try {
            if (alarmManager == null) {
                // The safe cast leaves null if the service is unavailable, and then no alarm is
                // scheduled.
                alarmManager = context.getSystemService(Context.ALARM_SERVICE) as? AlarmManager
            }
            alarmManager?.let {
                val pi = PendingIntent.getBroadcast(context, 0, Intent(context, AlarmReceiver::class.java), PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
                it.setAndAllowWhileIdle(AlarmManager.RTC, System.currentTimeMillis() + kLogoutTime, pi)
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    @Synchronized
    fun cancelTimer(context: Context) {
        // The PendingIntent is built exactly as in resetTimer so that the cancel matches the
        // scheduled alarm.
        try {
            alarmManager?.cancel(
                PendingIntent.getBroadcast(
                    context,
                    0,
                    Intent(context, AlarmReceiver::class.java),
                    PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        // If resetTimer never ran, alarmManager is already null and the cancel above does nothing;
        // the next resetTimer fetches the service again.
        alarmManager = null
    }

    /* Clear mobile cache and credentials for signout request */
    fun clearForLogout() {
        val context = PFApplication.getApplication().getApplicationContext()
        //Clear inactivity logout alarm
        cancelTimer(context)
        //Stop in-app token refresh timer
        ServiceClientManager.instance.stopTokenRefreshTimer()
        //Clear credentials
        val credentialsManager = CredentialsManager.getInstance()
        if (credentialsManager.isLoggedIn) {
            credentialsManager.logout()
        }
        //Clear data cache
        val dataManager: DataManager = DataManager.instance
        dataManager.clearProfiles()
        FutureLookDataManager.getInstance(dataManager).clearForLogout()
        if (RDCWrapper.hasInstance()) {
            RDCWrapper.getSharedInstance().clear(PFApplication.getApplication().applicationContext)
        }
    }

    /**
     * Unlike the overload below, this also clears the first-launch flag and always passes an empty
     * message with operations mode off.
     */
    fun navigateOnLogout() {
        PrefUtils.setBoolAppFirstLaunch(PFApplication.getApplication().applicationContext, false)
        NavigationManager.instance.goToLogin(this, "", false, false)
    }

    fun navigateOnLogout(message: String = "", isOperationsMode: Boolean) {
        NavigationManager.instance.goToLogin(this, message, isOperationsMode, false)
    }

    fun showLogoutNotification(message: Int, title: Int) {
        val handler = Handler(PFApplication.getApplication().applicationContext.mainLooper)
        // The dialog runs one second later on the main looper against whichever activity is
        // current then; if there is none, nothing is shown.
        handler.postDelayed({
            val activity = PFApplication.getApplication().getCurrentActivity()
            activity?.apply {
                AlertUtils.showInfoDialog(
                    this, getString(title), getString(message)
                )
            }
        }, 1000)
    }

    companion object {

        val TAG = "LogoutManager"

        /**
         * In milliseconds, added to System.currentTimeMillis in resetTimer.
         */
        const val kLogoutTime = 600000 //1000 * 10 * 60 = 10 minutes

        private var sharedInstance: LogoutManager? = null

        /**
         * @return a common instance of the logout manager. This method should be
         * used throughout the session of the application.
         */
        fun getInstance(): LogoutManager {
            // Locking the companion keeps two threads from building separate instances, and
            // serviceCallManager is set before the instance is returned.
            synchronized(this) {
                if (sharedInstance == null) {
                    sharedInstance = LogoutManager()
                    sharedInstance!!.serviceCallManager = ServiceCallManager.getInstance(DataManager.instance)
                }
                return sharedInstance!!
            }
        }
    }
}
