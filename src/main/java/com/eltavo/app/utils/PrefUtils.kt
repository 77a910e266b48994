/*
 * Persists app settings on the device through two SharedPreferences files named by string
 * resources: booleans and numbers go to a plain private file, while the username, password, device
 * identifier and widget token go to an EncryptedSharedPreferences file. Each accessor opens its
 * file again on every call, so callers need no setup beyond a Context. The encrypted file uses one
 * AES-256-GCM master key created on first use and cached for the rest of the process. Writes go
 * through apply(), which updates memory at once and saves to disk in the background.
 */
package com.eltavo.app.utils

import android.content.Context
import android.content.SharedPreferences
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey
import com.eltavo.app.R
import com.eltavo.app.enums.PrefUtilsKeys

class PrefUtils {

    companion object {
        private lateinit var masterKey: MasterKey

        /**
         * Opens the plain file with MODE_PRIVATE, so only this app can read it.
         */
        private fun getSharedPrefs(context: Context): SharedPreferences {
            return context.getSharedPreferences(context.getString(R.string.s_prefs_file_name), Context.MODE_PRIVATE)
        }

        /**
         * The master key is built once and reused, while the encrypted file itself is reopened by
         * create on each call. Key names are encrypted deterministically with AES256_SIV so the
         * same key can be found again, and values use AES256_GCM.
         */
        private fun getEncryptedPrefs(context: Context): SharedPreferences {
            if (!this::masterKey.isInitialized)
                masterKey = MasterKey.Builder(context, "_androidx_security_master_key_")
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build()
            return EncryptedSharedPreferences.create(
                    context,
                    context.getString(R.string.e_prefs_file_name),
                    masterKey,
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
        }

        fun getBoolRememberUsername(context: Context): Boolean {
            return getSharedPrefBool(context, PrefUtilsKeys.RememberUsername.key)
        }

        fun setBoolRememberUsername(context: Context, rememberUsername: Boolean) {
            getSharedPrefs(context).edit().putBoolean(PrefUtilsKeys.RememberUsername.key, rememberUsername)
                .apply()
        }

        fun getBoolEnableBiometricLogin(context: Context): Boolean {
            return getSharedPrefBool(context, PrefUtilsKeys.EnableBiometricLogin.key)
        }

        fun setBoolEnableBiometricLogin(context: Context, enableBiometricLogin: Boolean) {
            getSharedPrefs(context).edit().putBoolean(PrefUtilsKeys.EnableBiometricLogin.key,
                enableBiometricLogin
            )
                .apply()
        }
        //First Launch
        fun getBoolAppFirstLaunch(context: Context): Boolean {
            return getSharedPrefBool(context, PrefUtilsKeys.AppFirstLaunch.key)
        }

        fun setBoolAppFirstLaunch(context: Context, appFirstLaunch: Boolean) {
            getSharedPrefs(context).edit().putBoolean(PrefUtilsKeys.AppFirstLaunch.key, appFirstLaunch)
                    .apply()
        }


        /**
         * Missing keys read as false, so a flag that was never written behaves as off.
         */
        fun getSharedPrefBool(context: Context, key: String): Boolean {
            return getSharedPrefs(context).getBoolean(key, false)
        }

        fun setSharedPrefBool(context: Context, key: String, value: Boolean) {
            getSharedPrefs(context).edit().putBoolean(key, value)
                .apply()
        }

        /**
         * Missing keys read as 0; use the getSharedPrefInt overload with defaultValue when 0 is a
         * meaningful stored value.
         */
        fun getSharedPrefLong(context: Context, key: String): Long {
            return getSharedPrefs(context).getLong(key, 0)
        }

        fun setSharedPrefLong(context: Context, key: String, value: Long) {
            getSharedPrefs(context).edit().putLong(key, value)
                .apply()
        }

        fun getSharedPrefInt(context: Context, key: String): Int {
            return getSharedPrefs(context).getInt(key, 0)
        }

        fun getSharedPrefInt(context: Context, key: String, defaultValue: Int): Int {
            return getSharedPrefs(context).getInt(key, defaultValue)
        }

        fun setSharedPrefInt(context: Context, key: String, value: Int) {
            getSharedPrefs(context).edit().putInt(key, value)
                .apply()
        }

        /**
         * Removes the key so later reads return the caller's default again.
         */
        fun removeSharedPref(context: Context, key: String) {
            getSharedPrefs(context).edit().remove(key)
                .apply()
        }

        /**
         * Returns null when no username has been stored or it was cleared.
         */
        fun getUsername(context: Context): String? {
            return getEncryptedPrefs(context).getString(PrefUtilsKeys.Username.key, null)
        }

        /**
         * Passing null removes the stored entry, since SharedPreferences treats a null string
         * value as a removal.
         */
        fun setUsername(context: Context, username: String?) {
            getEncryptedPrefs(context).edit().putString(PrefUtilsKeys.Username.key, username)
                .apply()
        }

        fun getPassword(context: Context): String? {
            return getEncryptedPrefs(context).getString(PrefUtilsKeys.Password.key, null)
        }

        fun setPassword(context: Context, password: String?) {
            getEncryptedPrefs(context).edit().putString(PrefUtilsKeys.Password.key, password)
                .apply()
        }

        /**
         * Null until setDeviceIdent has run; unlike the other encrypted setters, setDeviceIdent
         * takes a non-null value.
         */
        fun getDeviceIdent(context: Context): String? {
            return getEncryptedPrefs(context).getString(PrefUtilsKeys.DeviceIdent.key, null)
        }

        fun setDeviceIdent(context: Context, device_ident: String) {
            getEncryptedPrefs(context).edit().putString(PrefUtilsKeys.DeviceIdent.key, device_ident)
                .apply()
        }

        fun getWidgetToken(context: Context): String? {
            return getEncryptedPrefs(context).getString(PrefUtilsKeys.WidgetToken.key, null)
        }

        /**
         * A null token removes the stored entry.
         */
        fun setWidgetToken(context: Context, token: String?) {
            getEncryptedPrefs(context).edit().putString(PrefUtilsKeys.WidgetToken.key, token)
                .apply()
        }

    }

}
