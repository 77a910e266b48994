/*
 * Lets the user add a phone number, edit one, or delete a non-primary one, and reports the outcome
 * to the host through EditPhoneNumberCallback. newInstance packs a Mode ordinal and an optional
 * PhoneNumber into the arguments, and onCreate reads them back. onCreateView wires the fields and
 * their validators, and onViewCreated fills the fields whenever the user profile emits. The action
 * button rebuilds phoneNumber from the fields and sends it to add or update, while the delete
 * button sends its phoneId. A challenge in any service handler is routed through step-up auth, and
 * the shared isDeleting flag decides which callback reports the step-up result.
 */
package com.eltavo.app.modules.settings.fragments

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.telephony.PhoneNumberFormattingTextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentEditPhoneNumberBinding
import com.eltavo.app.enums.Mode
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.removeAllNonNumerics
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.FormattedPhoneNumberValidator
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.RequiredFieldValidator
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserProfile
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.InputEditTextWatcher
import com.eltavo.app.utils.UserProfileUtils

import org.apache.commons.lang.StringUtils

import retrofit2.Call

class EditPhoneNumberFragment : BaseSecureFragment() {
    private lateinit var binding: FragmentEditPhoneNumberBinding
    private lateinit var phoneNumberTextInputLayout: TextInputLayout
    private lateinit var extensionTextInputLayout: TextInputLayout
    private lateinit var extensionEditText: TextInputEditText
    private lateinit var actionButton: Button
    private lateinit var deleteButton: Button
    private lateinit var countryCodeEditText: TextInputEditText
    /**
     * Starts as the number passed in, or a blank one for Add, and is replaced by the number built
     * from the fields on every action click. Its phoneId carries through each replacement.
     */
    private var phoneNumber: PhoneNumber? = null
    private var userProfile: UserProfile? = null
    /**
     * Changed only by validationListener, except that Edit mode sets it true up front in
     * onCreateView.
     */
    private var isNumberInCorrectFormat = false
    /**
     * Starts false and is changed only by countryCodeValidationListener, so the action button
     * stays disabled until that validator first reports true.
     */
    private var hasCountryCode = false
    private var mode: Mode? = null
    /**
     * Set in onAttach only when the host context implements EditPhoneNumberCallback. When it is
     * null, every success report is skipped without error.
     */
    var callBack: EditPhoneNumberCallback? = null

