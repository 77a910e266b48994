/*
 * Supplies a new GoalsViewViewModel, built without arguments, whenever the provider calls create.
 */
package com.eltavo.app.modules.goals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoalsViewViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GoalsViewViewModel() as T
    }
}
