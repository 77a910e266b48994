/*
 * Handles an amount entered on the alert card. It hides the keyboard, stores the amount as the
 * alert's trigger value, rechecks the alert's validity and then rebuilds the options card rows.
 */
package com.eltavo.app.modules.notificationpreferences.fragments

import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.modules.base.BaseActivity

class NotificationsAlertCardAmountListener(
    private val adapter: NotificationsAlertFragment.NotificationsAlertCardAdapter,
    private val fragment: NotificationsAlertFragment
) : Function1<Double, Unit> {
    override fun invoke(amount: Double) {
        (adapter.context as? BaseActivity)?.hideKeyboard()
        // This must run before checkAlertValidity and getOptionsCardRows so that both see the new
        // amount.
        adapter.alert?.triggerValue = amount
        fragment.checkAlertValidity()
        fragment.optionsCard?.update(
            fragment.getOptionsCardRows(),
            adapter.alert
        )
    }
}
