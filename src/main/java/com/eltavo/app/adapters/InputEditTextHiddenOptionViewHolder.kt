/*
 * Exposes the input layout and edit text of the hidden-option row binding. The edit text is that
 * binding's loginPasswordEditText view.
 */
package com.eltavo.app.adapters

import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEdittextHiddenoptionBinding

class InputEditTextHiddenOptionViewHolder(binding: RowEdittextHiddenoptionBinding) : BaseRecyclerViewHolder(binding.root) {
        val textInputLayout: TextInputLayout = binding.rowTextInputLayout
        val editText: EditText = binding.loginPasswordEditText
}
