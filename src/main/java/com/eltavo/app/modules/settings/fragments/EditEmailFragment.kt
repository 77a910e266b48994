/*
 * Lets the user add a new email address or edit an existing one, then sends the change to the
 * server. newInstance packs the email and mode into the arguments, onCreate reads them back, and
 * onCreateView sets labels and live validation from the mode. Pressing the button calls
 * updateEmail, which picks addEmail or updateEmail by mode; both report to updateHandler. A
 * step-up challenge goes through the host activity to stepUpAuthResultHandler, and success is
 * passed on to editEmailCallback.
 */
package com.eltavo.app.modules.settings.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import androidx.lifecycle.Observer
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentEditEmailBinding
import com.eltavo.app.enums.Mode
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Email
import com.eltavo.app.models.EmailValidator
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.InputEditTextWatcher
import retrofit2.Call

class EditEmailFragment : BaseSecureFragment() {
    private lateinit var binding: FragmentEditEmailBinding
    var editEmailCallback: EditEmailCallback? = null

    private lateinit var textInputLayout: TextInputLayout
    private lateinit var editText: EditText
    private lateinit var updateButton: Button

    private var email: Email? = null
    private var mode: Mode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Only a missing arguments Bundle fails here, because getInt returns 0 for an absent key.
        checkNotNull(arguments?.getInt("PlaidLinkMode"))
        if (arguments?.containsKey("kEmail")!!) {
            // API 33 and later use the typed getParcelable; older versions use the deprecated
            // untyped call and then cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                email = arguments?.getParcelable("kEmail", Email::class.java) as Email
            } else {
                @Suppress("DEPRECATION")
                email = (arguments?.getParcelable<Parcelable>("kEmail") as? Email) as Email
            }
        } else {
            // With no "kEmail" argument, as when newInstance gets a null email, a blank Email with
            // a null id is used.
            email = Email(null, "")
        }
        // The mode is stored as an ordinal, so reordering Mode's entries changes which mode a
        // stored int selects; ordinal 0 always maps to the first entry.
        this.mode = Mode.entries.toTypedArray()[arguments?.getInt("PlaidLinkMode") as Int]
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditEmailBinding.inflate(inflater, container, false)
        binding.apply {

            textInputLayout = fragmentEmailUpdateTextinputlayout
            editText = fragmentEmailUpdateEditText
            updateButton = fragmentEmailUpdateButton

            updateButton.setOnClickListener {
                updateEmail()
            }

            // Only Add gets the add labels; every other mode is shown as an edit.
            if (this@EditEmailFragment.mode == Mode.Add) {
                updateButton.text = getString(R.string.add)
                toolbar()?.title = getString(R.string.add_email)
            } else {
                updateButton.text = getString(R.string.update_title)
                toolbar()?.title = getString(R.string.edit_email)
            }

            val tempEmail = email
            if (tempEmail != null) {
                val validator = EmailValidator()
                val inputEditTextWatcher = InputEditTextWatcher(
                    object : OnItemClickListener<Any?> {
                        override fun onItemClick(any: Any?) {
                            // Enabled only for a valid address that differs from the current one
                            val isEnabled = any as Boolean
                            updateButton.isEnabled = isEnabled && editText.text.toString() != tempEmail.email
                        }
                    }, textInputLayout, editText, validator, false
                )
                editText.addTextChangedListener(inputEditTextWatcher)
            }

        }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val observer = Observer<UserProfile?> {
            populateData()
        }
        // Each userProfile emission resets the field to the fragment's email, replacing any text
        // the user has typed; the observation ends when the view is destroyed.
        dataManager.userProfile.observe(viewLifecycleOwner, observer)
   }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only an activity that implements EditEmailCallback is notified; otherwise success
        // notifications are dropped.
        editEmailCallback = context as? EditEmailCallback
    }

    private fun populateData() {
        editText.setText(email?.email)
    }

    private fun updateEmail() {
        // Keeps the existing emailId, which stays null in Add mode, and takes the address from the
        // field.
        email = Email(email?.emailId, editText.text.toString())

        val emailAddress = email?.email
        if (emailAddress != null) {
            if (this@EditEmailFragment.mode == Mode.Add) {
                // Skips the call when the fragment is detached, so no blocking refresh is started
                // without a host.
                if (this@EditEmailFragment.activity != null) {
                    startBlockRefreshing()
                    serviceCallManager.addEmail(emailAddress, updateHandler)
                }
            } else {
                if (this@EditEmailFragment.activity != null) {
                    startBlockRefreshing()
                    // The update call needs the server id, so it is made only when emailId is
                    // non-null.
                    email?.emailId?.let { emailId ->
                        serviceCallManager.updateEmail(
                            emailId,
                            emailAddress, updateHandler
                        )
                    }

                }
            }
        }
    }

    /**
     * Parses the JSON returned by step-up auth into a UserDetailResponse; if parsing yields null,
     * nothing more happens.
     */
    private val stepUpAuthResultHandler = object : StepUpAuthResultHandler {
        override fun handleStepUpResult(json: String) {
            val response = serviceCallManager.parseJsonToObject(json, UserDetailResponse::class.java)
            if (response != null) {
                serviceCallManager.handleResponseUpdateUser("NotificationAlertsActivity",null, response, object : ServiceCallback<UserDetailResponse> {
                    override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                        editEmailCallback?.onUpdatedEmail()
                    }

                    override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                        handleBasicException(t)
                    }

                })
            }
        }

    }

    /**
     * Shared by the add and update calls; each branch stops the blocking refresh before acting.
     */
    private val updateHandler = object : ServiceCallback<UserDetailResponse> {
        override fun onResponse(call: Call<UserDetailResponse>, response: UserDetailResponse) {
            stopBlockRefreshing()
            editEmailCallback?.onUpdatedEmail()
        }

        override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }

        // The server asked for step-up auth; it can only be done inside a BaseSecureActivity, and
        // its result goes to stepUpAuthResultHandler.
        override fun onChallenge(call: Call<UserDetailResponse>, stepUpData: StepUpData) {
            stopBlockRefreshing()
            if (activity is BaseSecureActivity) {
                (activity as BaseSecureActivity).doStepUpAuth(
                    stepUpData,
                    stepUpAuthResultHandler
                )
            }
        }

    }
    companion object {
        const val TAG: String = "EditEmailFragment"

        /**
         * A null email leaves "kEmail" out, so onCreate starts from a blank Email.
         */
        fun newInstance(email: Email?, mode: Mode) =
            EditEmailFragment().apply {
                arguments = Bundle().apply {
                    email?.let {
                        putParcelable(
                            "kEmail",
                            email
                        )
                    }
                    putInt(
                        "PlaidLinkMode",
                        mode.ordinal
                    )
                }
            }
    }
}
