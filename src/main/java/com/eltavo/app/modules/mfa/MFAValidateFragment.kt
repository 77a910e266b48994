/*
 * Shows the screen where the user enters a one-time code for multi-factor validation, reading and
 * driving an MFAViewModel scoped to the activity. onCreateView inflates the binding and obtains
 * the view model. setupView then shows or hides controls by credential type and contact method and
 * installs the listeners. setupObservers turns the view model's LiveData results into states of
 * the progress layout. setupView must run first, because the observers use mfaCodeEditText and
 * progressLayout, which it assigns.
 */
package com.eltavo.app.modules.mfa

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderSpinnerIconLabel
import com.eltavo.app.databinding.FragmentStepupValidateBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.extensions.dismissKeyboard
import com.eltavo.app.extensions.showKeyboard
import com.eltavo.app.fragments.base.BaseFragment

class MFAValidateFragment : BaseFragment() {

    private lateinit var binding: FragmentStepupValidateBinding
    lateinit var viewModel: MFAViewModel
    private lateinit var mfaCodeEditText: EditText
    private lateinit var progressLayout: ViewHolderSpinnerIconLabel

    companion object {
        const val ONE_TIME_CODE_LENGTH = 6
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        binding = FragmentStepupValidateBinding.inflate(layoutInflater)
        // Scoping to the activity shares credentialType, selectedContactMethod and the result
        // streams with other fragments of the same activity.
        viewModel = ViewModelProvider(requireActivity()).get(MFAViewModel::class.java)

        setupView()
        setupObservers()

        return binding.root
    }

    private fun setupView() {
        mfaCodeEditText = binding.labelMFACode
        progressLayout = ViewHolderSpinnerIconLabel(binding.progressLayout)

        if(viewModel.credentialType == CredentialType.ValidateLogin) {
            binding.checkboxRegisterDevice.visibility = View.VISIBLE
            binding.checkboxRegisterDevice.setOnCheckedChangeListener { checkbox, isChecked ->
                viewModel.setShouldRemember(checkbox.isChecked)
            }
            viewModel.setShouldRemember(binding.checkboxRegisterDevice.isChecked)
        }

        if(viewModel.selectedContactMethod.value == MFAMethods.Totp || viewModel.credentialType == CredentialType.TOTPRegistration) {
            binding.labelResend.visibility = View.GONE
            binding.buttonResend.isEnabled = false
            binding.buttonResend.visibility = View.GONE
        }

        if(viewModel.credentialType == CredentialType.TOTPRegistration) {
            binding.buttonTryAnotherMethod.isEnabled = false
            binding.buttonTryAnotherMethod.visibility = View.GONE
        }

        binding.buttonResend.setOnClickListener {
            viewModel.mfaResend()
            progressLayout.showBusy(getString(R.string.sending_mfa))
        }

        binding.buttonTryAnotherMethod.setOnClickListener {
            // Pops this fragment off the back stack, returning to the previous entry.
            parentFragmentManager.popBackStackImmediate()
        }

        mfaCodeEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }

            override fun afterTextChanged(editable: Editable) {
                // Every edit clears any earlier status shown in the progress layout.
                progressLayout.hide(null)
                // Submit automatically once a full one-time code has been entered
                if(mfaCodeEditText.text.isNotBlank() && mfaCodeEditText.text.length == ONE_TIME_CODE_LENGTH) {
                    mfaCodeEditText.dismissKeyboard(requireActivity())
                    progressLayout.showBusy(getString(R.string.validating_mfa))
                    // Each edit that leaves exactly six characters fires a call. For example,
                    // "12345" does nothing, "123456" validates, and deleting then retyping the
                    // last digit validates again. Text longer than six never submits.
                    viewModel.makeMFAValidateCall(mfaCodeEditText.text.toString())
                }
            }
        })

        val headerText: TextView = binding.headerText
        if(viewModel.selectedContactMethod.value == MFAMethods.Totp || viewModel.credentialType == CredentialType.TOTPRegistration) {
            headerText.text = context?.getString(R.string.validate_code_header_totp)
        } else {
            headerText.text = context?.getString(R.string.validate_code_header, viewModel.getSelectedContact())
        }
    }

    fun setupObservers() {

        viewModel.mfaCode.observe(viewLifecycleOwner, Observer {
            // setText triggers the TextWatcher above, so a six-character code arriving here is
            // submitted automatically.
            mfaCodeEditText.setText(it)
        })

        viewModel.mfaValidateError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Null values are ignored. After the error is shown, the completion waits 1200 ms
                // on the main looper, then refocuses the field and selects all so the next typing
                // replaces the old code. It shows the keyboard only if the fragment is still
                // attached to an activity.
                progressLayout.setComplete(R.drawable.ic_baseline_error_24, it, completion = {
                    val handler = Handler(Looper.getMainLooper())
                    handler.postDelayed({
                        binding.labelMFACode.requestFocus()
                        binding.labelMFACode.selectAll()

                        activity?.let { activity ->
                            binding.labelMFACode.showKeyboard(activity)
                        }
                    }, 1200)
                })
            }
        })

        viewModel.mfaCodeValidated.observe(viewLifecycleOwner, Observer {
            // The emitted value is not read; any emission shows the success state.
            progressLayout.setComplete(R.drawable.ic_baseline_check_circle_24, getString(R.string.valid_mfa), completion = null)
        })

        viewModel.mfaSendError.observe(viewLifecycleOwner, Observer {
            if (it != null) {
                // Here the completion is null, so the error stays visible until the next edit
                // hides it.
                progressLayout.setComplete(R.drawable.ic_baseline_error_24, it, completion = null)
            }
        })

        viewModel.mfaCodeSent.observe(viewLifecycleOwner, Observer {
            progressLayout.setComplete(R.drawable.ic_baseline_check_circle_24, getString(R.string.one_time_code_sent), completion = {
                val handler = Handler(Looper.getMainLooper())
                handler.postDelayed({

                    // Hides the message only if the layout is still complete, so a busy state
                    // started within the 1200 ms, such as a validation, is left untouched.
                    if(progressLayout.isComplete){
                        progressLayout.hide(null)
                    }

                }, 1200)
            })
        })
    }
}
