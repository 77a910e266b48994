/*
 * Builds a new TransferViewModel with no arguments for whatever class the provider requests.
 */
package com.eltavo.app.modules.transfer

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class TransferViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return TransferViewModel() as T
    }
}
