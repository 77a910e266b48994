package com.eltavo.app.modules.account

import androidx.appcompat.app.AlertDialog

/**
 * subtitle may be null. contentDescription and alertDialog default to null.
 */
class AccountDetailsCardRow(
    val rowType: AccountDetailsCardRowType,
    val title: String,
    val subtitle: String?,
    val contentDescription: String? = null,
    val alertDialog: AlertDialog? = null
) {
}
