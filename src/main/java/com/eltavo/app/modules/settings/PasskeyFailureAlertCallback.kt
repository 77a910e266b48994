/*
 * Alert callback for a failed passkey registration: the positive button dismisses the dialog when
 * one is given, and every other event does nothing.
 */
package com.eltavo.app.modules.settings

import android.content.DialogInterface

import com.eltavo.app.interfaces.IAlertDialogCallback

class PasskeyFailureAlertCallback: IAlertDialogCallback {

    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {
    }

    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {
    }

    override fun didShowAlert() {
   }
}
