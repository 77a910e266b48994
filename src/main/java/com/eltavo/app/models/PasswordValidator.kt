/*
 * Checks a password only for emptiness, throwing a string-resource exception rather than returning
 * false, so callers must catch it.
 */
package com.eltavo.app.models

import android.content.Context
import com.eltavo.app.R
import com.eltavo.app.exceptions.ValidatorStringResException
import org.apache.commons.lang.StringUtils

class PasswordValidator(val context: Context, siteCredentialRules: SiteCredentialRules) : Validator {

    override fun validate(value: String?): Boolean {
        // Null and the empty string both fail here; whitespace-only input passes.
        if (StringUtils.isEmpty(value)) {
            throw ValidatorStringResException(R.string.field_may_not_empty)
        }
        return true
    }
}
