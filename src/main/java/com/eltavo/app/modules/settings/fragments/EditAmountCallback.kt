/*
 * Contract through which a host receives an entered amount as a Double.
 */
package com.eltavo.app.modules.settings.fragments

interface EditAmountCallback {
    fun amountEntered(amount: Double)
}
