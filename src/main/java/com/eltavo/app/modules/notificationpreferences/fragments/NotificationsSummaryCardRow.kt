/*
 * Holds the data for one row of a notifications summary card: its kind, texts, optional opt-in
 * message or notification option, and click listener.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.view.View
import com.eltavo.app.models.NotificationOption
import com.eltavo.app.models.OptInMessage

class NotificationsSummaryCardRow (
    val rowType: NotificationsSummaryCardRowType,
    val title: String = "",
    val subtitle: String? = null,
    val contentDescription: String? = null,
    val optInMessage: OptInMessage? = null,
    val notificationOption: NotificationOption? = null,
    val onClickListener: View.OnClickListener? = null
) {

}
