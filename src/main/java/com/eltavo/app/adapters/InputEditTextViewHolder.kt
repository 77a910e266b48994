/*
 * Row view holder that exposes the bound row's text input layout and edit text so adapters can
 * fill them.
 */
package com.eltavo.app.adapters

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEdittextBinding

class InputEditTextViewHolder(binding: RowEdittextBinding) : BaseRecyclerViewHolder(binding.root) {
    val textInputLayout: TextInputLayout = binding.rowTextInputLayout
    val editText: EditText = binding.rowEditText
}
