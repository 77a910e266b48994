/*
 * Checks a field's text with the validator after each edit and reports pass or fail to an optional
 * Boolean callback. A thrown validator exception counts as a fail, and when showError is set its
 * message goes on the TextInputLayout, taken from a string resource, a resource plus a value, or a
 * plain string.
 */
package com.eltavo.app.utils

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.exceptions.ValidatorStringResException
import com.eltavo.app.exceptions.ValidatorStringResStringException
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Validator

open class InputEditTextWatcher(private val onValidated: OnItemClickListener<Boolean>?,
                           private val textInputLayout: TextInputLayout?,
                           private val editText: EditText?,
                           private val validator: Validator,
                           private val showError: Boolean = false) : TextWatcher {
    override fun afterTextChanged(s: Editable?) {
        // Clearing first means a message left by the previous failed check disappears as soon as
        // the next check ends without an error.
        clearError()
        try {
            if (validator.validate(s.toString())) onValidated?.onItemClick(true)
            else onValidated?.onItemClick(false)
        } catch (e: ValidatorStringResException) {
            onValidated?.onItemClick(false)
            // The resource is resolved through the EditText's context, so without an EditText the
            // error stays null.
            if (showError) textInputLayout?.error = editText?.context?.getString(e.stringRes)

        } catch (e: ValidatorStringResStringException) {
            onValidated?.onItemClick(false)
            if (showError) textInputLayout?.error = editText?.context?.getString(e.stringRes) + " " + e.stringValue

        } catch (e: ValidatorStringException) {
            onValidated?.onItemClick(false)
            if (showError) textInputLayout?.error = e.stringValue
        }
    }

    private fun clearError() {
        textInputLayout?.error = null
    }

    /**
     * Only afterTextChanged reacts to edits; this hook and onTextChanged do nothing.
     */
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

    }

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

    }

}
