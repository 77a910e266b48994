package com.eltavo.app.interfaces;

import android.content.DialogInterface;

/**
 * Button events of the dialogs in AlertUtils. Java, so implementations may take the dialog as
 * DialogInterface or DialogInterface?.
 */
public interface IAlertDialogCallback {
    void positiveButtonClicked(DialogInterface dialog, int which);

    void negativeButtonClicked(DialogInterface dialog, int which);

    void cancelButtonClicked(DialogInterface dialog, int which);

    default void didShowAlert() {
    }
}