    // Tells the step-up result handler whether a delete or an add/update was challenged
    private var isDeleting: Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Bundle.getInt returns 0 for a missing key, so this check throws only when no arguments
        // bundle was set at all.
        checkNotNull(arguments?.getInt("PlaidLinkMode"))
        arguments?.let { bundle: Bundle ->
            val modeValue = bundle.getInt("PlaidLinkMode")
            phoneNumber =
                    when {
                        // On API 33 and above the typed getParcelable overload is used, and older
                        // versions cast instead. In both cases the !! throws if the key holds
                        // something that is not a PhoneNumber.
                        bundle.containsKey("kPhoneNumber") -> {
                            (if (Build.VERSION.SDK_INT >= 33) {
                                bundle.getParcelable("kPhoneNumber", PhoneNumber::class.java)
                            } else {
                                bundle.getParcelable<Parcelable>("kPhoneNumber") as? PhoneNumber
                            })!!
                        }
                        else -> {
                            // With no number passed in, which is the Add path from newInstance,
                            // the fields start with country code "1", an empty number and no
                            // extension.
                            PhoneNumber(
                                    phoneId = null,
                                    countryCode = "1",
                                    displayString = null,
                                    number = "",
                                    extension = null,
                            )
                        }
                    }
            // The int is the ordinal written by newInstance, so both ends depend on the same enum
            // order. A value outside the enum range throws here.
            mode = Mode.values()[modeValue]
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        binding = FragmentEditPhoneNumberBinding.inflate(inflater, container, false)
        phoneNumberTextInputLayout = binding.fragmentEditPhoneNumberTextinputlayout
        extensionTextInputLayout = binding.fragmentEditPhoneNumberExtensionTextinputlayout
        extensionEditText = binding.fragmentEditPhoneNumberExtensionEditText
        countryCodeEditText = binding.fragmentEditPhoneNumberCountryCodeEditText
        actionButton = binding.fragmentEditPhoneNumberButton
        deleteButton = binding.fragmentDeletePhoneNumberButton
        // The delete button starts hidden, and populateData is the only place that may show it.
        deleteButton.hide()
        actionButton.setOnClickListener { onClickedButton() }
        deleteButton.setOnClickListener { onClickedDeleteButton() }
        when (mode) {
            Mode.Add -> {
                actionButton.setText(R.string.add)
                toolbar()?.title = getString(R.string.add_phone_number)
            }
            Mode.Edit -> {
                actionButton.setText(R.string.update_title)
                // A loaded number counts as well formatted before its validator has reported
                // anything.
                isNumberInCorrectFormat = true
                toolbar()?.title = getString(R.string.edit_phone_number)
            }
            else -> {
                // Only Add and Edit are accepted, so any other Mode fails as soon as the view is
                // created.
                throw IllegalStateException(
                        "$mode should not be an option here in EditPhoneNumberFragment",
                )
            }
        }
        phoneNumberTextInputLayout.editText?.addTextChangedListener(
                InputEditTextWatcher(
                        validationListener,
                        phoneNumberTextInputLayout,
                        phoneNumberTextInputLayout.editText,
                        FormattedPhoneNumberValidator(),
                        false,
                ),
        )
        // This second watcher on the same field inserts formatting characters into the field. That
        // is why phoneNumberEditText strips non-digits before the number is compared or sent.
        phoneNumberTextInputLayout.editText?.addTextChangedListener(
                PhoneNumberFormattingTextWatcher()
        )
        countryCodeEditText.addTextChangedListener(
                InputEditTextWatcher(
                        countryCodeValidationListener,
                        null,
                        countryCodeEditText,
                        RequiredFieldValidator(null, ""),
                        false,
                ),
        )
        // The extension validator's result is never stored, so the extension only triggers a
        // recheck and never blocks the button by itself.
        extensionEditText.addTextChangedListener(
                InputEditTextWatcher(
                        extensionValidationListener,
                        null,
                        extensionEditText,
                        RequiredFieldValidator(null, ""),
                        false,
                )
        )
        return binding.root
    }

    private fun onClickedButton() {
        // An empty extension field is sent as null, not as "".
        val extension = extensionEditText.text.toString().takeUnless { it.isEmpty() }
        val countryCode = countryCodeEditText.text.toString()
        val number = phoneNumberEditText()
        // phoneId is carried over from the loaded number so that an update targets the same
        // record. displayString is always sent as null.
        phoneNumber =
                PhoneNumber(
                        phoneId = phoneNumber?.phoneId,
                        countryCode = countryCode,
                        displayString = null,
                        number = number,
                        extension = extension,
                )
        // phoneNumber was just assigned a non-null value, so this block always runs. Every mode
        // other than Add goes to update.
        phoneNumber?.let {
            if (mode == Mode.Add) {
                addPhoneNumber()
            } else {
                updatePhoneNumber()
            }
        }
    }

