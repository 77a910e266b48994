/*
 * Null-check helpers: guard runs its block only when the receiver is null, and guardLet and ifLet
 * act only when no argument is null.
 */
package com.eltavo.app.utils

infix fun <T> T?.guard(block: (T?) -> Unit): T? {
    if (this == null) block(this)
    return this
}

fun <T : Any> guardLet(vararg elements: T?): List<T>? =
    if (elements.any { it == null }) null
    else elements.filterNotNull()

fun <T : Any> ifLet(vararg elements: T?, closure: (List<T>) -> Unit) =
    if (elements.any { it == null }) {
        // do nothing
    } else {
        closure(elements.filterNotNull())
    }
