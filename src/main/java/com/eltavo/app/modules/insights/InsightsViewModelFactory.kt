/*
 * Creates a new InsightsViewModel with no arguments on every create call from the provider.
 */
package com.eltavo.app.modules.insights

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class InsightsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return InsightsViewModel() as T
    }
}
