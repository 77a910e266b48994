package com.eltavo.app.utils

/**
 * An entry of a choice list: the name shown and the value stored or sent.
 */
data class NameValuePair(val name: String, val value: String)
