/*
 * Holds an amount edit field and commits its value on any of four triggers: focus loss, an IME
 * Next or Done action, a released Back key, or typing a second decimal digit at the end of the
 * text. Every trigger runs setAmount. setAmount parses the text through CurrencyUtil, rewrites the
 * field in currency format when the value is non-zero, passes the value to updateAmountCallback
 * and then clears focus. The bClearingFocus flag is raised around that clearFocus call, so the
 * focus listener does not commit the same value a second time.
 */
package com.eltavo.app.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.eltavo.app.databinding.RowEditAmountBinding
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.views.PFEditTextIme

class DetailViewHolderEditAmount(binding: RowEditAmountBinding, var updateAmountCallback: ((Double) -> Unit)?) : BaseRecyclerViewHolder(binding.root) {
    val editAmount: PFEditTextIme = binding.editAmount
    val label: TextView = binding.labelAmount

    /**
     * Parse failures fall back to 0.0, so blank or unparsable text reports zero instead of
     * throwing.
     */
    private val amount: Double
        get() {
            var amount = 0.0
            try {
                amount = CurrencyUtil.parseCurrency(editAmount.text.toString())
            } catch (_: NumberFormatException) {
            }

            return amount
        }

    private fun setAmount() {
        val amount = this.amount

        // A zero result is not written back, so text that failed to parse stays as the user typed
        // it.
        if (amount != 0.0) {
            editAmount.setText(CurrencyUtil.formatCurrency(amount))
        }

        updateAmountCallback?.invoke(amount)

        // clearFocus fires the focus listener with hasFocus false, and this flag makes that
        // listener skip setAmount. The finally block resets the flag even if clearFocus throws.
        bClearingFocus = true
        try {
            editAmount.clearFocus()
        } finally {
            bClearingFocus = false
        }
    }

    private var bClearingFocus = false

    init {
        editAmount.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus && !bClearingFocus) {
                setAmount()
            }
        }

        editAmount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE) {
                setAmount()

                // Returning true consumes Next and Done, so the field does not also move focus by
                // default.
                return@setOnEditorActionListener true
            }

            return@setOnEditorActionListener false
        }

        editAmount.setKeyImeListener(object: PFEditTextIme.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    setAmount()
                }
            }
        })

        editAmount.addTextChangedListener(object: TextWatcher {
            // Set once two decimal digits have been typed, so the amount is committed
            var bHideKeyboard = false
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }


            override fun onTextChanged(
                s: CharSequence,
                start: Int,
                before: Int,
                count: Int
            ) {
                // The flag is reset on every change, so only the latest edit decides whether to
                // commit.
                bHideKeyboard = false
                val amount = s.toString()

                if (amount.isEmpty()) {
                    return
                }

                // For example, appending "0" to "12.5" gives "12.50" with start 4, which equals
                // length minus one. parts[1] is "50", two characters long, so the amount is
                // committed in afterTextChanged.
                val parts = amount.split("\\.".toRegex()).toTypedArray()

                if (parts.size >= 2) {
                    if (parts[1].length == 2 && start == (amount.length - 1)) {
                        bHideKeyboard = true

                    }
                }
            }

            override fun afterTextChanged(e: Editable) {
                if (bHideKeyboard) {
                    setAmount()
                }
            }
        })
    }
}
