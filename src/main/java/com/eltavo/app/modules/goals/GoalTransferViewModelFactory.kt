/*
 * Hands the provider a new, argument-free GoalTransferViewModel each time create is called on it.
 */
package com.eltavo.app.modules.goals

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class GoalTransferViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return GoalTransferViewModel() as T
    }
}
