/*
 * Lists the three kinds of action offered for an account.
 */
package com.eltavo.app.modules.account

enum class AccountActionsOptions {
    MakePayment,
    Transfer,
    OtherActions,
}
