/*
 * Strength levels that pair a label string, a colour resource and a progress value rising from 0
 * to 100 in steps of 25.
 */
package com.eltavo.app.utils

import com.eltavo.app.R

enum class PasswordStrength(val msg: Int, val color: Int, val progress: Int) {
    EMPTY(R.string.blank, R.color.colorProgressBackground, 0),
    WEAK(R.string.weak, R.color.colorError, 25),
    MEDIUM(R.string.medium, R.color.colorWarning, 50),
    STRONG(R.string.strong, R.color.colorInfo, 75),
    VERY_STRONG(R.string.very_strong, R.color.colorSuccess,100)
}
