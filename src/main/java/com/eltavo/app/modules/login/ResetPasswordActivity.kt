/*
 * Runs the screen where a user sets a new password, in either the normal reset flow or the forced
 * reset flow, chosen by the credential type sent in the launching intent. onCreate reads the
 * extras and the token, and setupView loads the site password rules and lets updateView build the
 * title, strength meter, rule list and input listeners. The password and confirm fields report
 * validity into two shared flags, and the update button is enabled only when both flags are true
 * and the rule adapter reports every rule met. Tapping update checks the fields again, sends a
 * ResetPassword through serviceCallManager, and responseHandler either shows a success dialog or
 * finishes with RESULT_OK, depending on the flow. If the site profile is null, setupView skips
 * updateView, so no listeners are attached.
 */
package com.eltavo.app.modules.login

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.util.Linkify
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.core.text.util.LinkifyCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityResetPasswordBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.PasswordValidator
import com.eltavo.app.models.ResetPassword
import com.eltavo.app.models.SiteCredentialRules
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.Validator
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.settings.RuleRecyclerAdapter
import com.eltavo.app.modules.settings.StringRules
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.EditTextFocusChangeListener
import com.eltavo.app.utils.InputEditTextWatcher
import com.eltavo.app.utils.PasswordStrengthCalculator
import com.eltavo.app.utils.SiteProfileUtils
import java.util.regex.Pattern
import org.apache.commons.lang.StringUtils
import retrofit2.Call

class ResetPasswordActivity : BaseSecureActivity() {
    companion object {
        const val TAG = "EditPasswordActivity"

        /**
         * The credential type travels as its ordinal, and onCreate maps it back through
         * CredentialType.entries, so both ends rely on the enum's declaration order. The token
         * extra is skipped only for null; the default empty string is still stored, and onCreate
         * then falls back to the stored login token.
         */
        fun createIntentWithBundle(
            context: Context,
            credentialType: CredentialType,
            username: String?,
            token: String? = ""
        ): Intent {
            return Intent(context, ResetPasswordActivity::class.java).apply {
                putExtra("CredentialType", credentialType.ordinal)
                putExtra("kUpdateUserName", username)
                token?.let {
                    // The key ends with a space, and onCreate reads it with exactly the same
                    // spelling, so the two must stay identical.
                    putExtra("Token ", it)
                }
            }
        }
    }

    /**
     * Assigned in setUpPasswordRules; its adapter is cast to RuleRecyclerAdapter whenever the
     * update button state is recomputed.
     */
    private var ruleRecycler: RecyclerView? = null
    /**
     * Created by showPasswordMeter, which updateView calls before the first
     * calculatePasswordStrength.
     */
    private lateinit var passwordStrengthCalculator: PasswordStrengthCalculator

    private lateinit var buttonUpdate: MaterialButton
    /**
     * Set only by validationListener and by the confirm field's callback; either callback enables
     * the button only when both flags are true.
     */
    private var passwordValid = false
    private var confirmPasswordValid = false
    private lateinit var credentialType: CredentialType
    private var username: String? = ""
    private var token: String? = ""
    /**
     * Assigned in setupView before updateView runs, and every validator() call reads it, so
     * validators must not be built before that point.
     */
    private lateinit var siteCredentialRules: SiteCredentialRules
    /**
     * The same list object is given to the rule adapter and mutated in place by validatePassword,
     * so the adapter only needs a refresh, not a new list.
     */
    private var passwordRules: List<StringRules>? = null

    private lateinit var binding: ActivityResetPasswordBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityResetPasswordBinding.inflate(layoutInflater)
        buttonUpdate = binding.activityEditPasswordResetPassword
        setContentView(binding.root)

        // A missing extra reads as 0, which selects the first declared credential type.
        credentialType = CredentialType.entries[intent.getIntExtra("CredentialType", 0)]
        username = intent.getStringExtra("kUpdateUserName")
        if (intent.hasExtra("Token ")) token = intent.getStringExtra("Token ")
        // isEmpty is true for both null and "", so an absent token and the factory's default empty
        // token both fall back to the login token.
        if (StringUtils.isEmpty(token)) {
            token = credentialsManager.loginToken
        }

        setupView()

