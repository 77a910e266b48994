package com.eltavo.app.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

class BusyIndicator
/**
 * Construct from a TAG for debugging
 */(
    /**
     * Tag held for debugging purposes
     */
    val tag: String = ""
) {
    private val _isLoading = MutableLiveData(false)

    /**
     * Number of outstanding busy requests
     */
    private var loadingCount = 0

    val isLoading: LiveData<Boolean>
        /**
         * Accessor for observing the ticker for busy state.
         */
        get() = _isLoading

    /**
     * There is a request to enable busy state
     */
    @Synchronized
    fun increment() {
        // Counts overlapping requests so only the first one posts true. Later ones leave the state
        // unchanged.
        loadingCount++
        if (loadingCount == 1) {
            // Indicator transition from not busy to busy
            _isLoading.postValue(true)
        }
    }

    /**
     * Request to disable busy state
     */
    @Synchronized
    fun decrement() {
        // An unmatched decrement is clamped to zero, then posts false again.
        loadingCount--
        if (loadingCount < 0) {
            // Sanity catch, never supposed to be negative
            loadingCount = 0
        }
        // postValue delivers on the main thread, so a quick true then false may reach observers as
        // false only.
        if (loadingCount == 0) {
            // Indicator is transition from busy to not busy
            _isLoading.postValue(false)
        }
    }
}
