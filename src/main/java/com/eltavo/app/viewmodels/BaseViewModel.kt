/*
 * Holds a shared busy-indicator flag: subclasses post true when work starts, and any caller posts
 * false to hide it.
 */
package com.eltavo.app.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel() {

    protected val _showIndicator = MutableLiveData<Boolean>()
    val showIndicator: LiveData<Boolean> get() = _showIndicator

    /**
     * postValue lets this run from a background thread, and observers get the value later on the
     * main thread.
     */
    protected fun startBlockRefreshing() {
        _showIndicator.postValue(true)
    }

    fun stopBlockRefreshing() {
        _showIndicator.postValue(false)
    }

    companion object {
        private const val TAG = "BaseViewModel"
    }
}
