/*
 * Runs the passkey step of MFA validation. The fragment shares an activity-scoped MFAViewModel,
 * which supplies the credential type and the public-key request option. On Continue, it asks the
 * platform Credential Manager for a matching passkey and hands the result to the view model for
 * the server call. Two error LiveData streams end the loading state, turn the button back on and
 * show a dialog. onCreateView binds the layout and gets the view model before setupView and
 * setupObservers, because both of them read these fields.
 */
package com.eltavo.app.modules.mfa

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.credentials.CredentialManager
import androidx.credentials.GetCredentialRequest
import androidx.credentials.GetPublicKeyCredentialOption
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentStepupValidatePasskeyBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.fragments.base.BaseFragment
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.utils.AlertUtils
import kotlinx.coroutines.launch

class MFAValidatePasskeyFragment: BaseFragment() {
    lateinit var viewModel: MFAViewModel
    internal lateinit var binding: FragmentStepupValidatePasskeyBinding

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentStepupValidatePasskeyBinding.inflate(layoutInflater)

        // Scoping to the activity returns the same instance that other fragments get through
        // requireActivity(), so the credential type and option set earlier in the flow can be read
        // here.
        viewModel = ViewModelProvider(requireActivity())[MFAViewModel::class.java]

        setupView()
        setupObservers()

        return binding.root
    }

    private fun setupView()
    {
        // Only the login flow offers to remember this device
        if (viewModel.credentialType == CredentialType.ValidateLogin)
        {
            binding.checkboxRegisterDevice.visibility = View.VISIBLE
            binding.checkboxRegisterDevice.setOnCheckedChangeListener { buttonView, isChecked -> 
                viewModel.setShouldRemember(buttonView.isChecked)
            }

            viewModel.setShouldRemember(binding.checkboxRegisterDevice.isChecked)
        }

        binding.buttonTryAnotherMethod.setOnClickListener { 
            // Pops this screen off the parent back stack at once, returning to the previous method
            // choice.
            parentFragmentManager.popBackStackImmediate()
        }

        binding.buttonContinue.setOnClickListener { 
            // Disabled to stop a second credential request while one is running. Only an error
            // observer, a missing option or a failed request turns it back on, so after success it
            // stays off.
            binding.buttonContinue.isEnabled = false
            validatePasskey()
        }
    }

    fun setupObservers()
    {
        viewModel.mfaValidateError.observe(viewLifecycleOwner) {
            // Both observers undo the loading state the same way. A null message still resets the
            // UI but shows no dialog.
            stopBlockRefreshing()
            binding.buttonContinue.isEnabled = true
            if (it != null)
            {
                AlertUtils.showInfoDialog(requireContext(), getString(R.string.error), it, object : IAlertDialogCallback{
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        dialog?.dismiss()
                    }
                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {}

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {}

                    override fun didShowAlert() {}
                })
            }
        }

        viewModel.mfaPasskeyValidateError.observe(viewLifecycleOwner) {
            stopBlockRefreshing()
            binding.buttonContinue.isEnabled = true
            // Shows a fixed message and ignores the emitted value.
            AlertUtils.showInfoDialog(requireContext(), getString(R.string.error), getString(R.string.passkey_validation_error), object : IAlertDialogCallback{
                override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                    dialog?.dismiss()
                }
                override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {}

                override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {}

                override fun didShowAlert() {}
            })
        }
    }

    private fun validatePasskey()
    {
        val credentialManager = CredentialManager.create(requireContext())

        // With no request option there is nothing to ask for, so the button comes back on and the
        // method returns early.
        val option = viewModel.pubKeyCredOption ?: run {
            binding.buttonContinue.isEnabled = true
            return
        }
        val passkeyOption = GetPublicKeyCredentialOption(option)

        val request = GetCredentialRequest(listOf(passkeyOption))

        // lifecycleScope ties the coroutine to the fragment, and getCredential suspends while the
        // system passkey sheet is shown.
        lifecycleScope.launch {
            try {
                val result = credentialManager.getCredential(
                    request = request,
                    context = requireContext()
                )

                // Blocking starts only after a credential comes back, so it covers only the server
                // validation.
                startBlockRefreshing()

                viewModel.makePasskeyValidateCall(result)
            } catch (e: Throwable)
            {
                stopBlockRefreshing()
                binding.buttonContinue.isEnabled = true
            }
        }

    }
}
