package com.eltavo.app.modules.account

import androidx.appcompat.app.AlertDialog

/**
 * body (shown as the subtitle) may be null. contentDescription and alertDialog default to null.
 */
class AccountDetailsCardRow(
    type: AccountDetailsCardRowType,
    val title: String,
    body: String? = null,
    val contentDescription: String? = null,
    val alertDialog: AlertDialog? = null
) {
    val rowType = type
    val subtitle = body
}
