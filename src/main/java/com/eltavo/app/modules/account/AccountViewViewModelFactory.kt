/*
 * Builds a new AccountViewViewModel with no arguments each time the provider asks for one.
 */
package com.eltavo.app.modules.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountViewViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountViewViewModel() as T
    }
}
