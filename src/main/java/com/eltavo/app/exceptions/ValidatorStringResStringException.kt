package com.eltavo.app.exceptions

import androidx.annotation.StringRes

/**
 * A validation failure shown as the string resource followed by the value, e.g. the required-field
 * text and the field's name.
 */
class ValidatorStringResStringException(@StringRes val stringRes: Int, val stringValue: String) : Exception(stringValue)
