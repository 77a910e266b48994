/*
 * Builds ManageRegisteredDevicesViewModel for the provider, passing along the ServiceCallManager
 * given to this factory, so every view model it makes uses that manager.
 */
package com.eltavo.app.modules.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.managers.ServiceCallManager

class ManageRegisteredDevicesViewModelFactory(private val serviceCallManager: ServiceCallManager) :
    ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return ManageRegisteredDevicesViewModel(serviceCallManager) as T
    }
}
