/*
 * Checks how PasswordStrengthCalculator grades passwords by length and character classes, and that
 * a grade's msg resource resolves to its display text.
 */
package com.eltavo.app.utils

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PasswordStrengthCalculatorTest {
    /**
     * The cases below treat 8 as the shortest acceptable length and 16 as the maximum:
     * "abcdefghijklmnopq" has 17 characters.
     */
    private val calculator = PasswordStrengthCalculator(8, 16)

    @Test
    fun scoresCharacterClassesAndLength() {
        assertEquals(PasswordStrength.EMPTY, calculator.calculate("   "))
        // too short: always weak, whatever it holds
        assertEquals(PasswordStrength.WEAK, calculator.calculate("Ab1!"))
        // Each added class lifts one level: lowercase plus digit is MEDIUM, one uppercase makes
        // STRONG, a symbol makes VERY_STRONG.
        assertEquals(PasswordStrength.MEDIUM, calculator.calculate("abcdefgh1"))
        assertEquals(PasswordStrength.STRONG, calculator.calculate("abcdefGh1"))
        assertEquals(PasswordStrength.VERY_STRONG, calculator.calculate("abcdefGh1!"))
        // a second digit is no lowercase letter
        assertEquals(PasswordStrength.MEDIUM, calculator.calculate("ABCDEFGH12"))
        // longer than the maximum earns a point
        assertEquals(PasswordStrength.MEDIUM, calculator.calculate("abcdefghijklmnopq"))
    }

    @Test
    fun strengthShowsItsMessage() {
        // Robolectric supplies the application whose resources turn msg into text.
        val context = RuntimeEnvironment.getApplication()
        assertEquals("Weak", context.getString(calculator.calculate("abc").msg))
    }
}
