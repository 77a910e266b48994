/*
 * Shows a number pad for entering an amount, with an optional title and message, and lets the host
 * activity receive edits through EditAmountCallback. onAttach takes the host as the callback, and
 * onCreateView passes it to the NumberPadView along with the zero rule and the starting amount.
 * The starting amount comes from the arguments unless savedState carries one. saveState writes the
 * pad's current amount back under the same kAmount key. The toolbar flag and title are read in
 * onCreateView and applied only in onViewCreated.
 */
package com.eltavo.app.modules.futurelook.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import com.eltavo.app.custom.NumberPadView
import com.eltavo.app.databinding.FragmentEnterAmountTransferBinding
import com.eltavo.app.modules.settings.fragments.EditAmountCallback

class DailySpendingAmountFragment : FutureLookBaseFragment() {

    companion object {
        /**
         * A null showToolbar or allowZero is stored as false; a null toolbarTitle is stored as
         * null and read back as an empty title.
         */
        fun newInstance(
            title: String,
            subTitle: String,
            amount: Double,
            showToolbar: Boolean? = false,
            toolbarTitle: String? = "",
            allowZero: Boolean? = false
        ): DailySpendingAmountFragment {
            return DailySpendingAmountFragment().apply {
                arguments = Bundle().apply {
                    putString("Message1", title)
                    putString("Message2", subTitle)
                    putDouble("kAmount", amount)
                    putBoolean("kShowToolbar", showToolbar ?: false)
                    putString("kTitle", toolbarTitle)
                    putBoolean("kAllowZero", allowZero ?: false)
                }
            }
        }
    }

    /**
     * Set in onAttach, which runs before onCreateView, so the pad receives the host, or null if
     * the host does not implement EditAmountCallback.
     */
    private var callback: EditAmountCallback? = null

    private lateinit var binding: FragmentEnterAmountTransferBinding
    private lateinit var numberPadView: NumberPadView

    private var showToolbar: Boolean = false
    private var toolbarTitle: String = ""

    private var allowZero: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEnterAmountTransferBinding.inflate(inflater, container, false)

        numberPadView = binding.customViewEnterAmountNumberPad
        numberPadView.setCallback(callback)

        allowZero = arguments?.getBoolean("kAllowZero", false) ?: false

        val message1 = arguments?.getString("Message1")
        binding.fragmentEnterAmountTitleTextView.text = message1
        binding.fragmentEnterAmountTitleTextView.visibility = View.VISIBLE
        message1 ?: run {
            binding.fragmentEnterAmountTitleTextView.visibility = View.GONE
        }

        val message2 = arguments?.getString("Message2")
        binding.fragmentEnterAmountMessageTextView.visibility = View.VISIBLE
        binding.fragmentEnterAmountMessageTextView.text = message2
        message2 ?: run {
            binding.fragmentEnterAmountMessageTextView.visibility = View.GONE
        }

        // The instance-state bundle is used only when savedState is not already set.
        if (savedInstanceState != null && savedState == null) {
            savedState = savedInstanceState.getBundle("kSavedState")
        }

        // newInstance always sets arguments, so the !! holds for fragments created through it.
        // Example: an argument of 25.0 and a saved 40.5 put 40.5 on the pad, while a savedState
        // without kAmount gives 0.0.
        var amount = arguments!!.getDouble("kAmount", 0.0)
        savedState?.let {
            amount = it.getDouble("kAmount", 0.0)
            it.remove("kAmount")
        }

        numberPadView.setAllowZero(allowZero)
        numberPadView.updateAmount(amount)

        // Cleared after use, so the restored amount is applied only once.
        savedState = null

        showToolbar = arguments?.getBoolean("kShowToolbar", false) ?: false
        // Bundle.getString returns the default when the stored value is null, so a null
        // toolbarTitle from newInstance becomes an empty string.
        toolbarTitle = arguments?.getString("kTitle", "") ?: ""

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Sets the action bar title only when the flag is on; otherwise the current title is left
        // as it is.
        if (showToolbar) {
            (activity as? AppCompatActivity)?.supportActionBar?.title = toolbarTitle
        }
    }

    /**
     * Writes the pad's current amount under kAmount, which onCreateView reads back in place of the
     * argument amount.
     */
    override fun saveState(): Bundle {
        return bundleOf(
            "kAmount" to numberPadView.getAmount()
        )
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? EditAmountCallback
    }

}
