/*
 * Presents a date picker limited to a minimum and maximum date and returns the chosen date to the
 * caller as an activity result. A caller builds the launch Intent with intentWithBundle, and
 * onCreate reads the same extra keys back. From them it picks the spinner or calendar layout,
 * fills the optional labels, and sets the picker's starting date and bounds. Pressing the button
 * runs onDateSelected, which checks the date against the same bounds before returning RESULT_OK
 * with it under "kSelectedDate". Back and toolbar navigation finish with RESULT_CANCELED instead.
 */
package com.eltavo.app.modules.general

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import android.widget.Toast

import androidx.activity.addCallback

import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityChooseDateBinding
import com.eltavo.app.databinding.ActivityChooseDateSpinnerBinding
import com.eltavo.app.enums.DatePickerMode
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.utils.DateUtil

import java.util.Calendar
import java.util.Date

class ChooseDateActivity : BaseActivity() {
    var TAG = "ChooseDateActivity"
    private lateinit var minDate: Date
    private lateinit var maxDate: Date
    private lateinit var currentDate: Date
    private var datePickerMode = DatePickerMode.Calendar

    private lateinit var reviewTransferSubTitle: TextView
    private lateinit var reviewTransferButton: Button
    private lateinit var reviewTransferTitle: TextView
    private lateinit var datePicker: DatePicker


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The mode extra is required whenever an intent exists: the !! throws if it is absent or
        // not a DatePickerMode.
        intent?.let {
            datePickerMode = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getSerializableExtra(
                    "kDatePickerMode",
                    DatePickerMode::class.java
                )
            } else {
                intent.getSerializableExtra("kDatePickerMode") as? DatePickerMode
            }!!
        }

        // Both layouts must hold the view ids looked up below, since findViewById searches
        // whichever layout was inflated here.
        when (datePickerMode) {
            DatePickerMode.Spinner -> {
                val binding = ActivityChooseDateSpinnerBinding.inflate(layoutInflater)
                setContentView(binding.root)
            }
            DatePickerMode.Calendar -> {
                val binding = ActivityChooseDateBinding.inflate(layoutInflater)
                setContentView(binding.root)
            }
        }

        datePicker = findViewById<DatePicker>(R.id.fragment_choose_date_picker)
        reviewTransferButton = findViewById<Button>(R.id.fragment_choose_date_review_transfer).also { button ->
            button.setOnClickListener { onDateSelected() }
        }
        reviewTransferTitle = findViewById(R.id.fragment_choose_date_text_view)
        reviewTransferSubTitle = findViewById(R.id.fragment_choose_date_sub_title_text_view)

        // minDate, maxDate and currentDate are required extras; each !! throws when its extra is
        // missing or has another type.
        minDate = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra("kMinDate", Date::class.java)
        } else {
            intent.getSerializableExtra("kMinDate") as? Date
        }!!

        maxDate = (intent?.let {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("kMaxDate", Date::class.java)
            } else {
                it.getSerializableExtra("kMaxDate") as? Date
            })
        })!!

        currentDate = (intent?.let {
            (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getSerializableExtra("kCurrentDate", Date::class.java)
            } else {
                it.getSerializableExtra("kCurrentDate") as? Date
            })
        })!!

        // Each label is shown, then hidden with GONE when its extra is null. Without "ButtonTitle"
        // the button is hidden, so onDateSelected cannot run and only cancelling leaves the
        // screen.
        val message1 = intent?.getStringExtra("Message1")
        reviewTransferTitle.text = message1
        reviewTransferTitle.visibility = View.VISIBLE
        if (message1 == null) {
            reviewTransferTitle.visibility = View.GONE
        }

        val message2 = intent?.getStringExtra("Message2")
        reviewTransferSubTitle.visibility = View.VISIBLE
        reviewTransferSubTitle.text = message2
        if (message2 == null) {
            reviewTransferSubTitle.visibility = View.GONE
        }

        val buttonTitle = intent?.getStringExtra("ButtonTitle")

        reviewTransferButton.visibility = View.VISIBLE
        reviewTransferButton.text = buttonTitle
        if (buttonTitle == null) {
            reviewTransferButton.visibility = View.GONE
        }

        setupToolbar(true)
        // Toolbar navigation cancels the same way as the back callback registered at the end of
        // onCreate.
        toolbar()?.setNavigationOnClickListener { finishWithResult(RESULT_CANCELED) }
        setToolbarTitle(R.string.choose_date)


        // Calendar splits currentDate into year, zero-based month and day, so a date in March
        // gives month 2. The empty change listener means the picker's value is only read when the
        // button is pressed.
        val cal = Calendar.getInstance()
        cal.time = currentDate
        datePicker.init(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        ) { view, year, monthOfYear, dayOfMonth -> }

        datePicker.touchables[0].performClick()
        // Reset the bounds before applying the requested range
        datePicker.minDate = 0
        datePicker.maxDate = Long.MAX_VALUE
        // The maximum is applied only in Calendar mode, so the spinner keeps Long.MAX_VALUE as its
        // upper bound and later dates are rejected only in onDateSelected.
        datePicker.minDate = minDate.time
        if (datePickerMode == DatePickerMode.Calendar) {
            datePicker.maxDate = maxDate.time
        }
        // Re-applies currentDate after the bounds change, so the picker shows the requested date
        // when it lies within them.
        datePicker.updateDate(
            cal.get(Calendar.YEAR),
            cal.get(Calendar.MONTH),
            cal.get(Calendar.DAY_OF_MONTH)
        )

        onBackPressedDispatcher.addCallback(this) {
            finishWithResult(RESULT_CANCELED)
        }
    }

    /**
     * Compares the picker's date with the bounds using Date ordering; a date equal to minDate or
     * maxDate passes, since only strictly earlier or later dates are rejected. The message adds 1
     * to Calendar.MONTH because it is zero-based, so a January minimum reads as 1/day/year. A
     * rejected date shows a toast and leaves the activity open.
     */
    private fun onDateSelected() {
        val selectedDate = DateUtil.getDateFromDatePicker(datePicker)
        if (selectedDate < minDate) {
            val minCal = Calendar.getInstance()
            minCal.time = minDate
            val invalidMinReason =
                "Date must be greater than " + (minCal.get(Calendar.MONTH) + 1) + "/" + minCal.get(
                    Calendar.DAY_OF_MONTH
                ) + "/" + minCal.get(Calendar.YEAR)
            Toast.makeText(this, invalidMinReason, Toast.LENGTH_LONG).show()
            return
        }
        if (selectedDate > maxDate) {
            val maxCal = Calendar.getInstance()
            maxCal.time = maxDate
            val invalidMaxReason =
                "Date cannot exceed " + (maxCal.get(Calendar.MONTH) + 1) + "/" + maxCal.get(
                    Calendar.DAY_OF_MONTH
                ) + "/" + maxCal.get(Calendar.YEAR)
            Toast.makeText(this, invalidMaxReason, Toast.LENGTH_LONG).show()
            return
        }

        // The Date is stored as a Serializable extra, so the caller reads it back under
        // "kSelectedDate" the same way onCreate reads the date extras.
        val intent = Intent()
        intent.putExtra("kSelectedDate", selectedDate)
        setResult(Activity.RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Writes the keys onCreate reads. Null labels are stored as null extras, which hide their
         * views, and the mode defaults to Calendar.
         */
        fun intentWithBundle(
            context: Context,
            title: String?,
            subTitle: String?,
            buttonTitle: String?,
            minDate: Date,
            maxDate: Date,
            currentDate: Date,
            datePickerMode: DatePickerMode = DatePickerMode.Calendar,
        ): Intent {
            val intent = Intent(context, ChooseDateActivity::class.java).apply {
                putExtra("Message1", title)
                putExtra("Message2", subTitle)
                putExtra("ButtonTitle", buttonTitle)
                putExtra("kMinDate", minDate)
                putExtra("kMaxDate", maxDate)
                putExtra("kCurrentDate", currentDate)
                putExtra("kDatePickerMode", datePickerMode)
            }
            return intent
        }
    }
}
