/*
 * Filters EditText input: each inserted chunk must wholly match the allowedChars regex, or an
 * empty replacement drops it.
 */
package com.eltavo.app.utils

import android.text.InputFilter
import android.widget.EditText

fun EditText.setAllowedChars(allowedChars: String) {
    val sourceRegex = Regex(allowedChars)
    val restrictInputFilter: InputFilter = InputFilter { source, start, end, dest, dstart, dend ->
        var match = sourceRegex.matches(source)
        if (match) {
            return@InputFilter null
        } else {
            return@InputFilter ""
        }
    }
    filters += restrictInputFilter
}
