/*
 * Builds a ViewModelProvider factory that returns whatever the lambda creates. modelClass is not
 * checked, so the lambda must produce the requested type.
 */
package com.eltavo.app.utils

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

@Suppress("UNCHECKED_CAST")
fun createWithFactory(create: () -> ViewModel): ViewModelProvider.Factory =
    object : ViewModelProvider.Factory {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return create.invoke() as T
        }
    }
