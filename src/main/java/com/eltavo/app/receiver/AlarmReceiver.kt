/*
 * Runs when the alarm fires and decides how to log out based on the app's own process importance.
 * If the process is neither foreground nor visible, LogoutManager navigates to logout and shows a
 * timeout notification directly. Otherwise a local broadcast with action LogoutManager.TAG and
 * kShouldLogout set to true is sent so the running UI handles it. A null context does nothing.
 */
package com.eltavo.app.receiver

import android.app.ActivityManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.eltavo.app.R
import com.eltavo.app.managers.LogoutManager

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        context?.let {
            val appProcessInfo = ActivityManager.RunningAppProcessInfo()
            // Fills appProcessInfo in place; importance is read from it only after this call.
            ActivityManager.getMyMemoryState(appProcessInfo)
            if (appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                appProcessInfo.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                val logoutManager = LogoutManager.getInstance()
                logoutManager.navigateOnLogout()
                logoutManager.showLogoutNotification(R.string.inactivity_timeout_message, R.string.inactivity_timeout_title)
            } else {
                // Only receivers registered with LocalBroadcastManager for this action string get
                // the message.
                val logoutIntent = Intent(LogoutManager.TAG)
                logoutIntent.putExtra("kShouldLogout", true)
                LocalBroadcastManager.getInstance(it).sendBroadcast(logoutIntent)
            }
        }
    }
}
