/*
 * Callback reporting only a validation outcome, without any associated item.
 */
package com.eltavo.app.interfaces

interface ValidationCallback {
    fun onValidation(isValidated: Boolean)
}
