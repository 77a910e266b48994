/*
 * Gives the view model provider a new TransactionsViewModel, built without arguments, for whatever
 * class is requested.
 */
package com.eltavo.app.modules.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TransactionsViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TransactionsViewModel() as T
    }
}
