/*
 * Validates a required field by throwing rather than returning false: null, empty or
 * pattern-mismatched input raises the same required-field error naming the field.
 */
package com.eltavo.app.models

import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringResStringException
import java.util.regex.Pattern
import org.apache.commons.lang.StringUtils

class RequiredFieldValidator(private val pattern: Pattern? = null, private val fieldName: String) : Validator
{
    override fun validate(value: String?): Boolean
    {
        if (StringUtils.isEmpty(value))
        {
            throw ValidatorStringResStringException(R.string.required_field, fieldName)
        }

        // With no pattern the chain yields null, not false, so this check is skipped; find()
        // accepts a match anywhere in the value.
        if (pattern?.matcher(value)?.find() == false)
        {
            throw ValidatorStringResStringException(R.string.required_field, fieldName)
        }

        return true
    }
}
