/*
 * Formats numbers as US-dollar text and reads such text back, sharing one NumberFormat built for
 * Locale.US across every call.
 */
package com.eltavo.app.utils

import java.text.NumberFormat
import java.util.Locale

class CurrencyUtil {

    companion object{

        private val currencyFormat: NumberFormat = NumberFormat.getCurrencyInstance(Locale.US)

        fun formatCurrency(value: Double): String {
            return currencyFormat.format(value)
        }

        fun formatCurrency(value: String): String {
            return try{
                currencyFormat.format(value.toDouble())
            }catch (_:Exception){
                "0"
            }
        }

        fun formatCurrency(value: Number): String {
            return currencyFormat.format(value)
        }

        fun formatCurrency(value: Int): String {
            return currencyFormat.format(value)
        }

        fun parseCurrency(value: String): Double {
            if (value.contains("$"))
                return currencyFormat.parse(value)?.toDouble() ?: 0.0
            else if (value.isEmpty())
                return 0.0
            else
                return value.toDouble()
        }
    }
}
