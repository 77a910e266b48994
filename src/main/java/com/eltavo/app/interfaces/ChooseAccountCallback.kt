/*
 * Callback contract with one method that receives the chosen Account.
 */
package com.eltavo.app.interfaces

import com.eltavo.app.models.Account

interface ChooseAccountCallback {
    fun onSelectedAccount(account: Account)
}
