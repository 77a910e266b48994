/*
 * Checks a username against site length rules, falling back to shared defaults, and throws on the
 * first failed rule instead of returning false.
 */
package com.eltavo.app.models

import android.content.Context
import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringException
import com.eltavo.app.exceptions.ValidatorStringResException
import org.apache.commons.lang.StringUtils

class UsernameValidator(
    val context: Context,
    siteCredentialRules: SiteCredentialRules
) : Validator {

    /**
     * Bounds are fixed at construction; with no site rules they become 5 and 40.
     */
    private val minLength = siteCredentialRules.minLength ?: minUsernameLengthFallBack
    private val maxLength = siteCredentialRules.maxLength ?: maxUsernameLengthFallBack

    override fun validate(value: String?): Boolean {
        // Null counts as empty, so the !! below cannot fail; any @ is rejected before lengths are
        // checked.
        if (StringUtils.isEmpty(value)) {
            throw ValidatorStringResException(R.string.field_may_not_empty)
        } else if (value!!.contains("@")) {
            throw ValidatorStringResException(R.string.empty_username)
        } else if (value.length < minLength) {
            // With a min length of 5, "abcd" (4 chars) fails here and the message is formatted
            // with "5".
            val message =
                String.format(
                    context.getString(R.string.username_min_length_rule),
                    minLength.toString()
                )
            throw ValidatorStringException(message)
        } else if (value.length > maxLength) {
            val message =
                String.format(
                    context.getString(R.string.username_max_length_rule),
                    maxLength.toString()
                )
            throw ValidatorStringException(message)
        }
        return true
    }
}
