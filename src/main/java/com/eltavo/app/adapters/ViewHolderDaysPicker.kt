/*
 * Backs a day-count row whose text field is paired with a number picker dialog instead of the
 * keyboard. showNumberPicker builds a fresh dialog on each call and stores it in
 * dialogNumberPicker. Every turn of the wheel goes to the caller's listener.
 */
package com.eltavo.app.adapters

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.NumberPicker
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.DialogNumberPickerBinding
import com.eltavo.app.databinding.RowEditDaysBinding

class ViewHolderDaysPicker(binding: RowEditDaysBinding) : RecyclerView.ViewHolder(binding.root) {

    var dialogNumberPicker: AlertDialog? = null
    val editField: TextView = binding.edit
    val label: TextView = binding.label

    init {
        // Keeps focus from raising the soft keyboard, since the number is chosen in the dialog.
        editField.showSoftInputOnFocus = false
    }

    fun showNumberPicker(
        context: Context,
        selected: Int,
        min: Int,
        max: Int?,
        numberChangeListener: NumberPicker.OnValueChangeListener
    ) {

        // dialog view / logic
        val inflater = LayoutInflater.from(context)

        val binding = DialogNumberPickerBinding.inflate(inflater)
        dialogNumberPicker = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()

        // min/max ranges, listener
        binding.numberPicker.minValue = min
        // A null max leaves the picker without an upper bound.
        binding.numberPicker.maxValue = max ?: Int.MAX_VALUE
        // With wrapping off, scrolling stops at min and max instead of jumping from one to the
        // other.
        binding.numberPicker.wrapSelectorWheel = false
        // The value is set after the bounds and the wrap flag, so a selected number outside the
        // range is clamped. For example, selected 0 with min 1 shows 1.
        binding.numberPicker.value = selected
        // The listener receives the old and new value on each change.
        binding.numberPicker.setOnValueChangedListener(numberChangeListener)

        // show the number picker
        dialogNumberPicker!!.show()
    }
}
