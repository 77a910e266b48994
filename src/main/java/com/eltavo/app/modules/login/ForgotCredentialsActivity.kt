/*
 * Collects identity details so a user can recover a forgotten username or reset a password, then
 * runs MFA and finishes the flow. onCreate reads the credential type from the intent, registers
 * two result launchers and builds the form from the site profile. The Individual and Business tabs
 * choose a set of identity items, and refreshList turns each item into an input row, ending with a
 * submit button. The adapter's validation callback stores the entered values in dataMap and
 * enables or disables the button. Submitting calls validateUser and then doMFA; on success the
 * user is sent to ResetPasswordActivity, or the returned token is exchanged for a username that is
 * shown in a dialog.
 */
package com.eltavo.app.modules.login

import android.app.Activity
import android.app.Dialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.text.SpannableStringBuilder
import android.text.util.Linkify
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.eltavo.app.R
import com.eltavo.app.adapters.BaseInputRow
import com.eltavo.app.adapters.InputAdapter
import com.eltavo.app.adapters.InputButton
import com.eltavo.app.adapters.InputButtonViewHolder
import com.eltavo.app.adapters.InputDateRow
import com.eltavo.app.adapters.InputDateViewHolder
import com.eltavo.app.adapters.InputEditTextRow
import com.eltavo.app.adapters.InputEditTextSubTitleViewHolder
import com.eltavo.app.adapters.InputEditTextSubtitleRow
import com.eltavo.app.adapters.InputEditTextViewHolder
import com.eltavo.app.adapters.InputPhoneNumberEditTextRow
import com.eltavo.app.adapters.RowEdittextViewHolder
import com.eltavo.app.databinding.ActivityForgotCredentialsBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.enums.DatePickerMode
import com.eltavo.app.enums.ForgotCredentialType
import com.eltavo.app.enums.RowType
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.OnValidationCallback
import com.eltavo.app.models.DMZTokenData
import com.eltavo.app.models.FormattedPhoneNumberValidator
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.UserNameResponse
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.base.MFAResultHandler
import com.eltavo.app.modules.general.ChooseDateActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.DeviceUtils
import com.eltavo.app.utils.IdentityItem
import com.eltavo.app.utils.SiteProfileUtils
import retrofit2.Call
import java.util.Date
import java.util.regex.Pattern

class ForgotCredentialsActivity: BaseActivity() {
    private lateinit var binding: ActivityForgotCredentialsBinding
    /**
     * Holds the values reported by the adapter's validation callback. It is replaced by the
     * callback's map when the form is valid and cleared when it is not; makeValidateUserCall sends
     * it and may first add "is_business".
     */
    private var dataMap: HashMap<String, Any> = hashMapOf()
    private lateinit var adapter: InputAdapter
    /**
     * Backs the adapter. After refreshList the last entry is the submit button, and
     * refreshContinue and updateDOBRow depend on that when they address position list.size - 1.
     */
    var list: ArrayList<BaseInputRow> = arrayListOf()
    private lateinit var forgotCredentialType: ForgotCredentialType
    private lateinit var siteProfile: SiteProfile
    private lateinit var headerTextView: TextView
    private lateinit var linearLayoutManager: LinearLayoutManager
    /**
     * Read by the submit button's enable lambda and by refreshContinue; reset to false on every
     * tab switch.
     */
    private var formIsValidated = false
    private var identityItems: List<IdentityItem>? = null
    /**
     * Set when refreshList meets a "birthday" item; its itemId is later used to find the date row
     * in list.
     */
    private var dobIdentityItem: IdentityItem? = null
    /**
     * Holds the string resource id used as the selected tab's tag; only R.string.individual counts
     * as individual, and any other value is treated as business.
     */
    private var selectedItemId = 0
    lateinit var resultLauncherChooseDateRequestCode: ActivityResultLauncher<Intent>
    private lateinit var resultLauncherMFA: ActivityResultLauncher<Intent>
    var TAG = "ForgotCredentialsActivity"

