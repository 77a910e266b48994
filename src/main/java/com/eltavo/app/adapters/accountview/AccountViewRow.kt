/*
 * Wraps one row type so a list can describe its rows in order.
 */
package com.eltavo.app.adapters.accountview

import com.eltavo.app.modules.account.AccountViewRowType

class AccountViewRow (val rowType:AccountViewRowType)
