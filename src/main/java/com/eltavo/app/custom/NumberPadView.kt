/*
 * The typed amount lives as text in entry; each key edits that text, and refresh() redraws the
 * formatted amount and re-enables or disables the set button. Callers set the callback and whether
 * zero may be submitted. They may seed the amount with updateAmount() and read it back as a Double
 * through getAmount() or the callback.
 */
package com.eltavo.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.eltavo.app.databinding.CustomNumberPadBinding
import com.eltavo.app.modules.settings.fragments.EditAmountCallback
import java.math.BigDecimal
import java.math.RoundingMode
import java.text.NumberFormat
import java.util.Locale

/**
 * Keypad for a dollar amount: digits, one decimal point with up to two decimals, backspace, and a
 * button that hands the amount to the callback.
 */
class NumberPadView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding = CustomNumberPadBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * Null until setCallback, and a tap on set amount then does nothing.
     */
    private var callback: EditAmountCallback? = null
    /**
     * When false, the set button is enabled only for an amount above zero.
     */
    private var allowZero = false
    // What has been typed, e.g. "12.5"; empty means zero.
    private var entry = ""

    init {
        orientation = VERTICAL
        with(binding) {
            // forEachIndexed hands each button its list position as its digit, so the zero button
            // must stay first and the rest in order 1 to 9.
            listOf(
                customViewNumberPadZero, customViewNumberPad1, customViewNumberPad2, customViewNumberPad3,
                customViewNumberPad4, customViewNumberPad5, customViewNumberPad6, customViewNumberPad7,
                customViewNumberPad8, customViewNumberPad9
            ).forEachIndexed { digit, button -> button.setOnClickListener { typeDigit(digit) } }
            customViewNumberPadPeriod.setOnClickListener { typePeriod() }
            customViewNumberPadBackspace.setOnClickListener {
                // Dropping from an empty entry leaves it empty. Removing the last decimal keeps
                // the point, e.g. "12.5" becomes "12.".
                entry = entry.dropLast(1)
                refresh()
            }
            customViewNumberPadSetAmount.setOnClickListener { callback?.amountEntered(getAmount()) }
        }
        refresh()
    }

    fun setCallback(callback: EditAmountCallback?) {
        this.callback = callback
    }

    fun setAllowZero(allowZero: Boolean) {
        this.allowZero = allowZero
        refresh()
    }

    fun updateAmount(amount: Double) {
        // Rounds to cents and drops trailing zeros, e.g. 12.5 gives "12.5" and 3.0 gives "3", so
        // later typing continues from that text.
        entry = if (amount == 0.0) "" else
            BigDecimal(amount).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()
        refresh()
    }

    /**
     * An empty entry reads as 0.0.
     */
    fun getAmount(): Double = entry.toDoubleOrNull() ?: 0.0

    private fun typeDigit(digit: Int) {
        val decimals = entry.substringAfter('.', "")
        // At most two decimals: with "12.34" typed, a further digit is ignored.
        if (entry.contains('.') && decimals.length >= 2) return
        // Before the point at most MAX_DOLLAR_DIGITS characters, so whole dollars top out at
        // 999,999,999.
        if (!entry.contains('.') && entry.length >= MAX_DOLLAR_DIGITS) return
        // No leading zeros: "0" then "5" is 5.
        entry = if (entry == "0") digit.toString() else entry + digit
        refresh()
    }

    private fun typePeriod() {
        if (entry.contains('.')) return
        // A point typed first becomes "0.", so the display shows $0. rather than a bare point.
        entry = entry.ifEmpty { "0" } + "."
        refresh()
    }

    private fun refresh() {
        val dollars = entry.substringBefore('.').toLongOrNull() ?: 0L
        // Only the whole-dollar part is grouped, and decimals are appended as typed: "1234.5"
        // shows $1,234.5, and an empty entry shows $0.
        var text = "$" + NumberFormat.getIntegerInstance(Locale.US).format(dollars)
        if (entry.contains('.')) text += "." + entry.substringAfter('.')
        binding.customViewNumberPadAmountTextView.text = text
        // Re-evaluated on every change, so setAllowZero and updateAmount take effect at once.
        binding.customViewNumberPadSetAmount.isEnabled = allowZero || getAmount() > 0.0
    }

    companion object {
        private const val MAX_DOLLAR_DIGITS = 9
    }
}
