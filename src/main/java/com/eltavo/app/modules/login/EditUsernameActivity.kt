/*
 * Lets a user set or change a username. The launch intent carries a credential type and an
 * optional token, and these choose the toolbar, the button label and the info text, which come
 * from the site profile. Watchers on both text fields enable the update button only while both
 * fields report valid. Tapping update runs validate, which needs both fields filled and equal.
 * Then makeResetUsernameCall sends either a forced reset with the token or a plain username
 * update, and finishes with a result.
 */
package com.eltavo.app.modules.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityEditUsernameBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.extensions.hide
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.ForceResetUserName
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.SiteCredentialRules
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserName
import com.eltavo.app.models.UsernameValidator
import com.eltavo.app.models.Validator
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.EditTextFocusChangeListener
import com.eltavo.app.utils.InputEditTextWatcher
import com.eltavo.app.utils.SiteProfileUtils
import org.apache.commons.lang.StringUtils
import retrofit2.Call

class EditUsernameActivity: BaseSecureActivity() {

    companion object {
        /**
         * The type is stored by its ordinal, and onCreate maps it back through
         * CredentialType.values(). A null token adds no extra. The default empty token is stored,
         * and onCreate later replaces it with the login token.
         */
        fun createIntentWithBundle(context: Context, credentialType: CredentialType, token: String? = ""): Intent {
            val intent = Intent(context, EditUsernameActivity::class.java)
            intent.putExtra("CredentialType", credentialType.ordinal)
            if (token != null)
                intent.putExtra("Token ", token)
            return intent
        }

        const val TAG = "EditUsernameActivity"
    }

    /**
     * The token sent with a forced reset. It is filled from the intent, or from
     * credentialsManager.loginToken when it is null or empty.
     */
    private var token: String? = ""
    /**
     * These hold the last results reported by the two text watchers, and the update button is
     * enabled only when both are true.
     */
    private var userValid: Boolean = false
    private var confirmUserValid: Boolean = false
    /**
     * This is assigned only in setupView, and only when a site profile exists. validator reads it,
     * so it must be set before updateView attaches the listeners.
     */
    private lateinit var siteCredentialRules: SiteCredentialRules
    private lateinit var credentialType: CredentialType

    private lateinit var buttonUpdate: MaterialButton
    private lateinit var binding: ActivityEditUsernameBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityEditUsernameBinding.inflate(layoutInflater)
        buttonUpdate = binding.activityEditUsernameUpdate
        setContentView(binding.root)

        // A missing extra defaults to ordinal 0. An ordinal outside values() throws an index
        // exception.
        credentialType = CredentialType.values()[intent.getIntExtra("CredentialType", 0)]
        if (intent.hasExtra("Token ")) {
            token = intent.getStringExtra("Token ")
        }
        // isEmpty treats null and empty alike, so either one falls back to the stored login token.
        if (StringUtils.isEmpty(token)) {
            token = credentialsManager.loginToken
        }


        // The forced flow calls setupToolbar with false and uses a "set" title, while the other
        // flow passes true and an "update" title.
        if (credentialType == CredentialType.ForceUpdateUsername) {
            setupToolbar(false)
            setToolbarTitle(getString(R.string.set_your_username))
        } else {
            setupToolbar(true)
            setToolbarTitle(getString(R.string.update_your_username))
        }

        setupView()

