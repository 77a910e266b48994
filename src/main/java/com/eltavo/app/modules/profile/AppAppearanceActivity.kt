/*
 * Lets the user choose light, dark or follow-the-device appearance, then applies and saves that
 * choice. On create it reads the saved mode, checks the matching radio button and only then
 * attaches the listener. The two private mapping functions reverse each other for the three
 * handled modes.
 */
package com.eltavo.app.modules.profile

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatDelegate
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityAppAppearanceBinding
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.managers.ThemeManager
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.PrefUtils

class AppAppearanceActivity : BaseSecureActivity() {
    /**
     * Starts as follow-system until onCreate loads the stored value. It then tracks the latest
     * choice.
     */
    private var currentMode = AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM

    companion object {
        @Suppress("unused")
        private const val TAG = "AppAppearanceActivity"
        /**
         * Returns an explicit intent for this activity that carries no extras.
         */
        fun intentWithBundle(context: Context) : Intent {
            return Intent(context, AppAppearanceActivity::class.java)
        }
    }

    /**
     * Any mode other than NO or YES, such as auto-battery, selects the device-settings button.
     */
    private fun getLayoutFromNightMode(mode: Int) : Int {
        return when(mode) {
            AppCompatDelegate.MODE_NIGHT_NO -> R.id.light_mode_btn
            AppCompatDelegate.MODE_NIGHT_YES -> R.id.dark_mode_btn
            else -> R.id.device_settings_btn
        }
    }

    /**
     * Unknown ids fall back to follow-system, so the listener only ever stores one of three modes.
     */
    private fun getNightModeFromLayout(id: Int) : Int {
        return when(id)  {
            R.id.dark_mode_btn -> AppCompatDelegate.MODE_NIGHT_YES
            R.id.light_mode_btn -> AppCompatDelegate.MODE_NIGHT_NO
            else -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val binding = ActivityAppAppearanceBinding.inflate(layoutInflater)
        val view = binding.root
        setContentView(view)

        setupToolbar(true)
        setToolbarTitle(R.string.theme_title)

        currentMode = PrefUtils.getSharedPrefInt(this, PrefUtilsKeys.AppTheme.key, AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)

        // The button is checked before the listener exists, so the initial selection does not
        // reapply or re-save the theme.
        binding.appAppearanceMode.check(getLayoutFromNightMode(currentMode))

        binding.appAppearanceMode.setOnCheckedChangeListener { _, id ->
            currentMode = getNightModeFromLayout(id)
            ThemeManager.setTheme(currentMode)
            // Persist the selected theme right away
            PrefUtils.setSharedPrefInt(this, PrefUtilsKeys.AppTheme.key, currentMode)
        }

        checkSession()
    }
}
