/*
 * Validates a required string, reporting failure by throwing ValidatorStringResException with
 * messageId instead of returning false.
 */
package com.eltavo.app.models

import com.eltavo.app.exceptions.ValidatorStringResException
import java.util.regex.Pattern
import org.apache.commons.lang.StringUtils

class RequiredFieldGeneralValidator constructor(private val pattern: Pattern? = null,
                                                private val messageId: Int)
    : Validator {

    /**
     * Null or empty fails; find() accepts any substring match, so "a1" passes a digit pattern.
     */
    override fun validate(value: String?): Boolean {
        return if (StringUtils.isEmpty(value)) throw ValidatorStringResException(messageId)
        else if (pattern != null && !pattern.matcher(value).find()) throw ValidatorStringResException(messageId)
        else true
    }


}
