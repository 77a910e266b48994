/*
 * Maps a caught throwable to the reaction the user sees: an error dialog, logout navigation, a
 * connectivity prompt, or a dialog followed by logout. handle is the only entry point, and the
 * when branches are checked in order. Each throwable therefore takes exactly one path, and
 * unlisted types fall back to the generic error dialog.
 */
package com.eltavo.app.utils

import android.content.Context

import com.eltavo.app.R
import com.eltavo.app.exceptions.NoInternetException
import com.eltavo.app.exceptions.OperationsModeException
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.managers.LogoutManager

import java.net.SocketException
import java.net.SocketTimeoutException

import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

class ExceptionHandler(var context: Context, val throwable: Throwable, val logoutManager: LogoutManager,) {

    fun handle() {
        when (throwable) {
            is ServiceException -> {
                // Service errors vibrate and show the service's own message instead of the generic
                // text.
                VibrateUtils.getInstance(context).vibrateOnError()
                AlertUtils.showInfoDialog(
                    context,
                    context.getString(R.string.error),
                    throwable.message
                )
            }

            is SocketTimeoutException, is SocketException -> {
                AlertUtils.showInfoDialog(
                    context,
                    context.getString(R.string.error),
                    context.getString(R.string.general_error_message)
                )
                // Socket failures show the generic dialog and then also end the session through
                // logoutManager.
                logoutManager.navigateOnLogout()
            }

            is OperationsModeException -> {
                // No dialog is shown in this branch; navigateOnLogout gets the message and true,
                // inside a coroutine on the main dispatcher.
                MainScope().launch {
                    logoutManager.navigateOnLogout(throwable.message, true)
                }
            }

            is NoInternetException -> {
                ConnectivityUtil.checkAndShowDialog(context)
            }

            else -> {
                AlertUtils.showInfoDialog(
                    context,
                    context.getString(R.string.error),
                    context.getString(R.string.general_error_message)
                )
            }
        }
    }
}
