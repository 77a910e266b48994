/*
 * Holds the data for one row on the alert card. Optional fields stay null for row types that don't
 * use them, and the card diff callback compares them.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import android.widget.CompoundButton

import com.eltavo.app.enums.Mode

class NotificationsAlertCardRow(
    val rowType: NotificationsAlertCardRowType,
    val title: String,
    val subtitle: String? = null,
    val toggled: Boolean? = null,
    val mode: Mode? = null,
    val onCheckChangedListener: CompoundButton.OnCheckedChangeListener? = null,
    val amount: Double? = null
)
