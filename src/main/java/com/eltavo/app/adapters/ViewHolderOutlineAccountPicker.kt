/*
 * Holds the picker and label of an outlined account row, and at construction makes the picker hide
 * the soft keyboard each time it gains focus. The focus listener captures the context passed in,
 * so that context stays referenced for as long as the picker keeps the listener.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowAccountSpinnerOutlinedBinding

class ViewHolderOutlineAccountPicker(binding: RowAccountSpinnerOutlinedBinding, context: Context) :
    RecyclerView.ViewHolder(binding.root) {
    val spinner = binding.menu
    val label = binding.label

    init {
        // Keep the soft keyboard hidden when the picker gains focus
        spinner.onFocusChangeListener =
            View.OnFocusChangeListener { view, focused ->
                if (focused) {
                    // The !! on the next line throws if this lookup returns null.
                    val imm = ContextCompat.getSystemService(context, InputMethodManager::class.java)
                    // Hiding needs the focused view's window token.
                    imm!!.hideSoftInputFromWindow (view.windowToken, 0)
                }
            }
    }
}
