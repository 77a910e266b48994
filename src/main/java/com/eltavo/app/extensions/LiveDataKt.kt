package com.eltavo.app.extensions

import androidx.lifecycle.MutableLiveData

/**
 * Delivers the current value to the observers again, so they redraw from it.
 */
fun <T> MutableLiveData<T>.forceRefresh() {
    postValue(value)
}
