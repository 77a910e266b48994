/*
 * Reports a number row's text to updateTextCallback as an unparsed string when Done, Next or a
 * released Back key ends editing, then clears focus. There is no focus listener, so leaving the
 * field by other means reports nothing.
 */
package com.eltavo.app.adapters

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowEditNumberBinding
import com.eltavo.app.views.PFEditTextIme

class ViewHolderEditNumber(
    binding: RowEditNumberBinding,
    val updateTextCallback: (text: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val editText: PFEditTextIme = binding.editNum
    var label: TextView = binding.label

    init {

        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Returning true consumes Done and Next, so their default handling is skipped.
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT ->
                {
                    setText()
                    true
                }

                else -> false
            }
        }

        editText.setKeyImeListener(object : PFEditTextIme.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                    // Only ACTION_UP commits, so one Back press reports once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        setText()
                    }
                }
            }
        })
    }

    private fun setText() {
        // Empty text is passed as an empty string.
        val number = editText.text.toString()
        updateTextCallback.invoke(number)
        // Detach focus
        editText.clearFocus()
    }
}
