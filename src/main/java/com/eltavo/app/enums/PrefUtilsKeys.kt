/*
 * Lists the keys for saved preferences. Each entry's key string is the stored name, so values
 * saved under an old string are not found after it changes.
 */
package com.eltavo.app.enums

enum class PrefUtilsKeys(val key: String) {
    Username("uname"),
    Password("pwd"),
    RememberUsername("remember_username"),
    EnableBiometricLogin("enable_biometrics"),
    AppFirstLaunch("app_first_launch"),
    DeviceIdent("device_ident"),
    WidgetToken("widget_token"),
    WidgetTokenTimestamp("widget_token_timestamp"),
    DeferredAppUpdate("deferred_app_update"),
    AppTheme("theme")
}
