/*
 * Builds TransactionDetailViewModel with the manager, account and transaction it needs, which a
 * no-argument factory cannot pass in.
 */
package com.eltavo.app.modules.transactions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Transaction

class TransactionDetailViewModelFactory(private val serviceCallManager: ServiceCallManager, private val account: Account, private val transaction: Transaction): ViewModelProvider.NewInstanceFactory() {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // The cast is unchecked, and this view model is returned whatever modelClass asks for.
        return TransactionDetailViewModel(serviceCallManager, account, transaction) as T
    }
}
