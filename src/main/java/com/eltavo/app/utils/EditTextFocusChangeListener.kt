/*
 * Validates an EditText when it loses focus and shows the result on its TextInputLayout. The
 * validator signals failure by throwing one of three exception types, each mapped to an error
 * text, and success clears the error. Both outcomes are reported to the ValidationCallback, and
 * focus gain or loss is forwarded to the optional focus callback.
 */
package com.eltavo.app.utils

import android.view.View
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.exceptions.ValidatorStringResException
import com.eltavo.app.exceptions.ValidatorStringResStringException
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.Validator

class EditTextFocusChangeListener(
    editText: EditText,
    textInputLayout: TextInputLayout,
    validator: Validator,
    onValidationCallback: ValidationCallback,
    onEditTextFocusChangeCallback: EditTextFocusChangeCallback = object :
        EditTextFocusChangeCallback {}
) {
    private val onFocusChangeListener = View.OnFocusChangeListener { _, hasFocus ->
        if (!hasFocus) {
            try {
                // If validate returns false without throwing, the error text and the
                // ValidationCallback are left untouched.
                if (validator.validate(editText.text.toString())) {
                    onValidationCallback.onValidation(true)
                    textInputLayout.error = null
                }
            } catch (e: ValidatorStringResException) {
                textInputLayout.error = editText.context?.run { getString(e.stringRes) }
                onValidationCallback.onValidation(false)
            } catch (e: ValidatorStringResStringException) {
                textInputLayout.error =
                    editText.context?.run { getString(e.stringRes) } + " ${e.stringValue}"
                onValidationCallback.onValidation(false)
            } catch (e: ValidatorStringException) {
                textInputLayout.error = e.stringValue
                onValidationCallback.onValidation(false)
            }
            // Runs after validation for every caught outcome, so the callback sees the final error
            // state.
            onEditTextFocusChangeCallback.doesNotHaveFocus()
        } else {
            onEditTextFocusChangeCallback.hasFocus()
        }
    }

    init {
        // This replaces any focus listener already set on the EditText, so only one can be active
        // per field.
        editText.onFocusChangeListener = onFocusChangeListener
    }
}
