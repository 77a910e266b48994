/*
 * Builds PostLoginPinDisplayViewModel for a ViewModelProvider, passing in the three managers it
 * was constructed with.
 */
package com.eltavo.app.modules.onboarding.postloginpindisplay

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.managers.SiteServiceCallManager

class PostLoginPinDisplayViewModelFactory(
    private val siteServiceCallManager: SiteServiceCallManager,
    private val serviceCallManager: ServiceCallManager,
    private val analyticsManager: AnalyticsManager
) : ViewModelProvider.NewInstanceFactory() {
    /**
     * The cast is unchecked because create returns a PostLoginPinDisplayViewModel whatever
     * modelClass is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PostLoginPinDisplayViewModel(siteServiceCallManager, serviceCallManager,analyticsManager) as T
    }
}
