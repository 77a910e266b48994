/*
 * Holds a date row's TextInputLayout and EditText. bindDateInputText turns any given EditText into
 * a tap target that reports true to the listener.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.text.InputType
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.databinding.RowDateBinding
import com.eltavo.app.interfaces.OnItemClickListener

class InputDateViewHolder(binding: RowDateBinding) : BaseRecyclerViewHolder(binding.root) {
    fun bindDateInputText(context : Context, editText: EditText, onItemClickListener: OnItemClickListener<Boolean>) {
        // TYPE_NULL keeps the soft keyboard from opening, so the date is set only through the
        // click handler.
        editText.inputType = InputType.TYPE_NULL
        editText.setOnClickListener { _ -> onItemClickListener.onItemClick(true) }
    }
    val textInputLayout: TextInputLayout = binding.rowDateTextInputLayout
    val editText: EditText = binding.rowDateEditText
}
