package com.eltavo.app.utils

import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Validator
import com.eltavo.app.models.datePattern

class InputDateEditTextWatcher(
    onValidated: OnItemClickListener<Boolean>?,
    textInputLayout: TextInputLayout,
    private val editText: EditText?,
    validator: Validator
) : InputEditTextWatcher(onValidated, textInputLayout, editText, validator, false) {


    /**
     * Text that fails datePattern loses the characters just entered. When this watcher is attached,
     * setText re-enters here with the whole text as the change, so text that still fails is cleared.
     */
    override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {

        if (!(text.isNullOrEmpty() || datePattern.matcher(text).find())) {
            editText?.setText(text?.removeRange(start, start + count))
            editText?.let { it.setSelection(minOf(start, it.length())) }
        }
    }
}
