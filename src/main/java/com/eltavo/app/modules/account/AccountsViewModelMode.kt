/*
 * Chooses which row layout setFinancialProfile builds: account summaries or account numbers.
 */
package com.eltavo.app.modules.account

enum class AccountsViewModelMode {
    AccountsViewModelAccounts,
    AccountsViewModelAccountNumbers
}
