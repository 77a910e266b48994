/*
 * Exposes a row's text input layout and edit text from its binding, and can turn an edit text into
 * a tap target that reports clicks instead of accepting typed input.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.text.InputType
import android.widget.EditText

import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowEdittextBinding
import com.eltavo.app.interfaces.OnItemClickListener

class RowEdittextViewHolder(binding: RowEdittextBinding) :
    BaseRecyclerViewHolder(binding.root) {
    val textInputLayout: TextInputLayout = binding.rowTextInputLayout
    val editText: EditText = binding.rowEditText

    fun bindDateInputText(context: Context, editText: EditText, onItemClickListener: OnItemClickListener<Boolean>) {
        editText.inputType = InputType.TYPE_NULL //disables the keyboard and cursor
        // With typing off, a tap is the only input left, and each tap sends true to the listener.
        editText.setOnClickListener {
            onItemClickListener.onItemClick(true)
        }
    }
}
