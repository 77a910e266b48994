/*
 * Lets the user edit one postal address and save it to their user record on the server.
 * newInstance packs the user id, an optional address and a primary flag into the arguments.
 * onCreate unpacks them and makes newAddress, a working copy of the address. onViewCreated fills
 * the form, picks which state field to show from the country text, then validates. Country and
 * state lists are opened by the host through CallBack, and the chosen values go into newAddress;
 * on submit the typed fields are copied in, the address is sent as a map, and the server may
 * accept, fail, or demand step-up authentication, which returns through stepUpAuthResultHandler.
 */
package com.eltavo.app.modules.settings.fragments

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentEditAddressBinding
import com.eltavo.app.enums.NameValuePairType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.fragments.ChooseNameValuePairFragment
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Address
import com.eltavo.app.models.RequiredFieldValidator
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.CountryUtils
import com.eltavo.app.utils.InputEditTextWatcher
import com.eltavo.app.utils.NameValuePair
import com.eltavo.app.utils.StatesUtils
import com.eltavo.app.utils.setAllowedChars
import retrofit2.Call

/**
 * The host must set callBack before the user taps a picker or saves. Every use is a null-safe
 * call, so with no callBack no list opens and a completed update is not reported.
 */
class EditAddressFragment : BaseSecureFragment() {

    /**
     * onShowNameValuePair gets a ready list fragment and the listener that must receive the chosen
     * item. onUpdatedAddress is called after the server accepts the update, both on a direct
     * success and after step-up.
     */
    interface CallBack {
        fun onShowNameValuePair(
            nameValueFragment: ChooseNameValuePairFragment,
            callBack: OnItemClickListener<NameValuePair>
        )

        fun onUpdatedAddress()
    }

    /**
     * Assigned in onCreateView, and the lateinit layout fields below are copied from it there.
     * Touching any of them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentEditAddressBinding

    private val countryUtils = CountryUtils()
    private lateinit var userId: String
    private lateinit var line1TextInputLayout: TextInputLayout
    private lateinit var line2TextInputLayout: TextInputLayout
    private lateinit var cityTextInputLayout: TextInputLayout
    private lateinit var usaStateTextInputLayout: TextInputLayout
    private lateinit var stateTextInputLayout: TextInputLayout
    private lateinit var canadaStateTextInputLayout: TextInputLayout
    private lateinit var zipTextInputLayout: TextInputLayout
    private lateinit var countryTextInputLayout: TextInputLayout
    private lateinit var button: Button
    /**
     * Picks the key the address is sent under in updateAddress.
     */
    private var isPrimaryAddress: Boolean = false
    var callBack: CallBack? = null
    private val stateUtils = StatesUtils()
    /**
     * originalAddress is read from the arguments, and newAddress is its copy() that the pickers
     * and submit change. Both are null when no address was passed, and then every newAddress?.
     * assignment does nothing.
     */
    private var newAddress: Address? = null
    private var originalAddress: Address? = null
    /**
     * A new picker fragment is made on each tap. Each is read only in the method that has just
     * assigned it.
     */
    private lateinit var chooseUSStateFragment: ChooseNameValuePairFragment
    private lateinit var chooseCanadaStateFragment: ChooseNameValuePairFragment
    private lateinit var chooseCountryFragment: ChooseNameValuePairFragment

