/*
 * Passes a memo row's text unchanged to updateTextCallback when the user presses Done or Next or
 * releases Back, then drops focus. Without a focus listener, moving to another field by touch does
 * not report the text.
 */
package com.eltavo.app.adapters

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.databinding.RowEditMemoBinding
import com.eltavo.app.views.PFEditTextIme

class ViewHolderEditText(
    binding: RowEditMemoBinding,
    val updateTextCallback: (text: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val editText: PFEditTextIme = binding.editMemo
    var label: TextView = binding.label

    init {

        editText.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                // Both actions are consumed by returning true; other actions fall through with
                // false.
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
                // Reacting only to the release avoids reporting twice per Back press.
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                    if (event.action == KeyEvent.ACTION_UP) {
                        setText()
                    }
                }
            }
        })
    }

    private fun setText() {
        val memo = editText.text.toString()
        updateTextCallback.invoke(memo)
        // Detach focus
        editText.clearFocus()
    }
}