        // finish() is requested first, and the flow-specific cancel handling in onClickedCancel
        // then still runs.
        onBackPressedDispatcher.addCallback(this) {
            this@ResetPasswordActivity.finish()
            onClickedCancel()
        }

    }

    private fun setupView() {
        setupToolbar(true)

        (dataManager.siteProfile.value as SiteProfile?)?.let {
            siteCredentialRules = it.authentication.sitePasswordRules
            updateView()
        }
    }

    private fun updateView() {
        // The !! assertions throw if the profile or its password rules are missing; setupView only
        // checks the profile itself.
        val minLength = (dataManager.siteProfile.value as SiteProfile?)?.authentication?.sitePasswordRules?.minLength!!
        val maxLength = (dataManager.siteProfile.value as SiteProfile?)?.authentication?.sitePasswordRules?.maxLength!!
        // Check if we are to show reset or forced reset password screen
        val title: String
        val message: String
        // Only the two reset types get a title, a message and relabelled controls; both also
        // remove the toolbar back icon.
        when (credentialType) {
            CredentialType.ForceResetPassword -> {
                toolbar()?.navigationIcon = null //hides toolbar back button
                title = getString(R.string.set_your_password)
                message = (dataManager.siteProfile.value as SiteProfile?)?.authentication?.siteForcePasswordResetInfo!!

                // change button text, forced has a different title
                binding.activityEditPasswordResetPassword.text = getString(R.string.set_password)
                binding.activityEditPasswordPasswordTextinputlayout.editText?.hint =
                    getString(R.string.new_password)
                binding.activityEditPasswordConfirmPasswordTextinputlayout.editText?.hint =
                    getString(R.string.confirm_new_password)
            }

            CredentialType.ResetPassword -> {
                toolbar()?.navigationIcon = null //hides toolbar back button
                title = getString(R.string.reset_your_password)
                message = getString(R.string.reset_your_password_message)

                // change button text, not forced has a different title
                binding.activityEditPasswordResetPassword.text = getString(R.string.reset_password)
                binding.activityEditPasswordPasswordTextinputlayout.editText?.hint =
                    getString(R.string.new_password)
                binding.activityEditPasswordConfirmPasswordTextinputlayout.editText?.hint =
                    getString(R.string.confirm_new_password)
            }
            else -> {
                // Any other credential type gets an empty title and message, and the empty message
                // hides the subtitle below.
                title = ""
                message = ""
            }
        }

        // The meter is always shown here, and the empty string paints its starting state before
        // the user types.
        showPasswordMeter(minLength, maxLength, true)
        calculatePasswordStrength("")
        setToolbarTitle(title)
        if (message.isEmpty()) binding.activityEditPasswordSubtitle.hide()
        buttonUpdate.isEnabled = false // starts disabled

        binding.activityEditPasswordSubtitle.text = message
        val authentication = (dataManager.siteProfile.value as SiteProfile?)!!.authentication
        passwordRules = SiteProfileUtils.passwordRulesList(authentication, applicationContext)
        setUpPasswordRules(passwordRules!!)

        binding.activityEditPasswordDisclosureTextView.text =
            (dataManager.siteProfile.value as SiteProfile?)?.authentication?.forgotPasswordServiceInfoDisplayable()

        val pattern = Pattern.compile("\\d{3}-\\d{3}-\\d{4}", Pattern.CASE_INSENSITIVE)
        LinkifyCompat.addLinks(binding.activityEditPasswordDisclosureTextView, Linkify.PHONE_NUMBERS)
        LinkifyCompat.addLinks(
            binding.activityEditPasswordDisclosureTextView, pattern, "tel://",
            null, null, null
        )

        // Setup button click listeners
        binding.activityEditPasswordResetPassword.setOnClickListener { onClickedUpdate() }
        binding.activityEditPasswordResetPasswordCancel.setOnClickListener { onClickedCancel() }

        val passwordEditText = binding.activityEditPasswordPasswordEditText
        val confirmPasswordEditText = binding.activityEditPasswordConfirmPasswordEditText
        // The password field gets two watchers: this one reports overall validity to
        // validationListener, and the one below updates the rule list and strength meter on each
        // change.
        binding.activityEditPasswordPasswordTextinputlayout.editText?.addTextChangedListener(
            InputEditTextWatcher(
                validationListener,
                binding.activityEditPasswordConfirmPasswordTextinputlayout,
                passwordEditText,
                validator(),
                false
            )
        )

        binding.activityEditPasswordPasswordTextinputlayout.editText?.addTextChangedListener(object :
            TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
            // Rules are re-evaluated before the meter is redrawn; neither step changes the button
            // state.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                validatePassword(s.toString())
                calculatePasswordStrength(s.toString())
            }
            override fun afterTextChanged(s: Editable?) = Unit
        })

        // Mirrors validationListener but records the confirm field's result, so typing in either
        // field can enable or disable the button.
        binding.activityEditPasswordConfirmPasswordTextinputlayout.editText?.addTextChangedListener(
            InputEditTextWatcher(
                object : OnItemClickListener<Boolean> {
                    override fun onItemClick(valid: Boolean) {
                        confirmPasswordValid = valid
                        if (passwordValid && confirmPasswordValid) {
                            // The adapter is set by setUpPasswordRules earlier in updateView, so
                            // the cast has an adapter to work on here.
                            buttonUpdate.isEnabled =
                                (ruleRecycler?.adapter as RuleRecyclerAdapter).allRulesMet()
                        } else {
                            buttonUpdate.isEnabled = false
                        }
                    }
                },
                binding.activityEditPasswordConfirmPasswordTextinputlayout,
                confirmPasswordEditText,
                validator(),
                false
            )
        )

        // Focus listeners get their own validators; their results are ignored because the text
        // watchers already keep the flags current.
        EditTextFocusChangeListener(
            binding.activityEditPasswordPasswordTextinputlayout.editText!!,
            binding.activityEditPasswordPasswordTextinputlayout,
            validator(),
            object : ValidationCallback {
                override fun onValidation(isValidated: Boolean) {
                    // result is handled by the text watchers
                }
            }
        )

        EditTextFocusChangeListener(
            binding.activityEditPasswordConfirmPasswordTextinputlayout.editText!!,
            binding.activityEditPasswordConfirmPasswordTextinputlayout,
            validator(),
            object : ValidationCallback {
                override fun onValidation(isValidated: Boolean) {
                    // result is handled by the text watchers
                }
            }
        )
    }

    /**
     * Example: with a valid password but a confirm field still reported invalid, the button stays
     * disabled whatever the rule adapter says.
     */
    private val validationListener: OnItemClickListener<Boolean> = object : OnItemClickListener<Boolean> {
        override fun onItemClick(valid: Boolean) {
            passwordValid = valid
            if (passwordValid && confirmPasswordValid) {
                buttonUpdate.isEnabled = (ruleRecycler?.adapter as RuleRecyclerAdapter).allRulesMet()
            } else {
                buttonUpdate.isEnabled = false
            }
        }
    }

    /**
     * A rule passes only when both its match check and its find check accept the input. The whole
     * list is redrawn, but the button is only re-evaluated when one of the two validity callbacks
     * fires.
     */
    fun validatePassword(input: String) {
        passwordRules!!.forEach {
            it.isValid = it.checkRegexMatch(input) && it.checkRegexFind(input)
        }
        ruleRecycler?.adapter?.notifyDataSetChanged()
    }

    /**
     * The adapter is given the same list object that validatePassword later updates.
     */
    private fun setUpPasswordRules(rulesList: List<StringRules>) {
        ruleRecycler = binding.activityEditPasswordRules
        ruleRecycler?.apply {
            layoutManager = LinearLayoutManager(binding.activityEditPasswordRules.context)
        }
        ruleRecycler?.apply {
            adapter = RuleRecyclerAdapter(rulesList, binding.activityEditPasswordRules.context)
        }
    }

    /**
     * The calculator is rebuilt with the site's length limits whether or not the meter is shown;
     * shouldShow only toggles visibility.
     */
    private fun showPasswordMeter(minLength: Int, maxLength: Int, shouldShow: Boolean) {
        passwordStrengthCalculator = PasswordStrengthCalculator(minLength, maxLength)
        if (shouldShow) {
            binding.activityEditPasswordPasswordStrengthLayout.show()
        } else {
            binding.activityEditPasswordPasswordStrengthLayout.hide()
        }
    }

    /**
     * The result provides a progress value, a color resource and a message resource; the one
     * resolved color is applied to every meter tint and to the label.
     */
    private fun calculatePasswordStrength(password: String) {
        val strength = passwordStrengthCalculator.calculate(password)
        binding.activityEditPasswordPasswordStrengthTextMeter.progress = strength.progress
        val color = ContextCompat.getColor(this, strength.color)
        binding.activityEditPasswordPasswordStrengthTextMeter.progressTintList =
            ColorStateList.valueOf(color)
        binding.activityEditPasswordPasswordStrengthTextMeter.secondaryProgressTintList =
            ColorStateList.valueOf(color)
        binding.activityEditPasswordPasswordStrengthTextMeter.indeterminateTintList =
            ColorStateList.valueOf(color)
        binding.activityEditPasswordPasswordStrengthText.text = getString(strength.msg)
        binding.activityEditPasswordPasswordStrengthText.setTextColor(color)
    }

    /**
     * Each call builds a new PasswordValidator, so every watcher and focus listener holds its own
     * instance.
     */
    private fun validator(): Validator {
        return PasswordValidator(this, siteCredentialRules)
    }

    /**
     * A forced reset returns RESULT_CANCELED to the caller, a normal reset goes back to login
     * through logoutManager, and any other type simply finishes.
     */
    private fun onClickedCancel() {
        when (credentialType) {
            CredentialType.ForceResetPassword -> finishWithResult(RESULT_CANCELED)
            CredentialType.ResetPassword -> navigationManager.goToLogin(logoutManager)
            else -> finish()
        }
    }

    private fun onClickedUpdate() {
        if (validate()) {
            makeResetPasswordCall()
        }
    }

    /**
     * A missing token ends the attempt by returning to login without any request. Past that check,
     * token is asserted non-null because a mutable property does not smart-cast.
     */
    private fun makeResetPasswordCall() {
        val passwordEditText = binding.activityEditPasswordPasswordTextinputlayout.editText
        val password: String = passwordEditText?.text.toString()

        if (token.isNullOrEmpty()) {
            // unexpected error...restart
            navigationManager.goToLogin(logoutManager)
            return
        }
        val resetPassword =
            ResetPassword(username, password, token!!)

        // Refresh blocking starts here and is stopped in both the success and failure paths of
        // responseHandler.
        startBlockRefreshing()
        // Only ForceResetPassword uses the forced endpoint; every other type, including
        // ResetPassword, uses the plain reset call.
        when (credentialType) {
            CredentialType.ForceResetPassword -> serviceCallManager.forceResetPassword(
                resetPassword,
                responseHandler
            )

            else -> serviceCallManager.resetPassword(resetPassword, responseHandler)
        }
    }

    private fun showMessage() {
        showSuccessDialog()
    }

    /**
     * Returns false without showing any error when the password watcher has not reported valid,
     * and it does not consult confirmPasswordValid. Example: entering "abc1" and "abc2" clears
     * both empty-field errors, then sets the mismatch error on both fields and returns false.
     */
    private fun validate(): Boolean {
        if (!passwordValid) return false
        var valid = true
        val passwordEditText = binding.activityEditPasswordPasswordTextinputlayout.editText
        val password: String = passwordEditText?.text.toString()
        val confirmPasswordEditText = binding.activityEditPasswordConfirmPasswordTextinputlayout.editText
        val confirmPassword: String = confirmPasswordEditText?.text.toString()

        if (StringUtils.isEmpty(password)) {
            binding.activityEditPasswordPasswordTextinputlayout.error =
                getString(R.string.field_may_not_empty)
            valid = false
        } else {
            binding.activityEditPasswordPasswordTextinputlayout.error = null
        }
        if (StringUtils.isEmpty(confirmPassword)) {
            binding.activityEditPasswordConfirmPasswordTextinputlayout.error =
                getString(R.string.field_may_not_empty)
            valid = false
        } else {
            binding.activityEditPasswordConfirmPasswordTextinputlayout.error = null
        }
        // The match check runs only when both fields are non-empty, so an empty-field error is
        // never replaced by the mismatch message.
        if (valid && password != confirmPassword) {
            binding.activityEditPasswordConfirmPasswordTextinputlayout.error =
                getString(R.string.passwords_must_match)
            binding.activityEditPasswordPasswordTextinputlayout.error =
                getString(R.string.passwords_must_match)
            valid = false
        } else if (valid) {
            binding.activityEditPasswordConfirmPasswordTextinputlayout.error = null
            binding.activityEditPasswordPasswordTextinputlayout.error = null
        }
        return valid
    }

    /**
     * The dialog cannot be cancelled, so its button is the only way out, and it leads to login.
     */
    private fun showSuccessDialog() {
        val dialog = Dialog(this)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.dialog_password_reset)
        dialog.findViewById<MaterialButton>(R.id.button).setOnClickListener {
            dialog.dismiss()
            navigationManager.goToLogin(logoutManager)
        }
        dialog.show()
    }

    private val responseHandler: ServiceCallback<BooleanResponse> = object : ServiceCallback<BooleanResponse> {
        override fun onResponse(call: Call<BooleanResponse>?, response: BooleanResponse) {
            stopBlockRefreshing()
            hideKeyboard()
            // Any type other than the two reset types throws, even though makeResetPasswordCall
            // sends such types through the plain reset call.
            when (credentialType) {
                CredentialType.ResetPassword -> showMessage()
                CredentialType.ForceResetPassword -> {
                    // The success message and title are written into this activity's own intent
                    // before finishWithResult(RESULT_OK).
                    intent.putExtra(
                        "Message1",
                        getString(R.string.sign_in_new_password)
                    )
                    intent.putExtra("kTitle", getString(R.string.title_success))
                    finishWithResult(RESULT_OK)
                }

                else -> throw IllegalStateException("$credentialType is not valid here")
            }
        }

        // The error is handled before blocking stops, and both reset flows keep the user on the
        // screen with their input in place so they can try again.
        override fun onFailure(call: Call<BooleanResponse>?, t: Throwable) {
            handleBasicException(t)
            stopBlockRefreshing()
            when (credentialType) {
                CredentialType.ResetPassword -> {
                    // Stay on screen
                }

                CredentialType.ForceResetPassword -> {
                    // Stay on screen
                }

                else -> throw IllegalStateException("$credentialType is not valid here")
            }
        }
    }
}
