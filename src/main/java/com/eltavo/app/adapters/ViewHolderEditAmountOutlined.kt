/*
 * Commits an outlined amount field through updateAmountCallback when editing ends: on focus loss,
 * on Done or Next, on a released Back key, or once two digits follow the decimal point at the end
 * of the text. Each path calls setAmount, which parses the text, reformats nonzero amounts,
 * reports the amount and clears focus, with bClearingFocus keeping that clearFocus from committing
 * twice.
 */
package com.eltavo.app.adapters

import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEditAmountOutlinedBinding
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.views.PFEditTextIme

class ViewHolderEditAmountOutlined(
    binding: RowEditAmountOutlinedBinding,
    val updateAmountCallback: (amount: Double) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val label: TextView = binding.label
    val editAmount: PFEditTextIme = binding.editAmount
    val textInputLayout: TextInputLayout = binding.textInputLayout

    /**
     * True only while setAmount runs clearFocus.
     */
    private var bClearingFocus = false

    init {
        editAmount.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            // Detect loss of focus
            if (!hasFocus && !bClearingFocus) {
                setAmount()
            }
        }

        editAmount.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true marks Done and Next as handled, so their default action is
                // skipped; other actions return false.
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT -> {
                    setAmount()
                    true
                }

                else -> false
            }
        }

        editAmount.setKeyImeListener(object : PFEditTextIme.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                    // Only the release commits, so one Back press reports once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        setAmount()
                    }
                }
            }
        })


        editAmount.addTextChangedListener(object : TextWatcher {
            // Recomputed by onTextChanged and read by afterTextChanged of the same edit.
            var bHideKeyboard = false

            override fun afterTextChanged(e: Editable) {
                if (bHideKeyboard) {
                    setAmount()
                }
            }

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
                bHideKeyboard = false
                val str = s.toString()
                if (str.isEmpty()) return
                // Commit once two decimals have been typed at the end
                val strArray = str.split("\\.".toRegex()).toTypedArray()
                if (strArray.size >= 2) {
                    // Typing "4" after "12.3" gives start 4 at the last index and a second part
                    // "34", so the commit fires; inserting a digit in the middle does not.
                    if (strArray[1].length == 2 && start == str.length - 1) {
                        bHideKeyboard = true
                    }
                }
            }
        })
    }

    private fun getAmount(): Double {
        return try {
            val strAmount = editAmount.text.toString()
            CurrencyUtil.parseCurrency(strAmount)
        } catch (ignored: NumberFormatException) {
            0.0
        }
    }

    fun setAmount() {
        val amount = getAmount()
        if (amount != 0.0) {
            val newAmount = CurrencyUtil.formatCurrency(amount)
            // This setText re-enters the watcher with start 0, which fails the end-of-text check,
            // so the commit does not repeat.
            editAmount.setText(newAmount)
        }

        // The callback runs even for 0.0. The focus loss that clearFocus causes does not report a
        // second time.
        updateAmountCallback.invoke(amount)

        // Detach focus
        bClearingFocus = true
        // The finally block lowers the flag even if clearFocus throws.
        try {
            editAmount.clearFocus()
        } finally {
            bClearingFocus = false
        }
    }

}
