/*
 * Reports null, empty or whitespace-only input as false instead of throwing.
 */
package com.eltavo.app.models

import java.util.regex.Pattern

class RequiredValidator(private val pattern: Pattern? = null, private val fieldName: String) : Validator
{
    override fun validate(value: String?): Boolean =
            !(value == null || value.isBlank())

}
