/*
 * A rule for a string with a description and two regex checks; isValid starts false and is set by
 * callers, not by these methods.
 */
package com.eltavo.app.modules.settings

import kotlin.text.Regex

class StringRules (
    val ruleDescription: String,
    val regexToMatch: Regex?,
    val regexToFind: Regex? = null,
    val excludePattern: Boolean? = null
) {

    var isValid: Boolean = false

    // form string requirements
    fun checkRegexMatch(string: String): Boolean { return (regexToMatch?.matches(string) == true) || regexToMatch == null }
    /**
     * With excludePattern true, passes only when regexToFind occurs nowhere in the string; if
     * either is null, the check passes.
     */
    fun checkRegexFind(string: String): Boolean { return if (regexToFind != null && excludePattern != null) { if (excludePattern) { regexToFind.find(string) == null } else { regexToFind.find(string) != null } } else { true } }

}
