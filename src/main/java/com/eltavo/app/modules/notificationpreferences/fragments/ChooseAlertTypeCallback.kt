/*
 * Callback through which a chooser reports the AlertType the user picked.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import com.eltavo.app.enums.AlertType

interface ChooseAlertTypeCallback {
    fun onSelectedAlertType(alertType: AlertType)
}
