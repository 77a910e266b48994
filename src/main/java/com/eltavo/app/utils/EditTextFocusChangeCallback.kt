/*
 * Focus hooks with empty defaults; implementers override only what they need.
 */
package com.eltavo.app.utils

open interface EditTextFocusChangeCallback {
    fun hasFocus() {}

    fun doesNotHaveFocus() {}
}
