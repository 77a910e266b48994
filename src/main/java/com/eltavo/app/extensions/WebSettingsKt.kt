/*
 * Sets WebView force dark to follow the system night mode on Android Q and later. This happens
 * when ignorePreference or the webViewForceDark resource allows it and the WebView supports the
 * feature.
 */
package com.eltavo.app.extensions

import android.content.Context
import android.content.res.Configuration
import android.os.Build
import android.webkit.WebSettings
import androidx.webkit.WebViewFeature
import com.eltavo.app.R

fun WebSettings.setForceDark(context: Context, ignorePreference: Boolean = false) {
    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        if(ignorePreference || context.resources.getBoolean(R.bool.webViewForceDark)) {
            if(WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
                // An undefined night mode matches neither branch and leaves the setting as it was.
                when(context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
                    Configuration.UI_MODE_NIGHT_YES -> forceDark = WebSettings.FORCE_DARK_ON
                    Configuration.UI_MODE_NIGHT_NO -> forceDark = WebSettings.FORCE_DARK_OFF
                }
            }
        }
    }
}
