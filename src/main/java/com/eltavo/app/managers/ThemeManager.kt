/*
 * Static helpers for night mode: one sets the app-wide AppCompat default mode, the other reports
 * whether the context's current configuration is in night mode.
 */
package com.eltavo.app.managers

import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

class ThemeManager {

    companion object {
        fun setTheme(mode : Int) {
            AppCompatDelegate.setDefaultNightMode(mode)
        }

        fun isDarkModeOn(context : Context) : Boolean {
            return (context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES
        }
    }
}
