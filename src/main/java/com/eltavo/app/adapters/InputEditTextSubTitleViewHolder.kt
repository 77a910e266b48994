/*
 * Holds the views of a text row with a subtitle: its TextInputLayout, its EditText and the
 * subtitle TextView. All are read from the binding when the holder is built.
 */
package com.eltavo.app.adapters

import android.widget.EditText
import android.widget.TextView
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEdittextSubtitleBinding

class InputEditTextSubTitleViewHolder(binding: RowEdittextSubtitleBinding) : BaseRecyclerViewHolder(binding.root) {
    val textInputLayout: TextInputLayout = binding.rowTextInputLayout
    val editText: EditText = binding.rowEditText
    val subTitleTextView: TextView = binding.rowSubTitleTextView
}
