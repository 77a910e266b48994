/*
 * Builds the MFAViewModel with the service and data managers passed in, so that ViewModelProvider
 * can create it with those dependencies.
 */
package com.eltavo.app.modules.mfa

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager

class MFAViewModelFactory (
    val serviceCallManager: ServiceCallManager,
    val dataManager: DataManager) :
    ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // An MFAViewModel is built whatever modelClass asks for, then cast to T.
        return MFAViewModel(serviceCallManager,dataManager) as T
    }
}
