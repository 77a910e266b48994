/*
 * Keeps at most one working AlertDialog, holding a styled message label, in a singleton; dismiss
 * or cancel releases it.
 */
package com.alvetec.rdcframework.dialogs

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

object WorkingDialog {
    private var dialog: AlertDialog? = null
    fun showDialog(context: Context, message: String) {
        // While a dialog is held, further calls do nothing, so a new message is not shown.
        if (dialog == null) {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.rdc_working_dialog, null)
            val textLabel: TextView = view.findViewById(R.id.textLabel)
            VIPViewUtils.setTypeface(textLabel, UISchema.sharedInstance().fontBody)
            textLabel.text = message
            val dialogBuilder = AlertDialog.Builder(context, R.style.rdcWrapContentDialog)
            dialogBuilder.setCancelable(true)
            dialogBuilder.setView(view)
            val created = dialogBuilder.create()
            // On cancel, the reference is cleared only if it still points to this dialog, so a
            // newer dialog is not dropped.
            created.setOnCancelListener { if (dialog === created) dialog = null }
            dialog = created
            dialog?.show()
        }
    }

    /**
     * Reads false when no dialog is held.
     */
    val isDialogVisible: Boolean
        get() = if (dialog != null) {
            dialog!!.isShowing
        } else false

    fun dismiss() {
        dialog?.dismiss()
        dialog = null
    }
}
