/*
 * Lets the user pick a multi-factor method and, for text, voice or email, a delivery option, then
 * asks the shared view model to send a code and moves to the next screen. setupView turns
 * radio-group and spinner choices into view model setters. setUpObservers reacts to the view
 * model's LiveData: it updates the label, the spinner and the continue button, shows errors, and
 * hands control to the host activity through MFASendComplete. onCreateView must assign viewModel
 * before either setup method runs, because both read it.
 */
package com.eltavo.app.modules.mfa

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.telephony.PhoneNumberUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.view.get
import androidx.lifecycle.ViewModelProvider

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderSpinnerIconLabel
import com.eltavo.app.databinding.FragmentStepupSendBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseFragment

import kotlin.math.min

class MFASendFragment : BaseFragment() {
    private lateinit var binding: FragmentStepupSendBinding
    private lateinit var viewModel: MFAViewModel
    /**
     * Holds the spinner's own background, captured at creation, so it can be restored after the
     * observer swaps in the plain arrow drawable for lists of one or fewer options.
     */
    private lateinit var spinnerBackground : Drawable
    private lateinit var progressLayout: ViewHolderSpinnerIconLabel

    companion object {
        private const val TAG = "MFASendFragment"
        fun newInstance() = MFASendFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStepupSendBinding.inflate(layoutInflater)
        spinnerBackground  = binding.optionsDropdownSelector.background

        // The view model is scoped to the activity, not the fragment, so its selections and
        // results are shared with the host activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(MFAViewModel::class.java)
        setupView()
        setUpObservers()
        return binding.root
    }

    private fun setupView() {
        // The disclaimer is shown only for a non-null, non-empty disclosure; a missing profile or
        // disclosure hides it.
        if (!dataManager.siteProfile.value?.disclosures?.mfaDisclosure.isNullOrEmpty()) {
            binding.disclaimer.show()
            binding.disclaimer.text = dataManager.siteProfile.value?.disclosures?.mfaDisclosure
        }
        else {
            binding.disclaimer.hide()
        }

        // Each method button stays visible only if the view model offers that method, and its tag
        // stores the matching enum value.
        if (viewModel.getMFAMethodItems().contains(MFAMethods.Totp)) {
            binding.totpBtn.tag = MFAMethods.Totp
        } else {
            binding.totpBtn.visibility = View.GONE
        }

        if (viewModel.getMFAMethodItems().contains(MFAMethods.Passkey)) {
            binding.passkeyBtn.tag = MFAMethods.Passkey
        } else {
            binding.passkeyBtn.visibility = View.GONE
        }

        if (viewModel.getMFAMethodItems().contains(MFAMethods.Text)) {
            binding.textBtn.tag = MFAMethods.Text
        } else {
            binding.textBtn.visibility = View.GONE
        }

        if (viewModel.getMFAMethodItems().contains(MFAMethods.Voice)) {
            binding.voiceBtn.tag = MFAMethods.Voice
        } else {
            binding.voiceBtn.visibility = View.GONE
        }

        if (viewModel.getMFAMethodItems().contains(MFAMethods.Email)) {
            binding.emailBtn.tag = MFAMethods.Email
        } else {
            binding.emailBtn.visibility = View.GONE
        }

        // An unrecognised checked id maps to null, which the selectedContactMethod observer turns
        // into a disabled continue button.
        binding.mfaMethods.setOnCheckedChangeListener { group, checkedId ->
            val selectedMethod = when (checkedId) {
                R.id.email_btn -> MFAMethods.Email
                R.id.text_btn -> MFAMethods.Text
                R.id.voice_btn -> MFAMethods.Voice
                R.id.totp_btn -> MFAMethods.Totp
                R.id.passkey_btn -> MFAMethods.Passkey
                else -> null
            }
            viewModel.setSelectedContactMethod(selectedMethod)
            // Totp and Passkey need no delivery option, so the spinner is made INVISIBLE rather
            // than GONE and keeps its space in the layout.
            if (selectedMethod == MFAMethods.Totp || selectedMethod == MFAMethods.Passkey ) {
                binding.optionsDropdownSelector.visibility = View.INVISIBLE
            } else {
                binding.optionsDropdownSelector.visibility = View.VISIBLE
                binding.topScrollView.smoothScrollTo(0,  binding.topScrollView.height)
            }

        }
        // Radio buttons are picked by the ordinal of the first available method
        binding.mfaMethods.check(binding.mfaMethods[viewModel.getMFAMethodItems().first().ordinal].id)
        // RadioGroup.check does not call the listener when that id is already checked, so the
        // selection is also set directly. first() throws if the view model offers no methods.
        viewModel.setSelectedContactMethod(viewModel.getMFAMethodItems().first())

        binding.optionsDropdownSelector.dropDownVerticalOffset = 0
        binding.optionsDropdownSelector.setOnItemSelectedListener(object:
            AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, pos: Int, id: Long) {
                // The spinner position is used as an index into the list that getMFAOptions
                // returned when the adapter was built.
                viewModel.setSelectedContactOption(pos)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        })

        // The width left after the side margins; for example, a 1080 px window with 48 px margins
        // gives 984, and the dropdown takes the smaller of this value and the picker's maximum
        // width, so it never overflows the screen.
        val dropdownPadding = PFApplication.getApplication().windowWidth - requireContext().resources.getDimensionPixelSize(
            R.dimen.standard_horizontal_margin) * 2
        binding.optionsDropdownSelector.dropDownWidth = min(requireContext().resources.getDimensionPixelSize(
            R.dimen.form_account_picker_max_width), dropdownPadding)

