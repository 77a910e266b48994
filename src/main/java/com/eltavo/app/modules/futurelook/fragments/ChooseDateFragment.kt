/*
 * Shows a date picker with an optional title, subtitle and confirm button, and hands the chosen
 * date to the host activity. The arguments from newInstance set the labels and whether today can
 * be picked. onAttach takes the host as a ChooseDateCallback, and the button click reads the
 * picker and calls setDate. onCreateView sets the labels and the picker bounds first, then
 * reapplies any date kept in savedState. saveState writes the current picker date back under that
 * same key.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.DatePicker
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.eltavo.app.databinding.FragmentFutureLookChooseDateBinding
import com.eltavo.app.utils.DateUtil
import java.util.Calendar

class ChooseDateFragment : FutureLookBaseFragment() {

    companion object {
        private const val TAG = "ChooseDateFragment"

        /**
         * A null label is stored as null and later hides its view instead of showing empty text;
         * dontAllowToday moves the earliest selectable day forward by one.
         */
        fun newInstance(
            title: String?,
            subTitle: String?,
            buttonTitle: String?,
            dontAllowToday: Boolean = false
        ): ChooseDateFragment {
            val fragment = ChooseDateFragment()

            val args = Bundle()
            args.putString("Message1", title)
            args.putString("Message2", subTitle)
            args.putString("ButtonTitle", buttonTitle)
            args.putBoolean("DontAllowToday", dontAllowToday)

            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Null when the host activity does not implement ChooseDateCallback, in which case the button
     * click has no effect.
     */
    private var callback: ChooseDateCallback? = null

    private lateinit var binding: FragmentFutureLookChooseDateBinding

    private lateinit var datePicker: DatePicker

    private lateinit var chooseDateButton: Button
    private lateinit var chooseDateTitle: TextView
    private lateinit var chooseDateSubTitle: TextView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentTitle = "Choose Date"
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding = FragmentFutureLookChooseDateBinding.inflate(inflater, container, false)

        datePicker = binding.fragmentChooseDatePicker
        chooseDateButton = binding.fragmentChooseDateButton

        chooseDateTitle = binding.fragmentChooseDateTextView
        chooseDateSubTitle = binding.fragmentChooseDateSubTitleTextView

        chooseDateButton.setOnClickListener {
            onDateSelected()
        }

        // The bundle kept in the instance state is used only when savedState is not already set,
        // so a state already held in memory wins over the restored one.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("kSavedState")
        }
        val savedDate = savedState?.takeIf { it.containsKey("kDate") }?.getLong("kDate")
        // Cleared right after reading, so the stored date is applied once and not again on a later
        // view creation.
        savedState = null

        val message1 = arguments?.getString("Message1")
        chooseDateTitle.text = message1
        chooseDateTitle.visibility = View.VISIBLE
        // The text is set first and the view is hidden only when the argument is null, so an
        // absent title takes no space.
        message1 ?: run {
            chooseDateTitle.visibility = View.GONE
        }

        val message2 = arguments?.getString("Message2")
        chooseDateSubTitle.visibility = View.VISIBLE
        chooseDateSubTitle.text = message2
        message2 ?: run {
            chooseDateSubTitle.visibility = View.GONE
        }

        val buttonTitle = arguments?.getString("ButtonTitle")
        chooseDateButton.visibility = View.VISIBLE
        chooseDateButton.text = buttonTitle
        buttonTitle ?: run {
            chooseDateButton.visibility = View.GONE
        }
        // setupView runs before the restore because its init call moves the picker to today;
        // restoring afterwards keeps the saved date.
        setupView()
        savedDate?.let {
            // Splits the stored milliseconds into year, zero-based month and day, which match the
            // arguments updateDate expects.
            val restored = Calendar.getInstance().apply { timeInMillis = it }
            datePicker.updateDate(restored.get(Calendar.YEAR), restored.get(Calendar.MONTH),
                restored.get(Calendar.DAY_OF_MONTH))
        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        checkSession()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? ChooseDateCallback
    }

    private fun setupView() {
        (activity as? AppCompatActivity)?.supportActionBar?.title = fragmentTitle

        val calendar = Calendar.getInstance()
        datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH)) { _, _, _, _ -> }
        // Widening the range first clears any bounds set earlier, so the real minimum and maximum
        // are applied afresh.
        datePicker.setMinDate(0)
        datePicker.setMaxDate(Long.MAX_VALUE)

        // Example: DontAllowToday true gives an offset of 1, so the range runs from
        // todayPlusDays(1) to todayPlusDays(365); a missing or false flag gives 0 and today stays
        // selectable.
        val dayOffset = if (arguments?.getBoolean("DontAllowToday", false) == true) 1 else 0
        datePicker.setMinDate(
            DateUtil.todayPlusDays(dayOffset).time
        )
        datePicker.setMaxDate(
            DateUtil.todayPlusDays(365).time
        )
    }

    private fun onDateSelected() {
        val date = DateUtil.getDateFromDatePicker(datePicker)
        callback?.setDate(date)
    }

    /**
     * Stores the picker's current date as milliseconds under kDate, the key that onCreateView
     * reads back from savedState.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            "kDate" to DateUtil.getDateFromDatePicker(datePicker).time
        )
    }

}
