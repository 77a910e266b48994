/*
 * Builds NotificationsViewModel for the activity's viewModels delegate, passing in the service
 * call manager and analytics manager; the requested class is cast without a check.
 */
package com.eltavo.app.modules.notificationpreferences

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.ServiceCallManager

class NotificationsViewModelFactory (private val serviceCallManager: ServiceCallManager, val analyticsManager: AnalyticsManager)
    : ViewModelProvider.NewInstanceFactory () {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return NotificationsViewModel(serviceCallManager, analyticsManager) as T
    }
}
