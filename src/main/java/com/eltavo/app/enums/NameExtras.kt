/*
 * Pairs the single constant FromNavigationManager with its fully qualified string key.
 */
package com.eltavo.app.enums

enum class NameExtras(val key: String) {
    FromNavigationManager("com.eltavo.extras.fromNavigationManager")
}
