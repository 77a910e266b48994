package com.eltavo.app.utils

import android.content.Context
import android.net.ConnectivityManager
import android.view.ContextThemeWrapper
import androidx.appcompat.app.AlertDialog
import com.eltavo.app.R

object ConnectivityUtil {

    @Suppress("DEPRECATION")
    fun isNetworkConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }

    /**
     * True when connected; otherwise tells the user there is no connection and returns false, so
     * callers go on only with a connection.
     */
    fun checkAndShowDialog(context: Context): Boolean {
        if (isNetworkConnected(context)) return true
        // The same dialog style as AlertUtils' info dialogs.
        AlertDialog.Builder(ContextThemeWrapper(context, R.style.alertDialogStyle))
            .setTitle(R.string.network_error)
            .setMessage(R.string.network_error_msg_body)
            .setPositiveButton(R.string.ok, null)
            .show()
        return false
    }
}
