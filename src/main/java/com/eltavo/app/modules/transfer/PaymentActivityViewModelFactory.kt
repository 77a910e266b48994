/*
 * Creates a PaymentActivityViewModel from the two managers it holds, whatever modelClass is asked
 * for. The cast to T is unchecked, so callers must request PaymentActivityViewModel.
 */
package com.eltavo.app.modules.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager

class PaymentActivityViewModelFactory(
    private val serviceCallManager: ServiceCallManager,
    private val dataManager: DataManager
) : ViewModelProvider.NewInstanceFactory() {


    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PaymentActivityViewModel(
            serviceCallManager = serviceCallManager,
            dataManager = dataManager
        ) as T
    }
}
