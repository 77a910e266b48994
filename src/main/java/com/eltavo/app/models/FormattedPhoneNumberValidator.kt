/*
 * Accepts non-empty text of ten digits after an optional 1; a dash may only come before the last
 * four digits, so 555-123-4567 fails.
 */
package com.eltavo.app.models

import kotlin.text.Regex

class FormattedPhoneNumberValidator : Validator {
    override fun validate(value: String?): Boolean =
        !value.isNullOrEmpty() && Regex("^1?\\s*?\\(?\\d{3}\\)?\\s*?\\d{3}[\\s\\-]*?\\d{4}$").matches(value)
}
