/*
 * Caches the views of a single action row and switches the row between a spinner and its action
 * text.
 */
package com.eltavo.app.adapters

import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowSimpleActionBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show

class ViewHolderSimpleAction(binding: RowSimpleActionBinding)
        : RecyclerView.ViewHolder(binding.root) {

    val actionText: TextView = binding.actionText
    val spinner: ProgressBar = binding.progressIndicator
    val messageText: TextView = binding.messageText

    /**
     * With true, only the spinner shows. With false, only the action text shows, and it takes the
     * given message. The message text is hidden in both cases.
     */
    fun toggleSpinner(showSpinner: Boolean, message: String?=null) {
        if (showSpinner) {
            hide(actionText)
            show(spinner)
            hide(messageText)
        } else {
            hide(spinner)
            show(actionText)
            hide(messageText)
            // With no message passed, the default null leaves the text view empty.
            actionText.text = message
        }
    }
}
