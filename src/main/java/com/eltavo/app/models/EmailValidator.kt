/*
 * Accepts only non-empty strings that pass isValidEmailAddress, and reports every failure by
 * throwing rather than by returning false.
 */
package com.eltavo.app.models

import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringResException
import com.eltavo.app.extensions.isValidEmailAddress
import org.apache.commons.lang.StringUtils

class EmailValidator : Validator {

    override fun validate(value: String?): Boolean {
        // StringUtils.isEmpty is true for null and "", so both give empty_email; a blank " " goes
        // on to the format check.
        if (StringUtils.isEmpty(value)) {
            throw ValidatorStringResException(R.string.empty_email)
        }

        if (!value!!.isValidEmailAddress()) {
            throw ValidatorStringResException(R.string.invalid_email)
        }
        return true
    }

}
