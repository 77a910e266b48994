/*
 * Opens one private SharedPreferences file, named after the configured flavor, on first use and
 * hands it out through a singleton, either directly through get() or as a fresh editor. The
 * instance getter assigns the lateinit preferences under the companion lock before returning, so
 * get() and editor reached through instance find the field set.
 */
package com.eltavo.app.managers

import android.content.Context
import android.content.SharedPreferences
import com.eltavo.app.PFApplication
import com.eltavo.app.settings.Config

class SharedPreferencesManager private constructor() {
    private lateinit var sharedPreferences: SharedPreferences

    /**
     * Each access returns a new Editor; changes made through it take effect only after apply() or
     * commit() on that same editor.
     */
    val editor: SharedPreferences.Editor
        get() {
                return sharedPreferences.edit()
        }

    fun get(): SharedPreferences {
        return sharedPreferences
    }

    companion object {
        const val kBalanceRefreshTimestamp: String = "timestamp.balance.lastUpdated"

        private var sharedInstance: SharedPreferencesManager? = null

        val instance: SharedPreferencesManager
            get() {
                synchronized(this) {
                    if (null == sharedInstance) {
                        sharedInstance = SharedPreferencesManager()
                        // The file is named by flavor, so builds of different flavors keep
                        // separate stored values.
                        sharedInstance!!.sharedPreferences = PFApplication
                            .getApplication()
                            .getApplicationContext()
                            .getSharedPreferences(
                                Config.getInstance().flavor,
                                Context.MODE_PRIVATE
                            )
                    }
                    return sharedInstance!!
                }
            }
    }
}
