/*
 * Holds a tooltip text row's views from its binding: the TextInputLayout, the EditText and the
 * info ImageView. All are read once when the holder is built.
 */
package com.eltavo.app.adapters

import android.widget.EditText
import android.widget.ImageView
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEdittextTooltipBinding

class InputEditTextTooltipViewHolder(binding: RowEdittextTooltipBinding) : BaseRecyclerViewHolder(binding.root) {
    val textInputLayout: TextInputLayout = binding.rowTextInputLayout
    val editText: EditText = binding.rowEditText
    val buttonInfo: ImageView = binding.buttonInfo
}
