/*
 * Returns a freshly built AccountsViewModel, made without arguments, whenever the provider
 * requests one.
 */
package com.eltavo.app.modules.account

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class AccountsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return AccountsViewModel() as T
    }
}
