/*
 * Shared credential length defaults and regex patterns for validating input.
 */
package com.eltavo.app.models

import java.util.regex.Pattern

const val maxUsernameLengthFallBack = 40
const val minUsernameLengthFallBack = 5
const val maxPasswordLengthFallBack = 40
const val minPasswordLengthFallBack = 8

/**
 * find() accepts ten digits anywhere; matches() requires exactly ten.
 */
internal val phoneNumberPattern: Pattern = Pattern.compile("([\\d]{10})")
val datePattern: Pattern = Pattern.compile("^[0-3]?[0-9]/[0-3]?[0-9]/(?:[0-9]{2})?[0-9]{2}\$")
