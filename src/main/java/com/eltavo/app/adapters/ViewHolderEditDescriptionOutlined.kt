/*
 * Commits an outlined description field through updateDescriptionCallback when editing ends: on
 * focus loss, on Done or Next, or on a released Back key. Each path calls setDescription, which
 * reports the raw text and then clears focus while bClearingFocus is raised, so the focus listener
 * ignores the focus loss that clearFocus causes.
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
import com.eltavo.app.databinding.RowEditDescriptionOutlinedBinding
import com.eltavo.app.views.PFEditTextIme

class ViewHolderEditDescriptionOutlined(
    binding: RowEditDescriptionOutlinedBinding,
    val updateDescriptionCallback: (description: String) -> Unit
) : RecyclerView.ViewHolder(binding.root) {

    val editDescription: PFEditTextIme = binding.description
    val descriptionLayout: TextInputLayout = binding.textInputLayout
    val label: TextView = binding.label

    /**
     * True only during the clearFocus call in setDescription.
     */
    private var bClearingFocus = false

    init {
        // Covers focus moving away without Done, Next or Back, such as a tap on another view.
        editDescription.setOnFocusChangeListener { _: View, hasFocus: Boolean ->
            // Detect loss of focus
            if (!hasFocus && !bClearingFocus)
                setDescription()
        }

        // Done and Next commit and return true, consuming the action; any other action returns
        // false and keeps its default handling.
        editDescription.setOnEditorActionListener { _, actionId, _ ->
            when (actionId) {
                EditorInfo.IME_ACTION_DONE,
                EditorInfo.IME_ACTION_NEXT -> {
                    setDescription()
                    true
                }
                else -> false
            }
        }

        editDescription.setKeyImeListener(object : PFEditTextIme.KeyImeListener {
            override fun onKeyIme(keyCode: Int, event: KeyEvent?) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event != null) {
                    // Down events are ignored, so each Back press commits once.
                    if (event.action == KeyEvent.ACTION_UP) {
                        setDescription()
                    }
                }
            }
        })

        editDescription.addTextChangedListener(object : TextWatcher {
            var bHideKeyboard = false

            override fun afterTextChanged(e: Editable) {
                if (bHideKeyboard)
                    setDescription()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                bHideKeyboard = false
                val str = s.toString()
                if (str.isEmpty()) return
            }
        })
    }

    /**
     * The text is passed unchanged, empty or untrimmed. The focus loss that clearFocus causes does
     * not pass it a second time.
     */
    private fun setDescription() {
        val description = editDescription.text.toString()
        updateDescriptionCallback.invoke(description)
        // Detach focus
        bClearingFocus = true
        // The finally block resets the flag even when clearFocus throws, so later focus losses are
        // still reported.
        try {
            editDescription.clearFocus()
        } finally {
            bClearingFocus = false
        }
    }

}
