/*
 * Builds a new FAQViewModel with no arguments for any model class the provider asks for.
 */
package com.eltavo.app.modules.promotions

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class FAQViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return FAQViewModel() as T
    }
}
