/*
 * Gives the view model provider a new MemberProfileViewModel, built without arguments, for
 * whatever class is requested.
 */
package com.eltavo.app.modules.settings

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class MemberProfileViewModelFactory : ViewModelProvider.NewInstanceFactory() {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return MemberProfileViewModel() as T
    }
}
