package com.eltavo.app.exceptions

/**
 * A validation failure whose text is already formatted.
 */
class ValidatorStringException(val stringValue: String) : Exception(stringValue)