    private fun onClickedDeleteButton() {
        // Only a number that already has a phoneId can be deleted, and a blank Add number has
        // none.
        phoneNumber?.phoneId?.let {
            startBlockRefreshing()
            serviceCallManager.deletePhoneNumber(it, deleteHandler)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each emission of the profile rewrites all three fields from phoneNumber, replacing
        // whatever the user typed.
        dataManager.userProfile.observe(viewLifecycleOwner) {
            userProfile = it
            populateData()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        callBack = context as? EditPhoneNumberCallback
    }

    private fun populateData() {
        // Both the profile and the number are needed. If either is null, the fields and the delete
        // button are left as they are.
        val userProfile = userProfile ?: return
        val number = phoneNumber ?: return
        val currentNumber = UserProfileUtils.formatPhoneNumber(number.number, false)
        phoneNumberTextInputLayout.editText?.setText(currentNumber)
        val extension = number.extension
        // A null or empty extension clears the field instead of leaving old text in it.
        if (StringUtils.isNotEmpty(extension).not()) {
            extensionTextInputLayout.editText?.setText("")
        } else {
            extensionTextInputLayout.editText?.setText(number.extension)
        }
        countryCodeEditText.setText(number.countryCode)
        if (mode != Mode.Add) {
            // In Edit mode the delete button appears only when the number differs from the
            // profile's primary number, so the primary number cannot be deleted from this screen.
            val primaryPhoneNumber = UserProfileUtils.primaryPhoneNumber(userProfile)
            val primaryNumber = primaryPhoneNumber?.number
            val sameAsPrimary = primaryNumber.equals(number.number, ignoreCase = false)
            if (sameAsPrimary) {
                deleteButton.hide()
            } else {
                deleteButton.show()
            }
        } else {
            deleteButton.hide()
        }
    }

    private val deleteHandler =
            object : ServiceCallback<UserDetailResponse> {
                override fun onResponse(
                        call: Call<UserDetailResponse>,
                        response: UserDetailResponse,
                ) {
                    // The progress block is lifted before reporting, so the host receives control
                    // with the block already removed.
                    stopBlockRefreshing()
                    mode?.let {
                        callBack?.onDeletedNumber(mode = it, phoneNumber = phoneNumber)
                    }
                }

                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }

                override fun onChallenge(
                        call: Call<UserDetailResponse>,
                        stepUpData: StepUpData,
                ) {
                    stopBlockRefreshing()
                    // If the host is not a BaseSecureActivity, the challenge is dropped with
                    // nothing reported.
                    val activity = (activity as? BaseSecureActivity) ?: return
                    isDeleting = true
                    activity.doStepUpAuth(stepUpData, stepUpAuthResultHandler)
                }
            }
    /**
     * This handler is shared by the add and update calls, so its callback carries the current mode
     * and the host can tell the two apart.
     */
    private val updateHandler =
            object : ServiceCallback<UserDetailResponse> {
                override fun onResponse(
                        call: Call<UserDetailResponse>,
                        response: UserDetailResponse,
                ) {
                    stopBlockRefreshing()
                    mode?.let {
                        callBack?.onUpdatedNumber(
                                mode = mode!!,
                                phoneNumberId = getPhoneNumberId(response.userDetail?.userProfile),
                        )
                    }
                }

                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }

                override fun onChallenge(
                        call: Call<UserDetailResponse>,
                        stepUpData: StepUpData,
                ) {
                    stopBlockRefreshing()
                    val activity = (activity as? BaseSecureActivity) ?: return
                    isDeleting = false
                    activity.doStepUpAuth(stepUpData, stepUpAuthResultHandler)
                }
            }
    /**
     * Receives the JSON from a completed step-up challenge, whether it came from delete, add or
     * update. It parses the JSON into a UserDetailResponse and returns silently if parsing yields
     * null. The parsed response then goes through handleResponseUpdateUser, whose callback reports
     * the result to the host.
     */
    private val stepUpAuthResultHandler: StepUpAuthResultHandler =
            object : StepUpAuthResultHandler {
                override fun handleStepUpResult(json: String) {
                    val updateUserResponse =
                            serviceCallManager.parseJsonToObject(json, UserDetailResponse::class.java)
                                    ?: return
                    serviceCallManager.handleResponseUpdateUser(
                            "NotificationAlertsActivity",
                            null,
                            updateUserResponse,
                            object : ServiceCallback<UserDetailResponse> {
                                override fun onResponse(
                                        call: Call<UserDetailResponse>?,
                                        response: UserDetailResponse,
                                ) {
                                    mode?.let {
                                        // isDeleting was set by whichever handler raised the
                                        // challenge, and that choice decides between the delete
                                        // and update callbacks.
                                        when (isDeleting) {
                                            true -> {
                                                callBack?.onDeletedNumber(
                                                        mode = mode!!,
                                                        phoneNumber = phoneNumber,
                                                )
                                            }
                                            else -> {
                                                callBack?.onUpdatedNumber(
                                                        mode = mode!!,
                                                        phoneNumberId =
                                                                getPhoneNumberId(
                                                                        response.userDetail?.userProfile,
                                                                ),
                                                )
                                            }
                                        }
                                    }
                                }

                                override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                                    // There is no stopBlockRefreshing here, because onChallenge
                                    // already lifted the block before step-up began.
                                    handleBasicException(t)
                                }
                            },
                    )
                }
            }

    private fun updatePhoneNumber() {
        val phone = phoneNumber ?: return
        // An update without a phoneId returns silently, with no request and no error shown.
        val phoneId = phone.phoneId ?: return
        // The request is made only while the fragment is attached to an activity.
        activity?.let {
            startBlockRefreshing()
            serviceCallManager.updatePhoneNumber(phoneId, phone, updateHandler)
        }
    }

    private fun addPhoneNumber() {
        val phone = phoneNumber ?: return
        activity?.let {
            startBlockRefreshing()
            serviceCallManager.addPhoneNumber(phone, updateHandler)
        }
    }

    /**
     * Receives the number validator's verdict and rechecks the button. Both this verdict and the
     * country-code verdict must be true for the button to enable.
     */
    private val validationListener =
            object : OnItemClickListener<Boolean> {
                override fun onItemClick(item: Boolean) {
                    isNumberInCorrectFormat = item
                    validateButton()
                }
            }

    private val countryCodeValidationListener =
            object : OnItemClickListener<Boolean> {
                override fun onItemClick(item: Boolean) {
                    hasCountryCode = item
                    validateButton()
                }
            }
    private val extensionValidationListener =
            object : OnItemClickListener<Boolean> {
                override fun onItemClick(item: Boolean) {
                    validateButton()
                }
            }

    private fun validateButton() {
        val isOriginal = checkOriginal()
        // For example, in Edit mode with a valid number, a country code present and nothing
        // changed (including a non-empty extension), checkOriginal is true, so the button is
        // disabled.
        actionButton.isEnabled = isNumberInCorrectFormat && hasCountryCode && !isOriginal
    }

    // True when editing and country code, number and a non-empty extension are all unchanged
    private fun checkOriginal(): Boolean {
        if (mode == Mode.Edit) {
            val isOriginalCountryCode =
                    phoneNumber?.countryCode?.let {
                        it == countryCodeEditText.text.toString()
                    }
                            ?: false
            val extension = phoneNumber?.extension
            val isOriginalExtension =
                    extension?.let {
                        extension.isNotEmpty() &&
                                extension == extensionEditText.text?.toString()
                    }
                            ?: false
            val isOriginalNumber =
                    phoneNumber?.number?.let {
                        it == phoneNumberEditText()
                    }
                            ?: false
            // For example, if the loaded extension is null, isOriginalExtension is false. The
            // check then returns false even when nothing was changed, so the button can still
            // enable.
            return isOriginalCountryCode && isOriginalNumber && isOriginalExtension
        }
        return false
    }

    /**
     * Reads the number without the characters the formatting watcher inserts. For example, "(555)
     * 123-4567" becomes "5551234567".
     */
    private fun phoneNumberEditText(): String {
        val rawNumber = phoneNumberTextInputLayout.editText?.text.toString()
        return rawNumber.removeAllNonNumerics()
    }

    /**
     * In Edit mode this returns the loaded phoneId without looking at the profile. In any other
     * mode it strips non-digits from the field and returns the phoneId of the first profile number
     * that matches exactly. It returns null when the profile, its phone list or a match is
     * missing.
     */
    internal fun getPhoneNumberId(userProfile: UserProfile?): String? {
        return when (mode) {
            Mode.Edit -> phoneNumber?.phoneId
            else -> {
                val currentNumber =
                        Regex("\\D").replace(phoneNumberTextInputLayout.editText?.text.toString(), "")
                val profile = userProfile ?: return null
                val phoneNumbers = profile.phoneNumbers ?: return null
                phoneNumbers.firstOrNull { it.number == currentNumber }?.phoneId
            }
        }
    }

    companion object {
        const val TAG = "EditPhoneNumberFragment"
        /**
         * A null phoneNumber leaves the key out of the bundle, so onCreate falls back to the blank
         * number. The mode is stored as its ordinal and restored by index.
         */
        fun newInstance(
                phoneNumber: PhoneNumber?,
                mode: Mode,
        ): EditPhoneNumberFragment {
            return EditPhoneNumberFragment().apply {
                val args = Bundle()
                phoneNumber?.let { args.putParcelable("kPhoneNumber", it) }
                args.putInt("PlaidLinkMode", mode.ordinal)
                arguments = args
            }
        }
    }
}
