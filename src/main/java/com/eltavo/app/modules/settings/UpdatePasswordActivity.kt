/*
 * Lets a signed-in user change their password. The screen has current, new and confirm fields, a
 * live checklist of site password rules, and a strength meter. The site profile is read once at
 * creation and the user profile is observed; updateView builds the form only once both are
 * present. Each keystroke in the new-password field re-checks every rule and recomputes strength.
 * The Update button is enabled only when both field watchers report valid input and every rule is
 * met. Pressing it runs validate, then sends the request, and responseHandler finishes the
 * activity with RESULT_OK on success.
 */
package com.eltavo.app.modules.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityUpdatePasswordBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.PasswordValidator
import com.eltavo.app.models.SiteCredentialRules
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UpdatePassword
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.models.Validator
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.EditTextFocusChangeListener
import com.eltavo.app.utils.InputEditTextWatcher
import com.eltavo.app.utils.PasswordStrengthCalculator
import com.eltavo.app.utils.SiteProfileUtils
import org.apache.commons.lang.StringUtils
import retrofit2.Call

class UpdatePasswordActivity : BaseSecureActivity() {

    private var userProfile: UserProfile? = null
    private lateinit var binding: ActivityUpdatePasswordBinding
    private var siteProfile: SiteProfile? = null
    private var ruleRecycler: RecyclerView? = null
    private lateinit var buttonUpdate: MaterialButton
    /**
     * Set by the new-password watcher's onValidated callback and read, together with
     * confirmPasswordValid, to decide whether the Update button is enabled.
     */
    private var passwordValid: Boolean = false
    private var confirmPasswordValid: Boolean = false
    /**
     * Assigned only in onCreate, and only when a site profile is already loaded. validator() reads
     * it, so it must not be called before that assignment. updateView's guard ensures this,
     * because siteProfile and this field are set together.
     */
    private lateinit var siteCredentialRules: SiteCredentialRules
    /**
     * Created in showPasswordMeter, so calculatePasswordStrength must not run before
     * showPasswordMeter has been called.
     */
    private lateinit var passwordStrengthCalculator: PasswordStrengthCalculator
    /**
     * Fixed to UpdatePassword, so every `when` on it in this class takes the UpdatePassword branch
     * and the IllegalStateException branches are not reached.
     */
    private val credentialType = CredentialType.UpdatePassword
    /**
     * Assigned in the user-profile observer just before updateView runs. The Update click listener
     * is attached only inside updateView, so this is set before makeUpdatePasswordCall can read
     * it.
     */
    private lateinit var username: String
    /**
     * The same list instance is passed to the RuleRecyclerAdapter. validatePassword changes each
     * entry's isValid in place, so notifying the adapter is enough to redraw the checklist.
     */
    private var passwordRules: List<StringRules>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flagSecureActivity()
        // The binding must be inflated before buttonUpdate and setContentView use it.
        binding = ActivityUpdatePasswordBinding.inflate(layoutInflater)
        buttonUpdate = binding.activityUpdatePasswordResetPassword
        setContentView(binding.root)

        setupToolbar(true)
        toolbar()?.setNavigationOnClickListener {
            finish()
            onClickedCancel()
        }
        setToolbarTitle(getString(R.string.update_your_password))

        // The site profile is read once here and not observed. If it is null at this point,
        // siteProfile stays null and updateView returns early on every call, so the form is never
        // set up.
        val sp = dataManager.siteProfile.value
        if (sp != null) {
            siteProfile = sp
            siteCredentialRules = sp.authentication.sitePasswordRules
            updateView()
        }

        // updateView can be reached from here or from the site-profile branch above. Its guard
        // makes it proceed only on a call where both profiles are already set. The `!!` on
        // username throws if an emitted profile has no username.
        dataManager.userProfile.observe(this) {
            userProfile = it
            if (it != null) {
                username = it.username!!
                updateView()
            }
        }
        checkSession()

