/*
 * Lets ViewModelProvider build a PlaidViewModel from the service manager, analytics manager and
 * challenge callback passed in. NewInstanceFactory alone calls only no-argument constructors.
 */
package com.eltavo.app.viewmodels

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.modules.account.OnChallengeCallback

class PlaidViewModelFactory(private val serviceCallManager: ServiceCallManager,
                            val analyticsManager: AnalyticsManager,
                            val onChallengeCallback: OnChallengeCallback) : ViewModelProvider.NewInstanceFactory() {
    //This constructor can allow to pass parameter on the next layer (viewModel)
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is ignored. Asking for any other class makes the cast fail at the caller.
        return PlaidViewModel(serviceCallManager, analyticsManager, onChallengeCallback) as T
    }
}
