/*
 * Holds an outlined date field row and opens a dialog date picker on demand. showDatePicker builds
 * a new dialog on every call, bounds it by the minimum and optional maximum date, seeds it with
 * the selected date and reports changes through the given listener; closeDatePicker cancels the
 * stored dialog and drops the reference. The dialog lives in a field so a later closeDatePicker
 * call can reach it.
 */
package com.eltavo.app.adapters

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.DatePicker

import com.eltavo.app.databinding.DialogDatePickerBinding
import com.eltavo.app.databinding.RowOutlineDatepickerBinding

import java.util.Calendar
import java.util.Date

class ViewHolderOutlineDatePicker(binding: RowOutlineDatepickerBinding) : BaseRecyclerViewHolder(binding.root) {
    val label = binding.label
    val textInputLayout = binding.textInputLayout
    val editText = binding.description

    /**
     * Set by showDatePicker and reset to null by closeDatePicker.
     */
    var dialogDatePicker: AlertDialog? = null

    fun showDatePicker(context: Context, selectedDate: Date, minimumDate: Date, maximumDate: Date?, blockedDays: List<Long>?, dateChangeListener: DatePicker.OnDateChangedListener) {
        val cal = Calendar.getInstance()
        cal.time = selectedDate
        val inflater = LayoutInflater.from(context)
        val dialogBinding = DialogDatePickerBinding.inflate(inflater)
        dialogDatePicker = AlertDialog.Builder(context)
            .setView(dialogBinding.root)
            .create()
        dialogBinding.datePickerDialogDatePicker.minDate = minimumDate.time
        // A null maximum leaves the picker's upper bound unchanged.
        maximumDate?.let { dialogBinding.datePickerDialogDatePicker.maxDate = it.time }
        // Calendar months are zero-based, which is the form DatePicker.init expects.
        dialogBinding.datePickerDialogDatePicker
            .init(
                cal[Calendar.YEAR],
                cal[Calendar.MONTH],
                cal[Calendar.DAY_OF_MONTH],
                dateChangeListener
            )
        // Shown last, once bounds, start date and listener are in place.
        dialogDatePicker!!.show()
    }

    fun closeDatePicker() {
        // Does nothing when no dialog is stored; the reference is then cleared so a repeat call
        // also does nothing.
        dialogDatePicker?.cancel()
        dialogDatePicker = null
    }
}
