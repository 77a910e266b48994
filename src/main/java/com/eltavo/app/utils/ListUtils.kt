/*
 * Concatenates any number of lists into a new list, skipping null ones.
 */
package com.eltavo.app.utils

object ListUtils {
    fun plus(vararg item: List<Any>?): List<Any> {
        return mutableListOf<Any>().also {
            for (list in item) list?.let { t -> it.addAll(t) }
        }
    }
}