    companion object {
        private const val TAG = "EditAddressFragment"

        /**
         * A null address leaves the "kAddress" key out, so onCreate reads null. The user id is
         * always written because onCreate requires it.
         */
        fun newInstance(
            userId: String,
            address: Address?,
            isPrimaryAddress: Boolean
        ): EditAddressFragment {
            val fragment = EditAddressFragment()
            val args = Bundle()
            address?.let { args.putParcelable("kAddress", it) }
            args.putBoolean("kIsPrimaryAddress", isPrimaryAddress)
            args.putString("kUserId", userId)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws IllegalStateException if "kUserId" is missing. If arguments is null, the !!
        // throws NullPointerException instead.
        check(arguments?.containsKey("kUserId")!!)
        // API 33 and later use the typed getParcelable. Older versions use the untyped call with
        // an as? cast, so a value of another type becomes null rather than crashing.
        originalAddress = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("kAddress", Address::class.java)
        } else {
            arguments?.getParcelable<Parcelable>("kAddress") as? Address
        }
        userId = arguments?.getString("kUserId")!!
        // getBoolean would give false for a missing key, but newInstance always writes one.
        isPrimaryAddress = arguments?.getBoolean("kIsPrimaryAddress")!!
        // Stores the country and state names that Address derives from its codes, before copying,
        // so newAddress starts with the names already set.
        originalAddress?.setCountryName(originalAddress?.countryName(countryUtils))
        originalAddress?.setStateName(originalAddress?.stateName(countryUtils, stateUtils))
        newAddress = originalAddress?.copy()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment system adds the returned root view to the
        // container itself.
        binding = FragmentEditAddressBinding.inflate(inflater, container, false)
        line1TextInputLayout = binding.fragmentAddressLine1Textinputlayout
        line2TextInputLayout = binding.fragmentAddressLine2Textinputlayout
        cityTextInputLayout = binding.fragmentAddressCityTextinputlayout
        usaStateTextInputLayout = binding.fragmentAddressUsaStateTextinputlayout
        stateTextInputLayout = binding.fragmentAddressStateTextinputlayout
        canadaStateTextInputLayout = binding.fragmentAddressCanadaStateTextinputlayout
        zipTextInputLayout = binding.fragmentAddressZipTextinputlayout
        countryTextInputLayout = binding.fragmentAddressCountryTextinputlayout
        button = binding.fragmentAddressButton
        // updateAddress validates again, so a tap cannot send a form that fails the required-field
        // checks.
        button.setOnClickListener {
            updateAddress()
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // populateData must run first, because setupView chooses the state field by comparing the
        // country text. The text watchers are also added only after the prefilled setText calls.
        // formIsValid then sets the errors and the button for the prefilled values.
        populateData()
        setupView()
        formIsValid()
        toolbar()?.title = getString(R.string.edit_address)
    }

    /**
     * Stores the picked code (value) and display name in newAddress, then validates again. Only
     * newAddress is changed here. The Canada listener below does exactly the same.
     */
    private val chooseUSAStateFragmentCallBack =
        object : OnItemClickListener<NameValuePair> {
            override fun onItemClick(item: NameValuePair) {
                newAddress?.stateCode = item.value
                newAddress?.setStateName(item.name)
                formIsValid()
            }
        }

    private val chooseCanadaStateFragmentCallBack =
        object : OnItemClickListener<NameValuePair> {
            override fun onItemClick(item: NameValuePair) {
                newAddress?.stateCode = item.value
                newAddress?.setStateName(item.name)
                formIsValid()
            }
        }

    /**
     * setupView is not run again here, so the visible state field stays the one chosen when the
     * view was created.
     */
    private val chooseCountryFragmentCallBack =
        object : OnItemClickListener<NameValuePair> {
            override fun onItemClick(item: NameValuePair) {
                newAddress?.setCountryName(item.name)
                newAddress?.countryCode = item.value
                formIsValid()
            }
        }

    /**
     * Each text field is filled only when its value is non-null, and the country text only when
     * countryCode is set. For the state, "US" goes to the US list field and "CA" to the Canada
     * field, both as the state name. Any other code, including null, puts the raw stateCode in the
     * free-text field; for example countryCode "FR" with stateCode "IDF" shows "IDF".
     */
    fun populateData() {
        newAddress?.addressLine1?.let { line1TextInputLayout.editText?.setText(it) }
        newAddress?.addressLine2?.let { line2TextInputLayout.editText?.setText(it) }
        newAddress?.city?.let { cityTextInputLayout.editText?.setText(it) }
        newAddress?.zipCode?.let { zipTextInputLayout.editText?.setText(it) }
        newAddress?.let {
            newAddress?.countryCode?.let {
                countryTextInputLayout.editText?.setText(
                    newAddress?.countryName(countryUtils)
                )
            }
        }
        when (newAddress?.countryCode) {
            "US" -> {
                usaStateTextInputLayout.editText?.setText(
                    newAddress?.stateName(
                        countryUtils,
                        stateUtils
                    )
                )
            }
            "CA" -> {
                canadaStateTextInputLayout.editText?.setText(
                    newAddress?.stateName(
                        countryUtils,
                        stateUtils
                    )
                )
            }
            else -> stateTextInputLayout.editText?.setText(
                newAddress?.stateCode
            )
        }
    }

    private fun setupView() {
        // TYPE_NULL keeps the soft keyboard from opening, so a tap on the field opens the country
        // list instead.
        countryTextInputLayout.editText?.inputType = InputType.TYPE_NULL

        countryTextInputLayout.editText?.setOnClickListener {
            onCountryClicked()
        }

        // Turns off saving and restoring of this field's text, so the value always comes from
        // populateData.
        countryTextInputLayout.editText?.isSaveEnabled = false

        // US and Canada pick the state from a list, other countries type it in
        when {
            // Compares the displayed country text with CountryUtils' name for "US" and then "CA",
            // so this depends on populateData writing that same name string. When no country is
            // set the text is empty, and the else branch shows the free-text state field.
            countryTextInputLayout.editText?.text.toString() == countryUtils.findByCountryCode("US").name -> {
                usaStateTextInputLayout.editText?.inputType = InputType.TYPE_NULL
                usaStateTextInputLayout.editText?.setOnClickListener {
                    onUSCountryClicked()
                }
                usaStateTextInputLayout.editText?.isSaveEnabled = false
                // With focus-on-touch off, the first tap fires the click listener instead of only
                // focusing the field.
                usaStateTextInputLayout.editText?.isFocusableInTouchMode = false

                canadaStateTextInputLayout.hide()
                stateTextInputLayout.hide()
                usaStateTextInputLayout.show()

            }
            countryTextInputLayout.editText?.text.toString() == countryUtils.findByCountryCode("CA").name -> {
                canadaStateTextInputLayout.editText?.inputType = InputType.TYPE_NULL
                canadaStateTextInputLayout.editText?.setOnClickListener {
                    onCanadaCountryClicked()
                }
                canadaStateTextInputLayout.editText?.isSaveEnabled = false
                canadaStateTextInputLayout.editText?.isFocusableInTouchMode = false

                canadaStateTextInputLayout.show()
                stateTextInputLayout.hide()
                usaStateTextInputLayout.hide()

            }
            else -> {
                stateTextInputLayout.editText?.inputType =
                    InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE
                stateTextInputLayout.editText?.setOnClickListener { }
                stateTextInputLayout.editText?.isSaveEnabled = true
                stateTextInputLayout.editText?.isFocusableInTouchMode = true

                canadaStateTextInputLayout.hide()
                stateTextInputLayout.show()
                usaStateTextInputLayout.hide()
            }
        }

        line1TextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, line1TextInputLayout, line1TextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }
        line2TextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, line2TextInputLayout, line2TextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }
        cityTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, cityTextInputLayout, cityTextInputLayout.editText, RequiredFieldValidator(null, ""),
                    false)
            )
        }

        zipTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, zipTextInputLayout, zipTextInputLayout.editText, RequiredFieldValidator(null, ""),
                    false)
            )
        }
        countryTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, countryTextInputLayout, countryTextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }

        usaStateTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, usaStateTextInputLayout, usaStateTextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }

        stateTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, stateTextInputLayout, stateTextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }

        canadaStateTextInputLayout.editText?.let {
            it.addTextChangedListener(
                InputEditTextWatcher(object :
                    OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        formIsValid()
                    }
                }, canadaStateTextInputLayout, canadaStateTextInputLayout.editText,
                    RequiredFieldValidator(null, ""), false)
            )
        }

        val focusListener = View.OnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                formIsValid()
            }
        }
        line1TextInputLayout.editText?.onFocusChangeListener = focusListener
        cityTextInputLayout.editText?.onFocusChangeListener = focusListener
        usaStateTextInputLayout.editText?.onFocusChangeListener = focusListener
        canadaStateTextInputLayout.editText?.onFocusChangeListener = focusListener
        stateTextInputLayout.editText?.onFocusChangeListener = focusListener
        zipTextInputLayout.editText?.onFocusChangeListener = focusListener
        countryTextInputLayout.editText?.onFocusChangeListener = focusListener

        // The allowed-character pattern comes from a string resource and is applied to every field
        // through the setAllowedChars extension.
        val regex = requireContext().getString(R.string.allowed_characters_address)

        canadaStateTextInputLayout.editText?.setAllowedChars(regex)

        stateTextInputLayout.editText?.setAllowedChars(regex)

        usaStateTextInputLayout.editText?.setAllowedChars(regex)

        countryTextInputLayout.editText?.setAllowedChars(regex)

        zipTextInputLayout.editText?.setAllowedChars(regex)

        cityTextInputLayout.editText?.setAllowedChars(regex)

        line2TextInputLayout.editText?.setAllowedChars(regex)

        line1TextInputLayout.editText?.setAllowedChars(regex)
    }

    /**
     * Builds a province list fragment with its hint and title and passes it to the host with the
     * Canada listener. If callBack is null, nothing is shown.
     */
    private fun onCanadaCountryClicked() {
        val type = NameValuePairType.CanadaStates
        val hint = getString(R.string.select_your_province)
        val title = getString(R.string.provinceTitle)
        chooseCanadaStateFragment = ChooseNameValuePairFragment.newInstance(type, hint, title)
        chooseCanadaStateFragment.let {
            callBack?.onShowNameValuePair(it, chooseCanadaStateFragmentCallBack)
        }
    }

    /**
     * Same as the Canada picker, but uses the US state list and the US listener.
     */
    private fun onUSCountryClicked() {
        val type = NameValuePairType.USStates
        val hint = getString(R.string.select_your_state)
        val title = getString(R.string.stateTitle)
        chooseUSStateFragment = ChooseNameValuePairFragment.newInstance(type, hint, title)
        chooseUSStateFragment.let {
            callBack?.onShowNameValuePair(it, chooseUSAStateFragmentCallBack)
        }
    }

    /**
     * Same as the state pickers, but uses the country list and a listener that sets both the
     * country name and code.
     */
    private fun onCountryClicked() {
        val type = NameValuePairType.Country
        val hint = getString(R.string.select_your_country)
        val title = getString(R.string.countryTitle)
        chooseCountryFragment = ChooseNameValuePairFragment.newInstance(type, hint, title)
        chooseCountryFragment.let {
            callBack?.onShowNameValuePair(it, chooseCountryFragmentCallBack)
        }
    }

    /**
     * Checks only visible layouts, so exactly one of the three state fields counts. Every empty
     * required field gets the required-field error, and the result enables or disables the button.
     * Errors are cleared here only for the three state fields. For example, a US address with an
     * empty US state text sets that error, returns false and disables the button.
     */
    private fun formIsValid(): Boolean {
        var formIsValid = true
        if (line1TextInputLayout.visibility == View.VISIBLE) {
            if (line1TextInputLayout.editText?.text.isNullOrEmpty()) {
                line1TextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            }
        }
        if (cityTextInputLayout.visibility == View.VISIBLE) {
            if (cityTextInputLayout.editText?.text.isNullOrEmpty()) {
                cityTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            }
        }
        if (usaStateTextInputLayout.visibility == View.VISIBLE) {
            if (usaStateTextInputLayout.editText?.text.isNullOrEmpty()) {
                usaStateTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            } else {
                usaStateTextInputLayout.error = null
            }
        }
        if (canadaStateTextInputLayout.visibility == View.VISIBLE) {
            if (canadaStateTextInputLayout.editText?.text.isNullOrEmpty()) {
                canadaStateTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            } else {
                canadaStateTextInputLayout.error = null
            }
        }
        if (stateTextInputLayout.visibility == View.VISIBLE) {
            if (stateTextInputLayout.editText?.text.isNullOrEmpty()) {
                stateTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            } else {
                stateTextInputLayout.error = null
            }
        }
        if (zipTextInputLayout.visibility == View.VISIBLE) {
            if (zipTextInputLayout.editText?.text.isNullOrEmpty()) {
                zipTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            }
        }
        if (countryTextInputLayout.visibility == View.VISIBLE) {
            if (countryTextInputLayout.editText?.text.isNullOrEmpty()) {
                countryTextInputLayout.error = getString(R.string.required_field)
                formIsValid = false
            }
        }

        button.isEnabled = formIsValid
        return formIsValid
    }

    private fun updateAddress() {

        // Does nothing if the fragment is detached, the user id is empty, or the form is invalid.
        // The invalid case also shows the field errors.
        activity ?: return
        if (userId.isEmpty()) return
        if (!formIsValid()) {
            return
        }

        // Blocks the screen while the request runs. Each updateHandler path calls
        // stopBlockRefreshing.
        startBlockRefreshing()

        val serializer = Gson()
        // These text fields are copied into newAddress on submit. A typed state is copied when the
        // free-text field is shown; otherwise state and country reach newAddress through the picker
        // callbacks.
        if (stateTextInputLayout.visibility == View.VISIBLE) {
            // The typed state is used only when the free-text field is shown. Otherwise the
            // stateCode set by a picker, or loaded with the address, is kept.
            newAddress?.stateCode = stateTextInputLayout.editText?.text.toString()
        }
        newAddress?.addressLine1 = line1TextInputLayout.editText?.text.toString()
        newAddress?.addressLine2 = line2TextInputLayout.editText?.text.toString()
        newAddress?.city = cityTextInputLayout.editText?.text.toString()
        newAddress?.zipCode = zipTextInputLayout.editText?.text.toString()
        // The address goes to the server as a field map under its address key
        val serializedAddressMap = serializer.toJson(newAddress)
        val newAddressMap = serializer.fromJson<Map<String, Any>>(
            serializedAddressMap,
            object : TypeToken<Map<String, Any>>() {}.type
        ) as Map<String, Any>
        val fields = HashMap<String, Map<String, Any>>()
        // For example, isPrimaryAddress true sends {"primary_address": {address fields}}; false
        // uses "mailing_address".
        val key = if(isPrimaryAddress) "primary_address" else "mailing_address"
        fields[key] = newAddressMap
        // The result arrives in updateHandler through one of its three callbacks.
        serviceCallManager.updateUser(userId, fields, updateHandler)
    }

    /**
     * The response body is not read. Success only unblocks the screen and tells the host, and
     * failure goes to the base class's handleBasicException.
     */
    private val updateHandler = object : ServiceCallback<UserDetailResponse> {
        override fun onResponse(
            call: Call<UserDetailResponse>,
            response: UserDetailResponse
        ) {
            stopBlockRefreshing()
            callBack?.onUpdatedAddress()
        }

        override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }

        // The server asked for extra authentication, so the screen is unblocked and step-up runs
        // on the host activity. If the activity is not a BaseSecureActivity, the as? cast gives
        // null and no step-up runs.
        override fun onChallenge(
            call: Call<UserDetailResponse>,
            stepUpData: StepUpData
        ) {
            stopBlockRefreshing()
            val baseSecureActivity = activity as? BaseSecureActivity
            baseSecureActivity?.doStepUpAuth(stepUpData, stepUpAuthResultHandler)
        }
    }

    /**
     * Parses the step-up result JSON as a UserDetailResponse. If parsing gives null, nothing
     * further happens. Otherwise handleResponseUpdateUser gets that response with the fixed tag
     * string and a null call. Its success notifies the host like a direct success, and its failure
     * goes to handleBasicException.
     */
    private val stepUpAuthResultHandler = object : StepUpAuthResultHandler {
        override fun handleStepUpResult(json: String) {
            serviceCallManager.let {
                val response =
                    it.parseJsonToObject(
                        json,
                        UserDetailResponse::class.java
                    )
                response?.let { it1 ->
                    it.handleResponseUpdateUser(
                        "NotificationAlertsActivity",
                        null,
                        it1,
                        object : ServiceCallback<UserDetailResponse> {
                            override fun onResponse(
                                call: Call<UserDetailResponse>?,
                                response: UserDetailResponse
                            ) {
                                callBack?.onUpdatedAddress()
                            }

                            override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                                handleBasicException(t)
                            }
                        })
                }
            }
        }
    }
}
