/*
 * Saves the username and password to preferences, each only when the login screen's matching
 * option is switched on.
 */
package com.eltavo.app.modules.login

import com.eltavo.app.utils.PrefUtils

internal fun LoginActivity.saveLoginDetails(username: String, password: String) {

    if (rememberUsername) {
        PrefUtils.setUsername(applicationContext, username)
    }

    if (enableBiometrics) {
        PrefUtils.setPassword(applicationContext, password)
    }
}