    // Clears every entered value when the app goes to the background
    private val broadcastReceiverBackgrounding = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            for (i in 0 until list.size) {
                // findViewHolderForAdapterPosition returns null for positions that have no
                // laid-out holder, so those rows are skipped. Only the four edit-text holder types
                // are cleared; the button row and other holders fall into the empty else branch.
                binding.recyclerView.findViewHolderForAdapterPosition(i)?.let { viewHolder ->
                    when (viewHolder) {
                        is InputEditTextViewHolder -> {
                            viewHolder.editText.text = SpannableStringBuilder("")
                        }
                        is InputEditTextSubTitleViewHolder -> {
                            viewHolder.editText.text = SpannableStringBuilder("")
                        }
                        is RowEdittextViewHolder -> {
                            viewHolder.editText.text = SpannableStringBuilder("")
                        }
                        is InputDateViewHolder -> {
                            viewHolder.editText.text = SpannableStringBuilder("")
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    /**
     * The adapter calls this with the current field map and its validity. The button state is
     * refreshed from the flag, so it does not depend on when dataMap is updated.
     */
    private val onValidationCallback = object : OnValidationCallback<HashMap<String, Any>> {
        override fun onValidation(item: HashMap<String, Any>, isValidated: Boolean) {
            formIsValidated = isValidated
            refreshContinue()
                if (isValidated) {
                    // dataMap now refers to the same map object the callback passed in, not to a
                    // copy.
                    dataMap = item
                } else {
                    // Cleared in place, so submitting an invalid form would send no field values.
                    dataMap.clear()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flagSecureActivity()

        binding = ActivityForgotCredentialsBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        linearLayoutManager = LinearLayoutManager(this)
        binding.recyclerView.layoutManager = linearLayoutManager
        headerTextView = findViewById(R.id.activity_forgot_credentials_header_text_view)
        headerTextView.setText(R.string.confirm_your_identity_by_providing_information_below)

        // intentWithBundle stores the enum ordinal, and values()[ordinal] maps it back. The
        // default of 0 is never used because hasExtra is checked first, and an out-of-range int
        // throws ArrayIndexOutOfBoundsException.
        if (intent.hasExtra("CredentialType")) {
            forgotCredentialType = ForgotCredentialType.values()[intent.getIntExtra("CredentialType", 0)]
        } else {
            // The screen cannot work without a credential type, so a missing extra stops creation
            // here.
            throw IllegalStateException("No credential type present")
        }
        // Must run after forgotCredentialType is assigned; reading the lateinit property earlier
        // throws UninitializedPropertyAccessException.
        updateToolbarTitle()

        // registerForActivityResult must be called before the activity reaches STARTED, which is
        // why both launchers are registered in onCreate.
        resultLauncherChooseDateRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                val data = it.data
                @Suppress("DEPRECATION")
                val selectedDate = if (data != null) {
                    // From API 33 the typed getSerializableExtra is used; older versions fall back
                    // to the untyped call, and the safe cast yields null when the value is not a
                    // Date.
                    if (Build.VERSION.SDK_INT >= 33) {
                        data.getSerializableExtra("kSelectedDate", Date::class.java)
                    } else {
                        data.getSerializableExtra("kSelectedDate") as? Date
                    }
                } else {
                    null
                }
                updateDOBRow(selectedDate!!)
            }
        }
        resultLauncherMFA = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            if (it.resultCode == Activity.RESULT_OK) {
                // If the MFA result carries no token under this key, nothing further happens.
                val token = it.data?.getStringExtra("Token ")
                token?.let { it1 -> usernameConfirmDialog(it1) }
            }
        }
        // The form is built only if a site profile is already available at this point; otherwise
        // siteProfile stays uninitialized and no rows or tabs are created.
        dataManager.siteProfile.value?.let {
            siteProfile = it
            setupView()
        }

        // With RECEIVER_NOT_EXPORTED, broadcasts sent by other apps are not delivered to this
        // receiver.
        ContextCompat.registerReceiver(this, broadcastReceiverBackgrounding, IntentFilter("com.eltavo.status.background"),
            ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        // Pairs with the registration made at the end of onCreate.
        unregisterReceiver(broadcastReceiverBackgrounding)
        super.onDestroy()
    }

    private fun updateToolbarTitle() {
        // As an expression, this when must cover every ForgotCredentialType, so adding an enum
        // value requires a new branch here and in setupView.
        val title = when (forgotCredentialType) {
            ForgotCredentialType.ForgotUserName -> this.getString(R.string.forgot_username)
            ForgotCredentialType.ForgotPassword -> this.getString(R.string.forgot_password)
        }
        setToolbarTitle(title)
    }

    private fun setupView() {
        when (forgotCredentialType) {
            ForgotCredentialType.ForgotUserName -> {
                // This initial item set is replaced almost at once: the first addTab below selects
                // its tab, and the listener then reloads the items.
                identityItems = SiteProfileUtils.forgotUsernameItems(siteProfile)
                binding.activityForgotCredentialsDisclosureTextView.text = siteProfile.authentication.forgotUsernameServiceInfoDisplayable()
                val pattern = Pattern.compile("\\d{3}-\\d{3}-\\d{4}", Pattern.CASE_INSENSITIVE)
                LinkifyCompat.addLinks(binding.activityForgotCredentialsDisclosureTextView, Linkify.PHONE_NUMBERS)
                LinkifyCompat.addLinks(binding.activityForgotCredentialsDisclosureTextView, pattern, "tel://", null, null, null)
            }
            ForgotCredentialType.ForgotPassword -> {
                identityItems = SiteProfileUtils.forgotPasswordItems(siteProfile)
                binding.activityForgotCredentialsDisclosureTextView.text = siteProfile.authentication.forgotPasswordServiceInfoDisplayable()
                val pattern = Pattern.compile("\\d{3}-\\d{3}-\\d{4}", Pattern.CASE_INSENSITIVE)
                LinkifyCompat.addLinks(binding.activityForgotCredentialsDisclosureTextView, Linkify.PHONE_NUMBERS)
                LinkifyCompat.addLinks(binding.activityForgotCredentialsDisclosureTextView, pattern, "tel://", null, null, null)
            }
        }

        // The listener is attached before the tabs are added because TabLayout selects the first
        // tab added to an empty layout. That selection triggers onTabSelected, which builds the
        // initial list.
        binding.activityForgotCredentialsTabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                // Tags are the string resource ids set in addTab below, so the cast to Int holds
                // for both tabs.
                selectedItemId = tab?.tag as Int
                identityItems = null
                formIsValidated = false
                // A fresh list is needed because refreshList only appends; keeping the old list
                // would leave the previous tab's rows in place.
                list = arrayListOf()
                identityItems = when (forgotCredentialType) {
                    ForgotCredentialType.ForgotPassword -> {
                        if (selectedItemId == R.string.individual) {
                            SiteProfileUtils.forgotPasswordItems(siteProfile)
                        } else {
                            SiteProfileUtils.forgotBusinessPasswordItems(siteProfile)
                        }
                    }
                    ForgotCredentialType.ForgotUserName -> {
                        if (selectedItemId == R.string.individual) {
                            SiteProfileUtils.forgotUsernameItems(siteProfile)
                        } else {
                            SiteProfileUtils.forgotBusinessUsernameItems(siteProfile)
                        }
                    }
                }
                // Builds the rows for the new item set and attaches a new adapter.
                refreshList()
            }
            override fun onTabReselected(tab: TabLayout.Tab?) {}
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
        })
        // Example: selecting this tab sets selectedItemId to R.string.individual and loads the
        // individual items; the Business tab loads the business items.
        binding.activityForgotCredentialsTabLayout.addTab(binding.activityForgotCredentialsTabLayout.newTab().setText(R.string.individual).setTag(R.string.individual))
        binding.activityForgotCredentialsTabLayout.addTab(binding.activityForgotCredentialsTabLayout.newTab().setText(R.string.business_title).setTag(R.string.business_title))
    }

    /**
     * Maps each identity item to a row type by its itemId, appends the submit button and attaches
     * a new adapter over list. Callers must reset list first, because this method only appends.
     */
    private fun refreshList() {
        identityItems?.forEach { identity: IdentityItem ->
            when (identity.itemId) {
                "birthday" -> {
                    dobIdentityItem = identity
                    // dobIdentityItem was set on the line above, so inputDateRow returns a row
                    // here.
                    inputDateRow()?.let { inputDateRow -> list.add(inputDateRow) }
                }
                "companyName" -> {
                    // Company names use the subtitle row, with word capitalisation and a
                    // 100-character limit.
                    val editTextInputRow = InputEditTextSubtitleRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_TEXT_FLAG_CAP_WORDS or InputType.TYPE_CLASS_TEXT,
                        maxLength = 100,
                        subTitle = getString(R.string.business_name_subtitle),
                    )
                    list.add(editTextInputRow)
                }
                "ein" -> {
                    // EIN input is numeric with the password variation, masked and limited to 4
                    // characters; the ssn branch below is configured the same way.
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                        maxLength = 4,
                        maskInput = true
                    )
                    list.add(editTextInputRow)
                }
                "ssn" -> {
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD,
                        maxLength = 4,
                        maskInput = true
                    )
                    list.add(editTextInputRow)
                }
                "lastName" -> {
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_WORDS,
                        maxLength = 100,
                    )
                    list.add(editTextInputRow)
                }
                "phoneNumber" -> {
                    // Phone rows use FormattedPhoneNumberValidator rather than the identity item's
                    // own validator.
                    val phoneNumberInputRow = InputPhoneNumberEditTextRow(
                        hint = getString(identity.title),
                        tag = identity,
                        tagId = identity.itemId,
                        validator = FormattedPhoneNumberValidator(),
                    )
                    list.add(phoneNumberInputRow)
                }
                "email" -> {
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                        maxLength = 100,
                    )
                    list.add(editTextInputRow)
                }
                "username" -> {
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_TEXT,
                        maxLength = 100,
                    )
                    list.add(editTextInputRow)
                }
                else -> {
                    // Any unrecognised itemId falls back to a plain text row that still uses the
                    // item's own validator.
                    val editTextInputRow = InputEditTextRow(
                        hint = getString(identity.title),
                        defaultValue = "",
                        tag = identity,
                        tagId = identity.itemId,
                        validator = identity.validator,
                        keyboardType = InputType.TYPE_CLASS_TEXT,
                        maxLength = 100,
                    )
                    list.add(editTextInputRow)
                }
            }
        }
        // The lambda re-reads formIsValidated each time it is evaluated, so the button shows the
        // flag's current value rather than its value at creation.
        list.add(InputButton(RowType.Details_ButtonRow, getString(R.string.submit), "submitButton", { formIsValidated }) {
            makeValidateUserCall()
        })
        // A new adapter is created on every refresh, all sharing the same onValidationCallback.
        adapter = InputAdapter(list, this, onValidationCallback)
        binding.recyclerView.adapter = adapter
    }

    /**
     * Exchanges a DMZ token for the username. It is called from the MFA result launcher and from
     * mfaSuccess, and it shows the dialog only when operationStatus reports success.
     */
    fun usernameConfirmDialog(token: String) {
        startBlockRefreshing()
        serviceCallManager.getUsername(DMZTokenData(token), object : ServiceCallback<UserNameResponse> {
            override fun onFailure(call: Call<UserNameResponse>, t: Throwable) {
                stopBlockRefreshing()
                handleBasicException(t)
            }

            override fun onResponse(call: Call<UserNameResponse>, response: UserNameResponse) {
                stopBlockRefreshing()
                // An unsuccessful status ends here silently, once the refresh blocker has been
                // stopped.
                response.takeIf { it.operationStatus.isSuccessful }?.let {
                    showUserName(it.userNameData?.username)
                }
            }
        })
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out, and it leads to the login screen.
     * With a null username the value view keeps its layout text and has no copy action.
     */
    private fun showUserName(username: String?) {
        val userNameDialog = Dialog(this)
        userNameDialog.setCancelable(false)
        userNameDialog.setContentView(R.layout.dialog_username_retrieval)
        val usernameValue = userNameDialog.findViewById<TextView>(R.id.value)
        val btnOK = userNameDialog.findViewById<MaterialButton>(R.id.button)
        username?.let {
            usernameValue.text = it
            usernameValue.setOnClickListener {
                // Tapping the username copies it to the clipboard, labelled with the username
                // string resource.
                DeviceUtils.copyToClipboard(this@ForgotCredentialsActivity, this.getString(R.string.username), username)
            }
        }
        btnOK.setOnClickListener {
            userNameDialog.dismiss()
            navigationManager.goToLogin(logoutManager)
        }
        userNameDialog.show()
    }

    private fun refreshContinue() {
        // Guards against querying position -1 on an empty list.
        if (list.size <= 0) return
        // The button is expected at the last position; for example, with 4 rows it looks at
        // position 3. If that holder is not laid out, nothing changes here, and the button reads
        // the flag again when it is next bound.
        binding.recyclerView.findViewHolderForAdapterPosition(list.size-1)?.let { viewHolder ->
            if (viewHolder is InputButtonViewHolder) {
                viewHolder.button.isEnabled = formIsValidated
            }
        }
    }

    /**
     * Returns null when no birthday item has been seen. The row allows dates from 54750 days
     * before today up to today, and the picker starts 300 months back.
     */
    private fun inputDateRow(): BaseInputRow? {
        dobIdentityItem?.let {
            return InputDateRow(
                hint = getString(it.title),
                defaultValue = "",
                tag = it,
                tagId = it.itemId,
                validator = it.validator,
                onItemClickListener = object : OnItemClickListener<Boolean> {
                    override fun onItemClick(item: Boolean) {
                        // Opens the date picker with this row's title.
                        startChooseDateActivity(getString(it.title))
                    }
                },
                maxDate = DateUtil.todayPlusDays(0),
                minDate = DateUtil.todayPlusDays(-54750),
                currentDate = DateUtil.todayPlusMonths(-300),
            )
        }
        return null
    }

    private fun startChooseDateActivity(title: String) {
        // Finds the date row by dobIdentityItem's itemId; the cast throws if no row in list has
        // that tagId.
        val inputDateRow = list.find { it.tagId == dobIdentityItem?.itemId } as InputDateRow

        val intent = ChooseDateActivity.intentWithBundle(
            this,
            title,
            "",
            getString(R.string.set),
            inputDateRow.minDate,
            inputDateRow.maxDate,
            inputDateRow.currentDate,
            DatePickerMode.Spinner
        )
        // The result comes back to the launcher registered in onCreate, which passes the chosen
        // date to updateDOBRow.
        resultLauncherChooseDateRequestCode.launch(intent)
    }


    private fun makeValidateUserCall() {
        hideKeyboard()
        // Only non-individual tabs add is_business = true; requests from the individual tab add no
        // such key.
        if (selectedItemId != R.string.individual)
            dataMap["is_business"] = true
        startBlockRefreshing()

        serviceCallManager.validateUser(siteId = config.siteId, map = dataMap, callback = object : ServiceCallback<LoginDetailResponse> {
            override fun onResponse(call: Call<LoginDetailResponse>, response: LoginDetailResponse) {
                stopBlockRefreshing()
                // ForgotUserName maps to RetrieveUsername; every other type maps to ResetPassword.
                val credentialType = if (forgotCredentialType == ForgotCredentialType.ForgotUserName) CredentialType.RetrieveUsername else CredentialType.ResetPassword
                // Null unless the form included a field keyed "username".
                val username = dataMap["username"]?.toString()
                val mfaResultHandler = object : MFAResultHandler {
                    override fun mfaSuccess(dmzToken: String?) {
                        when (credentialType) {
                            // The username and MFA token go to ResetPasswordActivity, and this
                            // screen stays on the back stack.
                            CredentialType.ResetPassword -> startActivity(ResetPasswordActivity.createIntentWithBundle(
                                this@ForgotCredentialsActivity, credentialType, username, dmzToken
                            ))
                            CredentialType.RetrieveUsername -> {
                                // The username lookup is started only when MFA returns a token.
                                dmzToken?.let {
                                    usernameConfirmDialog(it)
                                }
                            }
                            else -> {}
                        }
                    }

                    override fun mfaCanceled() {
                    }

                }
                // If loginDetail is null, no MFA starts and the user stays on the form, since the
                // refresh blocker has already been stopped.
                response.loginDetail?.let {
                    doMFA(
                        it.dmzToken,
                        credentialType,
                        it.phoneNumbers.orEmpty(),
                        it.emails.orEmpty(),
                        it.passkeyOptions,
                        it.allowedMethods?.availableMFAMethods.orEmpty(),
                        mfaResultHandler)
                }
            }

            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                // The blocker is stopped before the error is handled, so the form is usable again
                // after the failure.
                stopBlockRefreshing()
                handleBasicException(t)
                val credentialType = if (forgotCredentialType == ForgotCredentialType.ForgotUserName) CredentialType.RetrieveUsername else CredentialType.ResetPassword
            }
        })
    }

    /**
     * Replaces the date row with a new one that shows the formatted date and uses the chosen date
     * as currentDate, so reopening the picker starts there. The row is swapped only when tag,
     * tagId and validator are all non-null, but the rows are redrawn either way.
     */
    private fun updateDOBRow(selectedDate: Date) {
        val inputDateRow = list.find { it.tagId == (dobIdentityItem?.itemId) } as InputDateRow
        val index = list.indexOf(inputDateRow)
        val tag = inputDateRow.tag
        val tagId = inputDateRow.tagId
        val validator = inputDateRow.validator
        val newInputDateRow: InputDateRow? = if (tag != null && tagId != null && validator != null) {
            InputDateRow(
                hint = inputDateRow.hint,
                defaultValue = DateUtil.editTextDateFormatter.format(selectedDate.time),
                tag = tag,
                tagId = tagId,
                validator = validator,
                onItemClickListener = inputDateRow.onItemClickListener,
                maxDate = DateUtil.todayPlusDays(0),
                minDate = DateUtil.todayPlusDays(-54750),
                currentDate = selectedDate
            )
        } else {
            null
        }
        newInputDateRow?.let { list[index] = it }
        // For example, with the date row at index 2 in a five-row list, positions 2 and 4 are
        // redrawn.
        binding.recyclerView.adapter?.notifyItemChanged(index)
        // The button row is bound again too, reading formIsValidated once the date row has validated
        binding.recyclerView.adapter?.notifyItemChanged(list.size - 1)
    }

    companion object {
        /**
         * Stores the type's ordinal under "CredentialType", the extra that onCreate requires and
         * converts back with values().
         */
        fun intentWithBundle(context: Context, credentialType: ForgotCredentialType): Intent {
            return Intent(context, ForgotCredentialsActivity::class.java)
                .apply {
                    putExtra("CredentialType", credentialType.ordinal)
                }
        }
    }

}
