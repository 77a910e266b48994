/*
 * Shows an amount entry screen built around a number pad, configured from the arguments bundle
 * that newInstance fills. The host context is captured as the callback in onAttach, which runs
 * before onCreateView, so the pad receives it when the view is built. onCreateView takes the
 * starting amount from a saved state bundle when one exists, otherwise from the arguments, and
 * then clears that saved state. The toolbar title is applied later, in onViewCreated.
 */
package com.eltavo.app.modules.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.eltavo.app.custom.NumberPadView
import com.eltavo.app.databinding.FragmentEnterAmountTransferBinding
import com.eltavo.app.fragments.base.BaseSecureFragment

class EditAmountFragment : BaseSecureFragment() {


    companion object {
        const val TAG = "EditAmountFragment"

        /**
         * A null showToolbar or allowZero falls back to false. The toolbarTitle is stored under
         * the ButtonTitle key, and onCreateView reads it back from there.
         */
        fun newInstance(title: String, subTitle: String, amount: Double, showToolbar: Boolean? = false, toolbarTitle: String? = "", allowZero: Boolean? = false): EditAmountFragment {
            val fragment = EditAmountFragment()
            val bundle = Bundle().apply {
                putString("Message1", title)
                putString("Message2", subTitle)
                putDouble("kAmount", amount)
                putBoolean("kShowToolbar", showToolbar ?: false)
                putString("ButtonTitle", toolbarTitle)
                putBoolean("kAllowZero", allowZero ?: false)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

    private lateinit var binding: FragmentEnterAmountTransferBinding
    private lateinit var numberPadView: NumberPadView
    private var callback: EditAmountCallback? = null
    private var allowZero = false
    private var showToolbar = false
    private var toolbarTitle = ""

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentEnterAmountTransferBinding.inflate(inflater, container, false)

        numberPadView = binding.customViewEnterAmountNumberPad

        // The fragment never calls amountEntered itself; it hands the callback to the pad. If the
        // host does not implement EditAmountCallback, null is passed.
        numberPadView.setCallback(callback)

        allowZero = arguments?.getBoolean("kAllowZero", false) ?: false

        val message1 = arguments?.getString("Message1")
        binding.fragmentEnterAmountTitleTextView.text = message1
        binding.fragmentEnterAmountTitleTextView.visibility = View.VISIBLE
        // A missing title or subtitle hides its text view instead of leaving an empty gap.
        if (message1 == null) {
            binding.fragmentEnterAmountTitleTextView.visibility = View.GONE
        }

        val message2 = arguments?.getString("Message2")
        binding.fragmentEnterAmountMessageTextView.visibility = View.VISIBLE
        binding.fragmentEnterAmountMessageTextView.text = message2
        if (message2 == null) {
            binding.fragmentEnterAmountMessageTextView.visibility = View.GONE
        }

        // The instance bundle is used only when savedState is still null, so state already held in
        // memory is not replaced.
        if (savedInstanceState != null) {
            if (savedState == null) {
                savedState = savedInstanceState.getBundle("kSavedState")
            }
        }

        // Arguments are required here; a fragment created without them throws at this line.
        val startingAmount = arguments!!.getDouble("kAmount", 0.0)
        val oldState = savedState
        if (oldState != null) {
            val amount = oldState.getDouble("kAmount", 0.0)
            numberPadView.setAllowZero(allowZero)
            numberPadView.updateAmount(amount)
            oldState.remove("kAmount")
        } else {
            numberPadView.setAllowZero(allowZero)
            numberPadView.updateAmount(startingAmount)
        }
        // After this, a later rebuild of the view uses the argument amount unless savedState is
        // set again.
        savedState = null

        showToolbar = arguments?.getBoolean("kShowToolbar", false) ?: false
        toolbarTitle = arguments?.getString("ButtonTitle", "") ?: ""
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If toolbar() returns null, the title is skipped.
        if (showToolbar) {
            toolbar()?.setTitle(toolbarTitle)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callback = context as? EditAmountCallback
    }
}
