/*
 * Checks a phone number string, returning true or throwing an exception that carries a string
 * resource id.
 */
package com.eltavo.app.models

import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringResException
import org.apache.commons.lang.StringUtils

class PhoneNumberValidator : Validator {

    override fun validate(value: String?): Boolean {
    // All three failures throw the same resource; find passes if the pattern matches anywhere in
    // the value.
    if (StringUtils.isEmpty(value)) {
        throw ValidatorStringResException(R.string.empty_phone_number)
    } else if (value!!.length < 10) {
        throw ValidatorStringResException(R.string.empty_phone_number)
    } else if (!phoneNumberPattern.matcher(value).find()) {
        throw ValidatorStringResException(R.string.empty_phone_number);
    }
    return true;
    }


}
