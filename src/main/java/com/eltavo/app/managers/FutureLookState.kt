/*
 * Stages of the FutureLook data, from not initialized through loading to loaded.
 */
package com.eltavo.app.managers

enum class FutureLookState {
    NotInitialized,
    NotConfigured,
    Loading,
    Loaded
}