        // Handle back press
        onBackPressedDispatcher.addCallback(this) {
            // Back press reports RESULT_CANCELED in both flows, while the cancel button does so
            // only in the forced flow.
            finishWithResult(Activity.RESULT_CANCELED)
        }
    }

    private fun setupView() {

        // With no site profile, updateView never runs, so no listeners are attached and the rules
        // stay unassigned.
        val siteProfile = dataManager.siteProfile.value
        if(siteProfile != null) {
            siteCredentialRules = siteProfile.authentication.siteUsernameRules
            updateView()
        }
    }


    private fun updateView() {
        val msgStr: String

        // The forced flow relabels the button and shows the reset info. The other flow hides
        // cancel and shows the rules info. A missing info value becomes an empty string, which
        // hides the subtitle below.
        if (credentialType == CredentialType.ForceUpdateUsername) {
            binding.activityEditUsernameUpdate.setText(getString(R.string.set_username))
            msgStr = dataManager.siteProfile.value?.authentication?.siteForceUsernameResetInfo?.toString() ?: ""
        } else {
            binding.activityEditUsernameCancel.hide()
            msgStr = dataManager.siteProfile.value?.authentication?.siteUsernameRulesInfo?.toString() ?: ""
        }

        // The button starts disabled until both watchers report a valid value.
        buttonUpdate.isEnabled = false

        if (msgStr.isEmpty()) {
            binding.activityEditUsernameSubtitle.hide()
        } else {
            binding.activityEditUsernameSubtitle.text = msgStr
        }

        // The !! throws if the profile or its authentication is null at this point.
        binding.activityEditUsernameRules.text = SiteProfileUtils.usernameRules(dataManager.siteProfile.value?.authentication!!)

        binding.activityEditUsernameUpdate.setOnClickListener {
            onClickedUpdate()
        }

        binding.activityEditUsernameCancel.setOnClickListener {
            onClickedCancel()
        }

        val editUserName = binding.activityEditUsernameEditText
        val editConfirmUserName = binding.activityEditUsernameConfirmEditText

        // Each watcher callback casts the item to Boolean, records it for its own field and
        // recomputes the button state from both flags. For example, a valid username with an
        // invalid confirmation keeps the button disabled.
        binding.activityEditUsernameTextinputlayout.editText?.addTextChangedListener(InputEditTextWatcher(object: OnItemClickListener<Any?> {
            override fun onItemClick(item: Any?) {
                onItemClick((item as Boolean))
            }

            fun onItemClick(item: Boolean) {
                userValid = item
                buttonUpdate.isEnabled = userValid && confirmUserValid
            }
        }, binding.activityEditUsernameTextinputlayout, editUserName,
            validator(R.string.empty_username), false))


        binding.activityEditUsernameConfirmTextinputlayout.editText?.addTextChangedListener(InputEditTextWatcher(object: OnItemClickListener<Any?> {
            override fun onItemClick(item: Any?) {
                onItemClick((item as Boolean))
            }

            fun onItemClick(item: Boolean) {
                confirmUserValid = item
                buttonUpdate.isEnabled = userValid && confirmUserValid
            }
        },
            binding.activityEditUsernameConfirmTextinputlayout, editConfirmUserName,
            validator(R.string.empty_username), false))


        // These focus listeners attach the same kind of username validator to each field for focus
        // changes.
        EditTextFocusChangeListener(binding.activityEditUsernameTextinputlayout.editText!!, binding.activityEditUsernameTextinputlayout,
            validator(R.string.empty_username), object: ValidationCallback{
                override fun onValidation(isValidated: Boolean)  {

                }
            })


        EditTextFocusChangeListener(binding.activityEditUsernameConfirmTextinputlayout.editText!!, binding.activityEditUsernameConfirmTextinputlayout,
            validator(R.string.empty_username), object: ValidationCallback{
                override fun onValidation(isValidated: Boolean)  {

                }
            })
    }

    /**
     * Each call builds a new UsernameValidator over the site rules, so every listener gets its own
     * instance.
     */
    private fun validator(messageId: Int): Validator {
        return UsernameValidator(this@EditUsernameActivity, siteCredentialRules)
    }

    /**
     * The forced flow reports RESULT_CANCELED through finishWithResult, while the update flow just
     * finishes.
     */
    private fun onClickedCancel() {
        if (credentialType == CredentialType.ForceUpdateUsername) {
            finishWithResult(Activity.RESULT_CANCELED)
        } else {
            finish()
        }
    }

    private fun onClickedUpdate() {
        // The network call is made only after the local checks pass. validate also sets or clears
        // the field errors as it runs.
        if (validate()) {
            makeResetUsernameCall()
        }
    }

    private fun makeResetUsernameCall() {
        var username = binding.activityEditUsernameTextinputlayout.editText?.text.toString()

        // The activity goes to login instead of calling the service only when both the username
        // and the token are empty.
        if (StringUtils.isEmpty(username) && StringUtils.isEmpty(token)) {
            navigationManager.goToLogin(logoutManager)
            return
        }

        // Each callback below calls stopBlockRefreshing on both success and failure, to pair with
        // this start.
        startBlockRefreshing()

        if (credentialType == CredentialType.ForceUpdateUsername) {
            // token!! throws if token is null here.
            val user = ForceResetUserName(username, token!!)
            serviceCallManager.forceResetUserName(user, object : ServiceCallback<OperationStatusResponse> {
                override fun onResponse(call: Call<OperationStatusResponse?>, response: OperationStatusResponse) {
                    stopBlockRefreshing()
                    hideKeyboard()

                    // Title and message extras are put on this activity's intent before it
                    // finishes with RESULT_OK.
                    intent.putExtra("kTitle", getString(R.string.title_success))
                    intent.putExtra("Message1", getString(R.string.sign_in_new_username))
                    finishWithResult(Activity.RESULT_OK)
                }

                override fun onFailure(call: Call<OperationStatusResponse?>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }
            })
        } else {
            val user = UserName(username)
            serviceCallManager.updateUserName(user, object : ServiceCallback<UserDetailResponse> {
                override fun onResponse(call: Call<UserDetailResponse?>, response: UserDetailResponse) {
                    stopBlockRefreshing()
                    hideKeyboard()
                    finishWithResult(Activity.RESULT_OK)
                }

                override fun onFailure(call: Call<UserDetailResponse?>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }
            })
        }
    }

    /**
     * The checks run in order, and each later check runs only while the earlier ones passed. For
     * an empty username, the username error is set, the confirm error is cleared because isValid
     * is false, and the match check is skipped. For "abc" and "abd", both errors become
     * usernames_must_match. Equal non-empty values clear both errors and return true.
     */
    private fun validate(): Boolean {
        val username = binding.activityEditUsernameTextinputlayout.editText?.text.toString()
        val confirmUsername = binding.activityEditUsernameConfirmTextinputlayout.editText?.text.toString()

        var isValid = true

        if (StringUtils.isEmpty(username)) {
            binding.activityEditUsernameTextinputlayout.error = getString(R.string.field_may_not_empty)
            isValid = false
        } else {
            binding.activityEditUsernameTextinputlayout.error = null
        }

        // When the username check has failed, this else clears the confirm error, so only one
        // field shows an error.
        if (isValid && StringUtils.isEmpty(confirmUsername)) {
            binding.activityEditUsernameConfirmTextinputlayout.error = getString(R.string.field_may_not_empty)
            isValid = false
        } else {
            binding.activityEditUsernameConfirmTextinputlayout.error = null
        }

        if (isValid && username != confirmUsername) {
            binding.activityEditUsernameTextinputlayout.error = getString(R.string.usernames_must_match)
            binding.activityEditUsernameConfirmTextinputlayout.error = getString(R.string.usernames_must_match)
            isValid = false
        } else if(isValid){
            binding.activityEditUsernameConfirmTextinputlayout.error = null
            binding.activityEditUsernameTextinputlayout.error = null
        }

        return isValid
    }

}
