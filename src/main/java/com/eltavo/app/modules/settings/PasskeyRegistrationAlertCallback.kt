/*
 * Alert callback used when creating a passkey credential fails for reasons other than cancellation
 * or DOM errors. Only the positive button acts, dismissing a non-null dialog.
 */
package com.eltavo.app.modules.settings

import android.content.DialogInterface

import com.eltavo.app.interfaces.IAlertDialogCallback

class PasskeyRegistrationAlertCallback: IAlertDialogCallback {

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
