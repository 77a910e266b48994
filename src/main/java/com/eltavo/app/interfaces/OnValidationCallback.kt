/*
 * Generic callback pairing an item with whether it passed validation.
 */
package com.eltavo.app.interfaces

interface OnValidationCallback<T> {
    fun onValidation(item: T, isValidated: Boolean)
}
