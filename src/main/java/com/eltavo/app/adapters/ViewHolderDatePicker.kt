/*
 * Backs a date row whose text field is paired with a date picker dialog in place of the soft
 * keyboard. The caller opens the dialog with showDatePicker, which stores it in dialogDatePicker
 * and hands each date change to the caller's listener. closeDatePicker later cancels that stored
 * dialog.
 */
package com.eltavo.app.adapters

import android.app.AlertDialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView

import androidx.constraintlayout.utils.widget.ImageFilterView
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.DialogDatePickerBinding
import com.eltavo.app.databinding.RowEditDateBinding

import java.util.Calendar
import java.util.Date

class ViewHolderDatePicker(binding: RowEditDateBinding) : RecyclerView.ViewHolder(binding.root) {

    var dialogDatePicker: AlertDialog? = null
    val editField: EditText = binding.editDate
    val label: TextView = binding.labelDate
    val tooltip: ImageFilterView = binding.tooltip

    init {
        // Keeps focus from raising the soft keyboard, since the date is chosen in the dialog.
        editField.showSoftInputOnFocus = false
    }

    fun showDatePicker(
        context: Context,
        selectedDate: Date,
        minimumDate: Date,
        maximumDate: Date?,
        blockedDays: List<Long>?,
        dateChangeListener: DatePicker.OnDateChangedListener,
    ) {

        val calendar = Calendar.getInstance()
        // Calendar splits selectedDate into year, month and day in the default time zone. Its
        // months are zero-based, as DatePicker.init expects, so March is passed as 2.
        calendar.time = selectedDate

        // dialog view / logic
        val inflater = LayoutInflater.from(context)

        val binding = DialogDatePickerBinding.inflate(inflater)
        dialogDatePicker = AlertDialog.Builder(context)
            .setView(binding.root)
            .create()

        // min/max ranges, listener
        binding.datePickerDialogDatePicker.minDate = minimumDate.time
        // Without a maximum, the picker keeps its default upper limit.
        if (maximumDate != null) binding.datePickerDialogDatePicker.maxDate = maximumDate.time
        // init comes after the bounds, so the starting date is shown against the final range, and
        // the listener then hears each change the user makes.
        binding.datePickerDialogDatePicker.init(
            calendar[Calendar.YEAR],
            calendar[Calendar.MONTH],
            calendar[Calendar.DAY_OF_MONTH],
            dateChangeListener
        )

        // show the date picker
        dialogDatePicker!!.show()
    }

    fun closeDatePicker() {
        dialogDatePicker?.cancel()
        // Dropping the reference makes a second call here do nothing until showDatePicker builds a
        // new dialog.
        dialogDatePicker = null
    }

}
