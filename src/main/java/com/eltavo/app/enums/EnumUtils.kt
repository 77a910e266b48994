/*
 * Looks up a constant by its exact name; a name that matches no constant throws
 * IllegalArgumentException.
 */
package com.eltavo.app.enums

inline fun <reified T : Enum<T>> getEnumValue(type: String): T = enumValueOf(type)
