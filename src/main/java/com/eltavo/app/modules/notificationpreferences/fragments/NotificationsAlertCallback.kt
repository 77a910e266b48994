/*
 * Callback that reports an alert was added, updated or deleted.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

interface NotificationsAlertCallback {
    fun onAddedNewAlert()
    fun onUpdatedAlert()
    fun onDeletedAlert()
}