        onBackPressedDispatcher.addCallback(this) {
            finish()
            onClickedCancel()
        }
    }

    /**
     * Sets up hints, the strength meter, the rule checklist and all field listeners. It does
     * nothing until both siteProfile and userProfile are non-null.
     */
    private fun updateView() {
        if (siteProfile == null || userProfile == null) {
            return
        }

        // These `!!` throw a NullPointerException if the site profile carries no password rules.
        // The two limits configure the strength calculator.
        val minLength = siteProfile?.authentication?.sitePasswordRules?.minLength!!
        val maxLength = siteProfile?.authentication?.sitePasswordRules?.maxLength!!

        when (credentialType) {

            CredentialType.UpdatePassword -> {
                val passwordRulesInfo = siteProfile!!.authentication.passwordRulesInfo

                binding.activityUpdatePasswordPasswordTextinputlayout.editText?.hint =
                    getString(R.string.new_password)

                binding.activityUpdateCurrentPasswordTextinputlayout.editText?.hint =
                    getString(R.string.current_password)

                binding.activityUpdatePasswordConfirmPasswordTextinputlayout.editText?.hint =
                    getString(R.string.confirm_new_password)

                // The meter must be created before the first strength calculation. The call with
                // an empty string shows the meter's starting state before any typing.
                showPasswordMeter(minLength, maxLength)
                calculatePasswordStrength("")

                // With no rules text the subtitle is hidden. Its text is still assigned just
                // below, so it stays empty.
                if (passwordRulesInfo.isEmpty()) {
                    binding.activityUpdatePasswordSubtitle.hide()
                }
                // The button starts disabled. Only the two watcher callbacks below enable it
                // again.
                buttonUpdate.isEnabled = false
                binding.activityUpdatePasswordSubtitle.text = passwordRulesInfo

                val authentication = siteProfile!!.authentication
                passwordRules = SiteProfileUtils.passwordRulesList(authentication, applicationContext)
                setUpPasswordRules(passwordRules!!)

                binding.activityUpdatePasswordResetPassword.setOnClickListener {
                    onClickedUpdate()
                }

                val newPassword = binding.activityUpdatePasswordPasswordEditText
                val confirmPassword = binding.activityUpdatePasswordConfirmPasswordEditText
                binding.activityUpdatePasswordPasswordTextinputlayout.editText?.addTextChangedListener(
                    InputEditTextWatcher(
                        onValidated = object : OnItemClickListener<Boolean> {

                            override fun onItemClick(item: Boolean) {

                                passwordValid = item

                                // The button is enabled only when both flags are true and the
                                // adapter reports every rule met. For example, if both fields pass
                                // their validators but one checklist rule is unmet, allRulesMet
                                // returns false and the button stays disabled.
                                buttonUpdate.isEnabled =
                                    if (passwordValid && confirmPasswordValid) {
                                        val ruleRecyclerAdapter =
                                            ruleRecycler?.adapter as RuleRecyclerAdapter
                                        ruleRecyclerAdapter.allRulesMet()
                                    } else {
                                        false
                                    }
                            }
                        },
                        textInputLayout = binding.activityUpdatePasswordPasswordTextinputlayout,
                        editText = newPassword,
                        validator = validator(),
                        showError = false
                    )
                )

                // A second watcher on the same new-password field. On every text change it
                // re-evaluates the rule checklist and updates the strength meter, independent of
                // the validity flag above.
                binding.activityUpdatePasswordPasswordTextinputlayout.editText?.addTextChangedListener(object :
                    TextWatcher {
                    override fun beforeTextChanged(
                        s: CharSequence?,
                        start: Int,
                        count: Int,
                        after: Int
                    ) {
                    }

                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                        // Validate password using your validatePassword function
                        validatePassword(s.toString())
                        calculatePasswordStrength(s.toString())
                    }

                    override fun afterTextChanged(s: Editable?) {

                    }
                })

                // Mirrors the new-password watcher but records confirmPasswordValid. Editing
                // either field re-evaluates the same three-part condition for the button.
                binding.activityUpdatePasswordConfirmPasswordTextinputlayout.editText?.addTextChangedListener(
                    InputEditTextWatcher(
                        onValidated = object : OnItemClickListener<Boolean> {

                            override fun onItemClick(item: Boolean) {

                                confirmPasswordValid = item


                                buttonUpdate.isEnabled =
                                    if (passwordValid && confirmPasswordValid) {
                                        val ruleRecyclerAdapter =
                                            ruleRecycler?.adapter as RuleRecyclerAdapter
                                        ruleRecyclerAdapter.allRulesMet()
                                    } else {
                                        false
                                    }
                            }
                        },
                        textInputLayout = binding.activityUpdatePasswordConfirmPasswordTextinputlayout,
                        editText = confirmPassword,
                        validator = validator(),
                        showError = false
                    )
                )

                // Each field gets a focus-change listener with its own PasswordValidator from
                // validator(). The callbacks here take no action on the result, so these listeners
                // do not change the button state.
                EditTextFocusChangeListener(
                    binding.activityUpdateCurrentPasswordTextinputlayout.editText!!, binding.activityUpdateCurrentPasswordTextinputlayout, validator(),
                    object : ValidationCallback {
                        override fun onValidation(isValidated: Boolean) {

                        }
                    })
                EditTextFocusChangeListener(
                    binding.activityUpdatePasswordPasswordTextinputlayout.editText!!, binding.activityUpdatePasswordPasswordTextinputlayout, validator(),
                    object : ValidationCallback {
                        override fun onValidation(isValidated: Boolean) {

                        }
                    })
                EditTextFocusChangeListener(
                    binding.activityUpdatePasswordConfirmPasswordTextinputlayout.editText!!, binding.activityUpdatePasswordConfirmPasswordTextinputlayout, validator(),
                    object : ValidationCallback {
                        override fun onValidation(isValidated: Boolean) {

                        }
                    })
            }

            else -> {
                throw IllegalStateException("$credentialType is not valid here")
            }
        }
    }


    /**
     * A rule counts as met only when both checkRegexMatch and checkRegexFind return true for the
     * input. The whole list is then redrawn with notifyDataSetChanged. This requires passwordRules
     * to have been built by updateView, or the `!!` throws.
     */
    fun validatePassword(input: String) {

        passwordRules!!.forEach {
            it.isValid = it.checkRegexMatch(input) && it.checkRegexFind(input)
        }
        ruleRecycler?.adapter?.notifyDataSetChanged()
    }

    private fun setUpPasswordRules(rulesList: List<StringRules>) {
        // The layout manager uses the RecyclerView's own context, and the adapter receives the
        // shared passwordRules list.
        ruleRecycler = binding.activityEditPasswordRules
        ruleRecycler?.layoutManager = LinearLayoutManager(binding.activityEditPasswordRules.context)
        ruleRecycler?.adapter = RuleRecyclerAdapter(
            rulesList,
            binding.activityEditPasswordRules.context
        )
    }

    private fun showPasswordMeter(minLength: Int, maxLength: Int) {
        passwordStrengthCalculator = PasswordStrengthCalculator(minLength, maxLength)
        binding.activityUpdatePasswordPasswordStrengthLayout.show()
    }

    /**
     * strength.color is a color resource that ContextCompat.getColor resolves to a color value;
     * despite its name, colorResId holds that resolved color. The same color tints the progress
     * bar's primary, secondary and indeterminate drawables and the message text, so the meter and
     * its label always match.
     */
    private fun calculatePasswordStrength(password: String) {
        val strength = passwordStrengthCalculator.calculate(password)

        binding.activityUpdatePasswordPasswordStrengthTextMeter.progress = strength.progress
        val colorResId = ContextCompat.getColor(this@UpdatePasswordActivity, strength.color)
        binding.activityUpdatePasswordPasswordStrengthTextMeter.progressTintList =
            ColorStateList.valueOf(colorResId)
        binding.activityUpdatePasswordPasswordStrengthTextMeter.secondaryProgressTintList =
            ColorStateList.valueOf(colorResId)
        binding.activityUpdatePasswordPasswordStrengthTextMeter.indeterminateTintList =
            ColorStateList.valueOf(colorResId)
        binding.activityUpdatePasswordPasswordStrengthText.text = getString(strength.msg)
        binding.activityUpdatePasswordPasswordStrengthText.setTextColor(colorResId)
    }

    /**
     * Returns a new PasswordValidator on each call, built from the current siteCredentialRules.
     * Each watcher and focus listener therefore holds its own instance.
     */
    private fun validator(): Validator {
        return PasswordValidator(this, siteCredentialRules)
    }

    private fun onClickedCancel() {
        when (credentialType) {

            CredentialType.UpdatePassword -> {

                finish()
            }

            else -> throw IllegalStateException("$credentialType is invalid here")
        }
    }

    /**
     * When validate returns false nothing else happens here; validate has already placed the error
     * messages on the offending fields.
     */
    private fun onClickedUpdate() {
        when (validate()) {
            true -> {
                makeUpdatePasswordCall()
            }

            false -> {

            }
        }
    }

    /**
     * Reads the current and new passwords straight from the fields at click time. An empty
     * username sends the user to login instead of making the call. startBlockRefreshing is paired
     * with stopBlockRefreshing in responseHandler's callbacks.
     */
    private fun makeUpdatePasswordCall() {
        val newPassword = binding.activityUpdatePasswordPasswordTextinputlayout.editText?.text.toString()
        val currentPassword =
            binding.activityUpdateCurrentPasswordTextinputlayout.editText?.text.toString()


        if (StringUtils.isEmpty(username)) {
            navigationManager.goToLogin(logoutManager)
            return
        }

        val update = UpdatePassword(
            username,
            currentPassword,
            newPassword
        )
        startBlockRefreshing()
        serviceCallManager.updatePassword(update, responseHandler)
    }

    /**
     * Checks the three fields independently, so every empty field shows its error at once, and
     * clears errors on non-empty fields. The match check runs only when all three are non-empty.
     * Example: current "", new "a", confirm "b" marks only the current field, clears the other two
     * errors, shows no mismatch error and returns false.
     */
    private fun validate(): Boolean {
        val newPassword = binding.activityUpdatePasswordPasswordTextinputlayout.editText?.text.toString()
        val confirmNewPassword =
            binding.activityUpdatePasswordConfirmPasswordTextinputlayout.editText?.text.toString()
        val currentPassword =
            binding.activityUpdateCurrentPasswordTextinputlayout.editText?.text.toString()

        var pass = true


        if (StringUtils.isEmpty(currentPassword)) {
            binding.activityUpdateCurrentPasswordTextinputlayout.error =
                getString(R.string.field_may_not_empty)
            pass = false
        } else {
            binding.activityUpdateCurrentPasswordTextinputlayout.error = null
        }

        if (StringUtils.isEmpty(newPassword)) {
            binding.activityUpdatePasswordPasswordTextinputlayout.error =
                getString(R.string.field_may_not_empty)
            pass = false
        } else {
            binding.activityUpdatePasswordPasswordTextinputlayout.error = null
        }

        if (StringUtils.isEmpty(confirmNewPassword)) {
            binding.activityUpdatePasswordConfirmPasswordTextinputlayout.error =
                getString(R.string.field_may_not_empty)
            pass = false
        } else {
            binding.activityUpdatePasswordConfirmPasswordTextinputlayout.error = null
        }


        // On a mismatch both the new and confirm fields show the error. On a match both errors are
        // cleared, which removes a mismatch error left from an earlier attempt.
        if (pass && (newPassword != confirmNewPassword)) {
            binding.activityUpdatePasswordConfirmPasswordTextinputlayout.error =
                getString(R.string.passwords_must_match)
            binding.activityUpdatePasswordPasswordTextinputlayout.error =
                getString(R.string.passwords_must_match)
            pass = false
        } else if (pass) {
            binding.activityUpdatePasswordConfirmPasswordTextinputlayout.error = null
            binding.activityUpdatePasswordPasswordTextinputlayout.error = null
        }
        return pass
    }

    /**
     * Receives the result of serviceCallManager.updatePassword. On success it ends the blocking
     * state, hides the keyboard and closes the screen with RESULT_OK. On failure it reports the
     * error and unblocks. A step-up challenge goes through doStepUpAuth.
     */
    private val responseHandler: ServiceCallback<UserDetailResponse> =
        object : ServiceCallback<UserDetailResponse> {
            override fun onResponse(
                call: Call<UserDetailResponse>,
                response: UserDetailResponse
            ) {
                stopBlockRefreshing()
                hideKeyboard()

                when (credentialType) {
                    CredentialType.UpdatePassword -> {
                        finishWithResult(Activity.RESULT_OK)
                    }

                    else -> {
                        throw IllegalStateException("$credentialType is not valid here")
                    }
                }
            }

            // The error is handled before unblocking. The activity stays open so the user can
            // correct the input and try again.
            override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                handleBasicException(t)
                stopBlockRefreshing()
            }

            // The server asked for step-up authentication. After it completes, the returned JSON
            // is parsed and run through the same update-password handling with no Call. If parsing
            // yields null, the blocking refresh is stopped and nothing further happens.
            override fun onChallenge(
                call: Call<UserDetailResponse>,
                stepUpData: StepUpData
            ) {
                doStepUpAuth(stepUpData, object : StepUpAuthResultHandler {
                    override fun handleStepUpResult(responseString: String) {
                        val response = serviceCallManager.parseJsonToObject(
                            responseString,
                            UserDetailResponse::class.java
                        )
                        if (response != null) {
                            serviceCallManager.handleResponseUpdatePassword(TAG, null, response, object : ServiceCallback<UserDetailResponse>{
                                override fun onResponse(
                                    call: Call<UserDetailResponse>?,
                                    response: UserDetailResponse
                                ) {
                                    finishWithResult(Activity.RESULT_OK)
                                }

                                override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                                    handleBasicException(t)
                                    stopBlockRefreshing()
                                }

                            })
                        } else {
                            stopBlockRefreshing()
                        }
                    }
                })
            }
        }

    companion object {
        /**
         * Also passed as the tag to handleResponseUpdatePassword in the step-up path.
         */
        const val TAG = "UpdatePasswordActivity"

        /**
         * The returned Intent only targets this activity and carries no extras. Everything the
         * screen needs comes from dataManager.
         */
        fun createIntentWithBundle(
            context: Context
        ): Intent {
            return Intent(context, UpdatePasswordActivity::class.java)
        }
    }
}
