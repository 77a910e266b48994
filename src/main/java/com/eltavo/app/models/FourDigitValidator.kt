package com.eltavo.app.models

import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringResStringException

import org.apache.commons.lang.StringUtils

class FourDigitValidator(private val message: String): Validator {
    /**
     * Never returns false: invalid input throws with R.string.required_field and message.
     */
    override fun validate(value: String?): Boolean {
        when {
            StringUtils.isEmpty(value) ->
                throw ValidatorStringResStringException(R.string.required_field, message)
            // Both the length and the characters are checked, so only four digits pass.
            value!!.length != 4 || !value.all { it in '0'..'9' } ->
                throw ValidatorStringResStringException(R.string.required_field, message)
        }
        return true
    }
}
