/*
 * Hands the shared FutureLookDataManager and DataManager to each FutureLookViewModel that the
 * lifecycle library asks for.
 */
package com.eltavo.app.modules.futurelook

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.FutureLookDataManager

/**
 * Simple ViewModel factory that provides the FutureLookDataManager
 * and DataManager to the ViewModel.
 */
class FutureLookViewModelFactory(private val futureLookDataManager: FutureLookDataManager,
                                 private val dataManager: DataManager) : ViewModelProvider.NewInstanceFactory() {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // modelClass is never checked, so every request yields a FutureLookViewModel; because the
        // cast is unchecked, a mismatch surfaces only where the caller uses the result.
        return FutureLookViewModel(futureLookDataManager, dataManager) as T
    }
}
