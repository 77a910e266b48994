/*
 * Holds session credentials. The login and member tokens live only in memory for this process,
 * while the widget token and device identifier go through PrefUtils whenever PFApplication.context
 * is available.
 */
package com.eltavo.app.managers

import com.eltavo.app.PFApplication
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.utils.PrefUtils
import java.util.Date

class CredentialsManager() {
    companion object {
        private var sharedInstance: CredentialsManager? = null
        fun getInstance(): CredentialsManager {
            synchronized(this) {
                if (sharedInstance == null) {
                    sharedInstance = CredentialsManager()
                }
                return sharedInstance!!
            }
        }
    }

    /**
     * Depends only on loginToken, so memberToken and widgetToken do not count.
     */
    val isLoggedIn: Boolean
        get() = loginToken != null

    fun clearLoginToken() {
        loginToken = null
    }

    fun clearMemberToken() {
        memberToken = null
    }

    /**
     * The widget token is left untouched.
     */
    fun logout() {
        clearLoginToken()
        clearMemberToken()
    }

    var loginToken: String? = null
    var memberToken: String? = null

    /**
     * Without a context the getter returns null and the setter silently stores nothing. A
     * successful set also records the current time in milliseconds under WidgetTokenTimestamp.
     */
    var widgetToken: String?
        get() {

            val ctx = PFApplication.context
            return if (ctx != null) PrefUtils.getWidgetToken(context = ctx) else null
        }
        set(value) {
            val ctx = PFApplication.context
            if (ctx != null) {
                PrefUtils.setWidgetToken(context = ctx, token = value)
                PrefUtils.setSharedPrefLong(ctx, PrefUtilsKeys.WidgetTokenTimestamp.key, Date().time)
            }
        }

    val deviceIdent: String?
            get() {
                val ctx = PFApplication.context
                return if (ctx != null) PrefUtils.getDeviceIdent(context = ctx) else null
            }
}
