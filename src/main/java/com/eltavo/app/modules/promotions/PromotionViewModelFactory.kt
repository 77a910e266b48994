/*
 * Hands the view model provider a fresh PromotionViewModel, built with no arguments, whatever
 * class it requests.
 */
package com.eltavo.app.modules.promotions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class PromotionViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return PromotionViewModel() as T
    }
}