        progressLayout = ViewHolderSpinnerIconLabel(binding.progressLayout)

        // Without a call-center phone the contact label keeps its layout text.
        dataManager.siteProfile.value?.meta?.callCenterPhone?.let {
            val phoneNumber = PhoneNumberUtils.formatNumber(it)
            binding.contactLabel.text = getString(R.string.need_assistance, phoneNumber)
        }



        binding.continueButton.setOnClickListener{
            // Passkey sends without disabling the button or showing the busy state; mfaCodeSent
            // then opens the passkey screen directly.
            if (viewModel.selectedContactMethod.value == MFAMethods.Passkey) {
                viewModel.mfaSend()
            } else {

                // This blocks a second send while busy. The button is enabled again when
                // selectedContactMethod emits or the send reports an error.
                binding.continueButton.isEnabled = false
                progressLayout.showBusy(getString(R.string.sending_mfa))
                viewModel.mfaSend()
                binding.topScrollView.smoothScrollTo(0,  binding.topScrollView.height)
            }
        }
    }

    private fun setUpObservers() {
        // This runs on every method change and rebuilds the label, the spinner state and a new
        // adapter, so the spinner shows whatever getMFAOptions returns at that moment.
        viewModel.selectedContactMethod.observe(viewLifecycleOwner) { value ->
            when (value) {
                null -> {
                    binding.continueButton.isEnabled = false
                }
                MFAMethods.Text,
                MFAMethods.Voice -> {
                    binding.continueButton.isEnabled = true
                    binding.methodText.text = getString(R.string.select_mobile_phone)
                }
                MFAMethods.Email -> {
                    binding.continueButton.isEnabled = true
                    binding.methodText.text = getString(R.string.select_email)
                }
                MFAMethods.Totp, MFAMethods.Passkey-> {
                    binding.continueButton.isEnabled = true
                    binding.methodText.text = ""
                }

            }

            // With zero or one option there is nothing to choose, so the spinner is disabled and
            // drawn as a plain arrow.
            if (viewModel.getMFAOptions().size <= 1) {
                binding.optionsDropdownSelector.isEnabled = false
                binding.optionsDropdownSelector.background = ContextCompat.getDrawable(requireContext(),
                    R.drawable.spinner_arrow)
            } else {
                binding.optionsDropdownSelector.isEnabled = true
                binding.optionsDropdownSelector.background = spinnerBackground
            }


            // The resource id is 0 because the adapter's getView inflates row_label itself.
            val adapter = MFAOptionPickerAdapter(requireContext(),
                viewModel.getMFAOptions(), 0)
            adapter.setDropDownViewResource(R.layout.spinner_item_account_picker)
            binding.optionsDropdownSelector.adapter = adapter
        }

        // Null messages are ignored; a real error re-enables the continue button and shows the
        // message with an error icon.
        viewModel.mfaSendError.observe(viewLifecycleOwner) { message ->
            message?.let {
                binding.continueButton.isEnabled = true
                progressLayout.setComplete(R.drawable.ic_baseline_error_24, it) {
                }
            }
        }

        // The emitted value is not used; any emission shows the valid-passkey message.
        viewModel.mfaCodeValidated.observe(viewLifecycleOwner) { mfaCodeVerified ->
            val message = getString(R.string.valid_passkey)
            progressLayout.setComplete(R.drawable.ic_baseline_check_circle_24, message, null)
        }

        // Totp and Passkey move straight to their validation screens. The other methods first show
        // a sent confirmation, then move on 1200 ms later. If the host activity does not implement
        // MFASendComplete, nothing happens.
        viewModel.mfaCodeSent.observe(viewLifecycleOwner) {
            if (viewModel.selectedContactMethod.value == MFAMethods.Totp) {
                (activity as? MFASendComplete)?.showValidate()
            }
            else if (viewModel.selectedContactMethod.value == MFAMethods.Passkey) {
                (activity as? MFASendComplete)?.showValidatePasskey()
            }
            else {
                val message = getString(R.string.one_time_code_sent)
                progressLayout.setComplete(R.drawable.ic_baseline_check_circle_24, message) {
                    // The delayed step runs in setComplete's completion callback and is posted on
                    // the main looper, so navigation happens on the UI thread.
                    Handler(Looper.getMainLooper()).postDelayed({
                        (activity as? MFASendComplete)?.showValidate()
                    }, 1200)
                }
            }

        }
    }

    /**
     * Implemented by the host activity to receive the navigation requests made after a code is
     * sent.
     */
    interface MFASendComplete {
        /**
         * This fragment always calls it without an argument, so isTotpRegisterFlow is false here.
         */
        fun showValidate(isTotpRegisterFlow: Boolean = false)
        fun showValidatePasskey()
    }

    /**
     * An inner class, so it holds a reference to the fragment. It keeps listOptions for the label
     * lookup by position in both views.
     */
    inner class MFAOptionPickerAdapter(
        context: Context,
        private var listOptions: List<String>,
        resource: Int
    ) : ArrayAdapter<String>(context, resource, listOptions) {
        /**
         * Reuses convertView when given, and otherwise inflates row_label; the label text comes
         * from listOptions at the same position.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context)
                .inflate(R.layout.row_label, parent, false)

            val labelView = view.findViewById<TextView>(R.id.label)
            labelView.text = listOptions[position]

            return view
        }

        /**
         * Builds dropdown rows with the same row_label layout as the closed view.
         */
        override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
            val view = convertView ?: LayoutInflater.from(context).inflate(R.layout.row_label, parent, false)
            val labelView = view.findViewById<TextView>(R.id.label)
            labelView.text = listOptions[position]
            return view
        }
    }
}
