/*
 * Turns a free-typed amount field into a committed value. Losing focus, a Done or Next action,
 * releasing the back key, and typing a second decimal digit at the end all lead to setAmount. That
 * method parses and reformats the text, hides the keyboard, passes the amount to
 * updateAmountCallback, and then clears focus. bClearingFocus stops that last step from causing a
 * second commit.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowEditAmountBinding
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.views.PFEditTextIme

/**
 * updateAmountCallback receives 0.0 whenever the text cannot be parsed.
 */
class ViewHolderEditAmount(binding: RowEditAmountBinding, val updateAmountCallback: (amount: Double) -> Unit) :
    RecyclerView.ViewHolder(binding.root) {

    val editAmount: PFEditTextIme = binding.editAmount
    val label: TextView = binding.labelAmount

    /**
     * This flag is true only while setAmount clears focus, so the focus listener ignores the focus
     * loss it causes.
     */
    private var bClearingFocus = false

    init {
        // on focus lost
        editAmount.setOnFocusChangeListener { _, bHasFocus -> if (!bHasFocus && !bClearingFocus) setAmount() }

        // on editors done / action click
        editAmount.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                setAmount()
                true
            } else {
                false
            }
        }

        // on keyboard back pressed, but only on Up (release)
        editAmount.setKeyImeListener(object : PFEditTextIme.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                // Back arrives as a down and an up event, so acting only on the up commits once
                // per press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null && event.action == KeyEvent.ACTION_UP) {
                    setAmount()
                }
            }
        })

        // on text change events
        editAmount.addTextChangedListener(object : TextWatcher {

            var bHideKeyboard = false;

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

                // This is reset on every edit, so afterTextChanged acts only on the edit just
                // examined.
                bHideKeyboard = false;

                val workingString = s.toString()
                if (workingString.isEmpty()) return

                // check for two decimal places entered (typing at the end)
                val strings = workingString.split(("\\.").toRegex())
                // Typing 4 into 12.3 gives 12.34, which splits into 12 and 34. The second part has
                // two digits and start 4 equals length minus one, so the entry is committed.
                if (strings.size >= 2 && strings[1].length == 2 && start == workingString.length - 1) {
                    bHideKeyboard = true
                }
            }

            override fun afterTextChanged(e: Editable) {
                // A setText from setAmount re-enters this watcher with start 0. That passes the
                // end check only for one-character text, which is too short for two decimals.
                if (bHideKeyboard) setAmount()
            }
        })
    }

    private fun getAmount(): Double {
        return try {
            CurrencyUtil.parseCurrency(editAmount.text.toString())
        } catch (e: NumberFormatException) {
            0.0
        }
    }

    private fun setAmount() {

        val amount = getAmount()

        // Zero, including unparsable text, leaves the text as typed instead of writing a formatted
        // zero.
        if (amount != 0.0)
            editAmount.setText(CurrencyUtil.formatCurrency(amount))

        // hide keyboard
        val inputMethodManager =
            editAmount.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(editAmount.windowToken, 0)

        // on CHANGE, process amount (callback)
        updateAmountCallback(amount)

        // clear focus
        bClearingFocus = true
        // The finally resets the flag even if clearFocus throws, so a later real loss of focus
        // still commits.
        try {
            editAmount.clearFocus()
        } finally {
            bClearingFocus = false
        }
    }
}
