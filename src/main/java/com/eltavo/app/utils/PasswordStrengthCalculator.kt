/*
 * Scores a password by the kinds of characters it has, then adjusts the score by length limits
 * given in the constructor.
 */
package com.eltavo.app.utils

class PasswordStrengthCalculator(
    private val minPasswordLength: Int,
    private val maxPasswordLength: Int
) {

    fun calculate(password: String): PasswordStrength {

        // A password made only of whitespace also counts as EMPTY.
        if (password.isBlank()) return PasswordStrength.EMPTY

        // Each flag changes from 0 to -1 once, so the character checks add at most 3: one for a
        // special character, one for a digit, one for both cases.
        var indexType = 0
        var hasSpecialChar = 0
        var hasNumber = 0
        var hasUpper = 0
        var hasLower = 0

        (0 until password.length).forEach { position ->
            val char = password[position]

            when {
                // Each character counts only in the first branch it matches. A repeated digit or
                // symbol falls through to the case branch, where it sets nothing.
                hasSpecialChar == 0 && !char.isLetterOrDigit() -> {
                    indexType++
                    hasSpecialChar = -1
                }
                hasNumber == 0 && char.isDigit() -> {
                    indexType++
                    hasNumber = -1
                }
                hasUpper == 0 || hasLower == 0 -> {

                    if (char.isUpperCase()) hasUpper = -1 else if (char.isLetter()) hasLower = -1

                    // This adds a point only when the second case is first seen. After that, both
                    // flags are set and the branch is never entered again.
                    if (hasUpper != 0 && hasLower != 0) indexType++
                }
                else -> Unit
            }
        }

        // Too short a password is always weak; a longer one than the maximum earns an extra point
        when {
            password.length in minPasswordLength..maxPasswordLength -> indexType
            // Over the maximum, the score can reach 4, which still maps to VERY_STRONG.
            password.length > maxPasswordLength -> indexType++
            else -> indexType = 0
        }

        // With limits 5..20, "Abc1!" scores 3 (both cases, a digit, a symbol) and is VERY_STRONG,
        // while "Ab1!" is shorter than 5, drops to 0 and is WEAK.
        return when (indexType) {
            0 -> PasswordStrength.WEAK
            1 -> PasswordStrength.MEDIUM
            2 -> PasswordStrength.STRONG
            3 -> PasswordStrength.VERY_STRONG
            else -> PasswordStrength.VERY_STRONG
        }
    }
}
