/*
 * Drives the sign-in screen. It collects a username and password, or substitutes a remembered
 * username and a stored password that a strong biometric prompt unlocks, and submits them. A login
 * press flows through didPressLogin, startLogin (the operations-mode check), doLogin and
 * loginResponseValidation, then branches on the returned device status to home, onboarding, forced
 * credential resets or multi-factor verification. The flags rememberUsername, enableBiometrics and
 * maskedUnameInField, together with the password held in PrefUtils, are shared by the text
 * watchers, switches and button-icon logic, and decide both when the button is enabled and which
 * credentials are sent. Result launchers are registered in onCreate before any reset flow can
 * launch them.
 */
package com.eltavo.app.modules.login

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.util.Linkify
import android.util.Log
import android.view.KeyEvent
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.VisibleForTesting
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.content.res.AppCompatResources
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.text.util.LinkifyCompat
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsEvent
import com.eltavo.app.databinding.ActivityLoginBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.enums.ForgotCredentialType
import com.eltavo.app.exceptions.OperationsModeException
import com.eltavo.app.extensions.copyRightWithAppVersion
import com.eltavo.app.extensions.hide
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.LoginDetail
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.LoginUser
import com.eltavo.app.models.OperationStatus
import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.onboarding.OnboardWelcomeActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.KeyboardEventListener
import com.eltavo.app.utils.PrefUtils
import com.eltavo.app.utils.VibrateUtils
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.apache.commons.lang.StringUtils
import retrofit2.Call
import retrofit2.Response
import java.util.Date
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.io.readText
import kotlin.text.isBlank
import kotlin.text.substringBefore

class LoginActivity : BaseActivity() {

    private lateinit var binding: ActivityLoginBinding

    /**
     * Mirrors the remember-username switch and its preference. cacheUsername only reads the stored
     * username when this is true, so it is assigned before cacheUsername runs in onCreate.
     */
    var rememberUsername: Boolean = false
    /**
     * Mirrors the biometric switch and its preference. It is only ever set inside the onCreate
     * branch where setBiometricInfoForDevice reported strong biometrics, so otherwise it stays
     * false.
     */
    var enableBiometrics: Boolean = false
    /**
     * Remembered username loaded from PrefUtils. It is null when remembering is off or after the
     * user deletes the masked text, and getUsername tries it before the field text.
     */
    private var cachedUsername: String? = null

    private var isOperationsMode: Boolean = false
    private var hasSessionExpired: Boolean = false

    /**
     * True while the username field shows the masked placeholder rather than typed text. It gates
     * sending the stored username and, with biometrics on, the stored password.
     */
    private var maskedUnameInField: Boolean = false

    /**
     * Clears the password field and hides the keyboard whenever the background-status broadcast
     * arrives. It is registered at the end of onCreate and unregistered in onDestroy.
     */
    private val broadcastReceiverBackgrounding = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            clearPassword()
        }
    }

    companion object {
        private const val TAG = "LoginActivity"

        /**
         * The message and both flags are only added when the message is non-empty. A null or empty
         * message yields an intent whose flags read back as false in onCreate.
         */
        fun createIntentWithBundle(context: Context, message: String?, isOperationsMode: Boolean, hasSessionExpired: Boolean): Intent {
            val intent = Intent(context, LoginActivity::class.java)
            message?.let {
                if (it.isNotEmpty()) {
                    intent.putExtra("Message1", it)
                    intent.putExtra("IsOperationsMode", isOperationsMode)
                    intent.putExtra("kHasSessionExpired", hasSessionExpired)
                }
            }
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        flagSecureActivity()
        binding = ActivityLoginBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Launchers are registered during onCreate because the activity result API requires
        // registration before the activity is started. doLogin and showEditUserName launch them
        // later.
        resultLauncherForceUpdatePasswordRequestCode = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                // After a forced password reset, a pending username reset is decided from the
                // loginDetail kept from the needs_auth response. Otherwise the reset result's
                // message is shown and the form is rebuilt.
                if (loginDetail?.needsResetUsername == true)
                    showEditUserName()
                else
                    postUpdateCredentials(result.data)
            }
        }

        resultLauncherForceUpdateUsernameRequestCode = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                postUpdateCredentials(result.data)
            }
        }

        // A caller-supplied message is shown as an info dialog with an empty title as soon as the
        // screen opens.
        intent.extras?.let {
            if (it.containsKey("Message1")) {
                val message1 = intent.extras?.getString("Message1")
                AlertUtils.showInfoDialog(this, "", message1)
            }
        }

        // Both flags are read once here. They later suppress the operations-mode exception raised
        // from the site profile observer.
        isOperationsMode = intent.extras?.getBoolean("IsOperationsMode", false) ?: false
        intent.extras?.remove("IsOperationsMode")

        hasSessionExpired = intent.extras?.getBoolean("kHasSessionExpired", false) ?: false
        intent.extras?.remove("kHasSessionExpired")

        binding.forgotPasswordTextView.setOnClickListener {
            showForgotPassword()
        }

        binding.forgotUsernameTextView.setOnClickListener {
            showForgotUserName()
        }

        binding.loginVersionTextView.text = copyRightWithAppVersion(this)

        binding.loginLoginButton.setOnClickListener {
            didPressLogin()
        }

        // Mirrors the shared loginBusy state into the blocking progress indicator for the duration
        // of the login call.
        serviceCallManager.loginBusy.observe(this) {
            if (it) {
                startBlockRefreshing()
            } else {
                stopBlockRefreshing()
            }
        }

        // Initialize the biometrics state
        val isBiometricsAvailable: Boolean = setBiometricInfoForDevice()

        // Initialize the rememberUsername state
        binding.switchRememberUsername.isChecked = PrefUtils.getBoolRememberUsername(applicationContext).also { rememberUsername = it }

        // Order matters: rememberUsername was set on the line above before cacheUsername reads it.
        // maskUsername then shows, e.g., "alice" as "a••••".
        cacheUsername()
        maskUsername()

        if (isBiometricsAvailable) {
            binding.switchUseBiometrics.text = biometricSwitchTitle
            binding.switchUseBiometrics.isChecked = PrefUtils.getBoolEnableBiometricLogin(applicationContext).also { enableBiometrics = it }
            if (enableBiometrics) {
                // With biometric login on, remember-username stays locked. The stored password is
                // only offered while the masked remembered username is in the field.
                binding.switchRememberUsername.isEnabled = false
            }
            setLoginBtnIcon()
            // Turning biometrics on forces remember-username on and checks hardware and
            // enrollment. Turning it off deletes the stored password. The button icon is then
            // recomputed with the same rule as setLoginBtnIcon.
            binding.switchUseBiometrics.setOnCheckedChangeListener { _, isChecked ->
                enableBiometrics = isChecked
                PrefUtils.setBoolEnableBiometricLogin(applicationContext, enableBiometrics)
                if (enableBiometrics) {
                    binding.switchRememberUsername.isChecked = true
                    binding.switchRememberUsername.isEnabled = false
                    // If hardware is unavailable or nothing is enrolled, the dialog's OK button
                    // unchecks this switch. That reruns this listener with false, which deletes
                    // the stored password.
                    validateBiometricAvailability()
                } else {
                    PrefUtils.setPassword(applicationContext, null)
                    binding.switchRememberUsername.isEnabled = true
                }
                if (enableBiometrics && maskedUnameInField == true && PrefUtils.getPassword(applicationContext) != null) {
                    binding.loginLoginButton.icon =
                        AppCompatResources.getDrawable(this, biometricDrawable)
                } else {
                    binding.loginLoginButton.icon = null
                }
            }
        }

        // Sets the initial enabled state, since the text watchers below are attached after
        // maskUsername has already filled the field.
        toggleLoginButton()

        // Masked text is not the real username, so any delete key wipes it entirely and forgets
        // the cached username, and getUsername then reads the typed field. Returning false lets
        // the field still handle the key.
        binding.loginUsernameEditText.setOnKeyListener { _, _, keyEvent ->
            if (maskedUnameInField == true && keyEvent.keyCode == KeyEvent.KEYCODE_DEL) {
                maskedUnameInField = false
                cachedUsername = null
                binding.loginUsernameEditText.setText("")
                if (enableBiometrics && maskedUnameInField == true && PrefUtils.getPassword(applicationContext) != null) {
                    binding.loginLoginButton.icon =
                        AppCompatResources.getDrawable(this, biometricDrawable)
                } else {
                    binding.loginLoginButton.icon = null
                }
            }
            false
        }

        // Enter on key-down submits, just like the login button. Returning false leaves the event
        // unconsumed.
        binding.loginPasswordEditText.setOnKeyListener { _, keyCode, event ->
            if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                didPressLogin()
            }
            false
        }

        // Enable login button as soon as username and password fields are filled
        binding.loginUsernameEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Enabled when both fields hold text, or when the masked username is shown and a
                // stored password exists. For example, a masked "a••••" with an empty password
                // field still enables login.
                binding.loginLoginButton.isEnabled = (
                        (!binding.loginUsernameEditText.text.isNullOrEmpty() && !binding.loginPasswordEditText.text.isNullOrEmpty()) || (maskedUnameInField == true && !PrefUtils.getPassword(applicationContext).isNullOrEmpty())
                        )
            }
        })

        binding.loginPasswordEditText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                binding.loginLoginButton.isEnabled = (
                        (!binding.loginUsernameEditText.text.isNullOrEmpty() && !binding.loginPasswordEditText.text.isNullOrEmpty()) || (maskedUnameInField == true && !PrefUtils.getPassword(
                            applicationContext
                        ).isNullOrEmpty())
                        )

                // An empty password field shows the biometric icon, because getPassword will then
                // send the stored password. Typing any character removes the icon, and the typed
                // text is sent instead.
                if (binding.loginPasswordEditText.text.isNullOrBlank()) {
                    if (enableBiometrics && maskedUnameInField == true && PrefUtils.getPassword(applicationContext) != null) {
                        binding.loginLoginButton.icon = AppCompatResources.getDrawable(
                            this@LoginActivity, biometricDrawable
                        )
                    }
                } else {
                    binding.loginLoginButton.icon = null
                }
            }
        })

        // Turning remember-username off deletes the stored username at once; turning it on stores
        // nothing here.
        binding.switchRememberUsername.setOnCheckedChangeListener { _, isChecked ->
            rememberUsername = isChecked
            PrefUtils.setBoolRememberUsername(applicationContext, rememberUsername)
            if (!rememberUsername) {
                PrefUtils.setUsername(applicationContext, null)
            }
        }

        // Performs a login if first app launch & biometric login are on, with credentials saved in PrefUtils
        if (PrefUtils.getBoolAppFirstLaunch(this)
            && enableBiometrics
            && PrefUtils.getUsername(this)?.isNotEmpty() == true
            && PrefUtils.getPassword(this)?.isNotEmpty() == true) {
                // On first launch, with biometrics on and both credentials stored, login starts
                // automatically. It goes through the biometric prompt when the mask is shown and
                // the password field is empty. The first-launch flag is then cleared, so this
                // block runs at most once.
                didPressLogin()
                PrefUtils.setBoolAppFirstLaunch(this, false)
        }

        resultLauncherPrivacyPolicyLink = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { }

        // Runs each time the site profile changes, including after the refresh started in
        // onResume.
        val siteProfile = dataManager.siteProfile
        siteProfile.observe(this) {
            it?.let {
                binding.loginDisclosureTextView.text = it.authentication.loginServiceInfoDisplayable()
                // The disclosure text gets links from the platform phone-number matcher. It also
                // links numbers written as three, three and four digits joined by hyphens, opened
                // with a tel scheme.
                val mobileRegex = Pattern.compile("\\d{3}-\\d{3}-\\d{4}", Pattern.CASE_INSENSITIVE)
                LinkifyCompat.addLinks(binding.loginDisclosureTextView, Linkify.PHONE_NUMBERS)
                LinkifyCompat.addLinks(binding.loginDisclosureTextView, mobileRegex, "tel://", null, null, null)
                // The operations-mode exception is only raised when the profile reports operations
                // mode as disabled. It is skipped when this screen was opened with the
                // operations-mode or session-expired flag.
                if (!isOperationsMode && !hasSessionExpired){
                    if (it.operationsMode?.isDisabled() == true) {
                        handleBasicException(OperationsModeException(it.operationsMode))
                    }
                }
                // With no meta block the privacy link is left untouched; with meta but no link it
                // is hidden.
                it.meta?.let { meta ->
                    val privacyPolicyLink = meta.privacyPolicyLink
                    if (privacyPolicyLink != null) {
                        binding.loginPrivacyPolicyLink.text = HtmlCompat.fromHtml(getString(R.string.privacy_policy), HtmlCompat.FROM_HTML_MODE_LEGACY)
                        binding.loginPrivacyPolicyLink.setOnClickListener {
                            // The link opens in a browsable activity, and the launcher's result
                            // callback is empty.
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(privacyPolicyLink)).apply {
                                addCategory(Intent.CATEGORY_BROWSABLE)
                            }
                            resultLauncherPrivacyPolicyLink.launch(intent)
                        }
                    } else {
                        binding.loginPrivacyPolicyLink.hide()
                    }
                }
            }
        }

        // Registered as not exported, so other apps cannot deliver this broadcast to the receiver.
        ContextCompat.registerReceiver(
            this,
            broadcastReceiverBackgrounding,
            IntentFilter("com.eltavo.status.background"),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    override fun onDestroy() {
        // Pairs with the registration at the end of onCreate.
        unregisterReceiver(broadcastReceiverBackgrounding)
        super.onDestroy()
    }

    private fun setBiometricInfoForDevice(): Boolean {
        // Hides the biometrics switch when strong biometrics can't be used; otherwise picks its title and icon.
        return try {
            val biometricManager = BiometricManager.from(applicationContext)
            if (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG) != BiometricManager.BIOMETRIC_SUCCESS) {
                binding.switchUseBiometrics.hide()
                return false
            }

            // Each present feature overwrites the title and icon, so the last match wins. Two or
            // more features switch to the generic title and security icon: fingerprint plus face
            // counts 2, for example. Any exception hides the switch and reports no biometrics.
            var numHardware = 0;
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_FINGERPRINT)) {
                biometricSwitchTitle = getString(R.string.enable_biometric_fingerprint)
                biometricDrawable = R.drawable.ic_fingerprint
                numHardware++
            }
            if (packageManager.hasSystemFeature(PackageManager.FEATURE_IRIS)) {
                biometricSwitchTitle = getString(R.string.enable_biometric_iris)
                biometricDrawable = R.drawable.ic_iris
                numHardware++
            }
            if (packageManager?.hasSystemFeature(PackageManager.FEATURE_FACE) == true) {
                biometricSwitchTitle = getString(R.string.enable_biometric_face)
                biometricDrawable = R.drawable.ic_face
                numHardware++
            }
            if (numHardware > 1) {
                biometricSwitchTitle = getString(R.string.enable_biometric_login)
                biometricDrawable = R.drawable.ic_security
            }
            true
        } catch (e: Exception) {
            binding.switchUseBiometrics.hide()
            false
        }
    }

    /**
     * Shows the biometric icon only when biometrics are on, the mask is shown and a password is
     * stored. In that state, a press with an empty password field opens the biometric prompt.
     */
    private fun setLoginBtnIcon() {
        if (enableBiometrics && maskedUnameInField == true && PrefUtils.getPassword(applicationContext) != null) {
            binding.loginLoginButton.icon = AppCompatResources.getDrawable(
                this@LoginActivity, biometricDrawable
            )
        } else {
            binding.loginLoginButton.icon = null
        }
    }

    /**
     * Same enabling rule as the text watchers, rerun after changes made outside them, such as a
     * lockout deleting the stored password.
     */
    private fun toggleLoginButton() {
        binding.loginLoginButton.isEnabled = (
                (!binding.loginUsernameEditText.text.isNullOrEmpty() && !binding.loginPasswordEditText.text.isNullOrEmpty()) || (!PrefUtils.getPassword(
                    applicationContext
                ).isNullOrEmpty() && (maskedUnameInField == true))
                )
    }

    /**
     * Keeps the first character and pads with bullets to the real length. It does nothing when no
     * username is cached, leaving maskedUnameInField false as cacheUsername set it.
     */
    private fun maskUsername() {
        cachedUsername?.let {
            binding.loginUsernameEditText.setText(
                String(charArrayOf(it[0])).padEnd(it.length, '•')
            )
            maskedUnameInField = true
        }
    }

    /**
     * Always resets the masked flag, so callers follow it with maskUsername to show and mark the
     * masked value again.
     */
    private fun cacheUsername() {
        if (rememberUsername) {
            cachedUsername = PrefUtils.getUsername(applicationContext)
        }
        maskedUnameInField = false
    }

    /**
     * Returns false and shows a dialog only for unavailable hardware or no enrolled biometrics.
     * Any other status code leaves the result true.
     */
    private fun validateBiometricAvailability(): Boolean {
        var canAuth = true
        val biometricManager = BiometricManager.from(applicationContext)
        when (biometricManager.canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_SUCCESS -> {
                // no issues
            }
            /*
            * If the following errors occur, turn off biometrics and inform the user.
            */
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                canAuth = false
                showDialogHWUnavailable()
            }
            BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED -> {
                canAuth = false
                showDialogNoneEnrolled()
            }
        }

        return canAuth
    }

    /**
     * The OK button unchecks the biometric switch, whose listener then deletes the stored
     * password.
     */
    private fun showDialogHWUnavailable() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialog: AlertDialog = builder.create()
        dialog.setTitle(getString(R.string.dialog_hw_unavailable_title))
        dialog.setMessage(getString(R.string.dialog_hw_unavailable_message))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.ok)
        ) { dialogInterface, i ->
            dialogInterface.dismiss()
            binding.switchUseBiometrics.isChecked = false
        }
        dialog.show()
    }

    /**
     * Same switch reset on OK as showDialogHWUnavailable, for the no-enrollment case.
     */
    private fun showDialogNoneEnrolled() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        val dialog: AlertDialog = builder.create()
        dialog.setTitle(getString(R.string.dialog_none_enrolled_title))
        dialog.setMessage(getString(R.string.dialog_none_enrolled_message))
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.ok)
        ) { dialogInterface, i ->
            dialogInterface.dismiss()
            binding.switchUseBiometrics.isChecked = false
        }
        dialog.show()
    }

    override fun onResume() {
        super.onResume()

        analyticsManager.logEvent(AnalyticsEvent.AuthenticationScreen);

        // The site profile is refetched when missing or older than 120 seconds, and a missing
        // timestamp counts as 0. A profile loaded 150 seconds ago, or with no timestamp, triggers
        // a fetch; one loaded 60 seconds ago does not.
        val now = Date().time
        val loadedTimestamp = dataManager.siteProfile.value?.loadedTimestamp ?: 0L
        val seconds = TimeUnit.MILLISECONDS.toSeconds(now - loadedTimestamp)
        if (dataManager.siteProfile.value == null || seconds > 120L) {
            dataManager.fetchSiteProfile(TAG)
        }

        // When the soft keyboard hides, focus leaves both fields.
        KeyboardEventListener(
            this,
            binding.rootView
        ) { isKeyboardVisible: Boolean ->
            if (!isKeyboardVisible) {
                binding.loginPasswordTextinputlayout.editText?.clearFocus()
                binding.loginUsernameTextinputlayout.editText?.clearFocus()
            }
        }
    }

    /**
     * The typed password is cleared before leaving for the recovery screen, and showForgotPassword
     * does the same.
     */
    private fun showForgotUserName() {
        analyticsManager.logEvent(AnalyticsEvent.AuthenticationForgotUsername)
        clearPassword()
        startActivity(
            ForgotCredentialsActivity.intentWithBundle(
                this, ForgotCredentialType.ForgotUserName
            )
        )
    }

    private fun showForgotPassword() {
        analyticsManager.logEvent(AnalyticsEvent.AuthenticationForgotPassword)
        clearPassword()
        startActivity(
            ForgotCredentialsActivity.intentWithBundle(
                this, ForgotCredentialType.ForgotPassword
            )
        )
    }

    /**
     * Setting null text fires the password watcher, which re-evaluates the button state and icon.
     */
    private fun clearPassword() {
        binding.loginPasswordTextinputlayout.editText?.setText(null)
        binding.loginPasswordTextinputlayout.editText?.clearFocus()
        hideKeyboard()
    }

    private fun clearUsername() {
        binding.loginUsernameTextinputlayout.editText?.setText(null)
        binding.loginUsernameTextinputlayout.editText?.clearFocus()
        hideKeyboard()
    }

    /**
     * Precedence: the stored username while the mask is shown, then a non-blank cached username,
     * then the field text. For example, a remembered "alice" is sent even though the field reads
     * "a••••".
     */
    private fun getUsername(): String {
        return if (PrefUtils.getUsername(applicationContext) != null && maskedUnameInField == true) {
            PrefUtils.getUsername(applicationContext) as String
        } else if (cachedUsername?.isBlank() == false) {
            cachedUsername as String
        } else {
            binding.loginUsernameEditText.text.toString()
        }
    }

    /**
     * The stored password is used only when the field is empty, biometrics are on, the mask is
     * shown and a password is stored. Any typed text wins over it.
     */
    private fun getPassword(): String {
        return if (binding.loginPasswordEditText.text.isNullOrEmpty() && enableBiometrics && maskedUnameInField == true && PrefUtils.getPassword(
                applicationContext
            ).isNullOrEmpty() == false
        ) {
            PrefUtils.getPassword(applicationContext) as String
        } else {
            binding.loginPasswordEditText.text.toString()
        }
    }

    /**
     * Each attempt first clears state through logoutManager, then asks for the operations mode. A
     * disabled mode or a failed call shows a network error and skips doLogin.
     */
    private fun startLogin() {
        hideKeyboard()
        logoutManager.clearForLogout()
        serviceCallManager.getOperationsMode(object : ServiceCallback<OperationsModeResponse> {
            override fun onResponse(
                call: Call<OperationsModeResponse>?, response: OperationsModeResponse
            ) {
                if (response.data?.operationsMode?.isDisabled() == true) {
                    val errorTitle = getString(R.string.network_error)
                    showLoginError(errorTitle, getString(R.string.network_error_msg_body))
                } else {
                    doLogin()
                }
            }

            override fun onFailure(
                call: Call<OperationsModeResponse>?, t: Throwable
            ) {
                val errorTitle = getString(R.string.network_error)
                showLoginError(errorTitle, getString(R.string.network_error_msg_body))
            }
        })
    }

    private fun doLogin() {
        // Credentials are read once here and reused when saving after the response, so later field
        // changes do not affect what is saved.
        val username = getUsername()
        val password = getPassword()

        // The version name is cut at its first hyphen. One without a hyphen is sent whole, and a
        // null version name becomes empty.
        val loginUser = LoginUser(
            username,
            password,
            "Android",
            Build.VERSION.RELEASE,
            (packageManager.getPackageInfo(packageName, 0).versionName ?: "").substringBefore('-') // Drops the build flavor suffix from the version name.
        )

        serviceCallManager.login(loginUser, object : ServiceCallManager.LoginResponseCallback {
            override fun loginDetailsRetrieved(response: Response<LoginDetailResponse>?) {
                // Token saving or error dialogs happen first. The status branches below only run
                // when the body carries a non-empty token.
                loginResponseValidation(response)
                val detail = response?.body()?.loginDetail
                if (!detail?.token.isNullOrEmpty()) {
                    // Device status values other than the four listed are ignored, leaving the
                    // user on this screen.
                    when (detail?.deviceStatus) {
                        "allow" -> {
                            // Saving runs on the IO dispatcher in GlobalScope, so navigating away
                            // from this activity does not cancel it.
                            GlobalScope.launch(Dispatchers.IO) {
                                saveLoginDetails(username, password)
                            }
                            logLoginEvent(response?.body()?.loginDetail?.isFirstLogin)
                            showHomeOrOnboarding(response?.body()?.loginDetail?.isFirstLogin)
                        }

                        "deny" -> {
                            // Not implemented
                        }

                        "needs_auth" -> {
                            // Kept on the activity because the password-reset result callback and
                            // showEditUserName read it later; postUpdateCredentials clears it.
                            loginDetail = response?.body()?.loginDetail
                            if (loginDetail?.needsResetPassword == true) {
                                if (rememberUsername) {
                                    PrefUtils.setUsername(applicationContext, username)
                                }
                                val intent = ResetPasswordActivity.createIntentWithBundle(
                                    this@LoginActivity,
                                    CredentialType.ForceResetPassword,
                                    loginUser.username,
                                    response?.body()?.loginDetail?.token,
                                )
                                resultLauncherForceUpdatePasswordRequestCode.launch(intent)
                            } else if (loginDetail?.needsResetUsername == true) {
                                if (enableBiometrics) {
                                    // With biometrics on, the password just used is stored before
                                    // the username reset screen opens.
                                    PrefUtils.setPassword(applicationContext, password)
                                }
                                showEditUserName()
                            }
                            clearPassword()
                        }

                        "review" -> {
                            GlobalScope.launch(Dispatchers.IO) {
                                saveLoginDetails(username, password)
                            }
                            // The MFA flow receives the token, contact lists defaulted to empty,
                            // and a LoginMfaResultHandler built from this activity and the login
                            // detail.
                            response?.body()?.loginDetail?.let { loginDetails ->
                                this@LoginActivity.doMFA(
                                    loginDetails.token,
                                    CredentialType.ValidateLogin,
                                    loginDetails.phoneNumbers ?: listOf(),
                                    loginDetails.emails ?: listOf(),
                                    loginDetails.passkeyOptions,
                                    loginDetails.allowedMethods?.availableMFAMethods ?: listOf(),
                                    LoginMfaResultHandler(this@LoginActivity, loginDetails))
                                clearPassword()
                            }
                        }
                    }
                }
            }
        })
    }

    /** Home, or on a first sign-in the onboarding screens, which need the profiles and end at home. */
    internal fun showHomeOrOnboarding(isFirstLogin: Boolean?) {
        if (isFirstLogin == true) {
            dataManager.fetchProfiles()
            startActivity(OnboardWelcomeActivity.intentWithBundle(this))
        } else {
            navigationManager.goToHome(this)
        }
    }

    /**
     * A null first-login value counts as not first, so only the base login event is logged.
     */
    internal fun logLoginEvent(isFirstLogin: Boolean?) {
        analyticsManager.logEvent(AnalyticsEvent.AuthenticationLogin)
        if (isFirstLogin == true) {
            analyticsManager.logEvent(AnalyticsEvent.AuthenticationFirstTimeLogin)
        }
    }

    @VisibleForTesting
    fun loginResponseValidation(response: Response<LoginDetailResponse>? = null) {
        if (response == null) {
            showLoginError(
                getString(R.string.network_error), getString(R.string.network_error_msg_body)
            )
            return
        }
        val responseCode = response.code()
        val operationStatus: OperationStatus? =
            if (responseCode < 400) response.body()?.operationStatus else let {
                response.errorBody()?.let {
                    try {
                        it.charStream().readText().let { errorResponseBodyString ->
                            Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
                                .adapter(LoginDetailResponse::class.java)
                                .fromJson(errorResponseBodyString)?.operationStatus
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                }
            }

        val errors = operationStatus?.errors
        if (operationStatus != null && operationStatus.isSuccess == true) {
            val token = response.body()?.loginDetail?.token
            val memberToken = response.body()?.loginDetail?.memberToken
            val tokenTimeout = response.body()?.loginDetail?.tokenTimeoutISO
            serviceCallManager.saveTokens(token, memberToken, tokenTimeout)
        } else if (!errors.isNullOrEmpty()) {
            showLoginError(
                getString(R.string.login_error), operationStatus?.descriptionForErrors()
            )
        } else {
            showLoginError(
                getString(R.string.network_error), getString(R.string.network_error_msg_body)
            )
        }
    }

    private fun showLoginError(errorTitle: String?, loginError: String?) {
        // Posts to the main dispatcher so callbacks on other threads can call it, and skips the
        // dialog once the activity is finishing.
        lifecycleScope.launch(Dispatchers.Main) {
            if (!this@LoginActivity.isFinishing) {
                val alertDialog: android.app.AlertDialog = android.app.AlertDialog.Builder(this@LoginActivity).apply {
                    setTitle(errorTitle)
                    setMessage(loginError)
                    setPositiveButton(
                        getString(R.string.ok)
                    ) { dialog, id -> dialog.dismiss() }
                }.create()
                alertDialog.show()
            }
        }
    }

    /**
     * Assigned in onCreate; reading them before that throws, since they are lateinit.
     */
    lateinit var resultLauncherForceUpdateUsernameRequestCode: ActivityResultLauncher<Intent>
    lateinit var resultLauncherForceUpdatePasswordRequestCode: ActivityResultLauncher<Intent>
    lateinit var resultLauncherPrivacyPolicyLink: ActivityResultLauncher<Intent>

    private var loginDetail: LoginDetail? = null
    /**
     * Defaults used until setBiometricInfoForDevice picks a title and icon for the device.
     */
    private var biometricSwitchTitle: String = "Biometric\nLogin"
    private var biometricDrawable: Int = 0

    /**
     * The username reset screen receives the dmzToken from the stored loginDetail, or null when
     * none is stored.
     */
    private fun showEditUserName() {
        val intent = EditUsernameActivity.createIntentWithBundle(
            this, CredentialType.ForceUpdateUsername, loginDetail?.dmzToken
        )
        resultLauncherForceUpdateUsernameRequestCode.launch(intent)
    }

    /**
     * There are three paths. The biometric prompt opens when biometrics are on, a password is
     * stored, the mask is shown and the field is empty. Otherwise login starts when both fields
     * pass validate and the site profile has loaded; a failed validate vibrates instead. A valid
     * form with no site profile yet does nothing.
     */
    private fun didPressLogin() {
        if (enableBiometrics && PrefUtils.getPassword(applicationContext).isNullOrEmpty() == false && maskedUnameInField == true && binding.loginPasswordEditText.text.isNullOrEmpty()) {
            showBiometricPrompt()
        } else if (validate()) {
            if (dataManager.siteProfile.value != null) {
                startLogin()
            }
        } else {
            VibrateUtils.getInstance(this).vibrateOnError()
        }
    }

    /**
     * Authentication callbacks run on the main thread through the main executor.
     */
    private fun showBiometricPrompt() {
        val executor: Executor = ContextCompat.getMainExecutor(this)
        val biometricPrompt = BiometricPrompt(
            this, executor, object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) {
                    when (errorCode) {
                        // A lockout of either kind deletes the stored password. The button then
                        // needs a typed password and loses its biometric icon.
                        BiometricPrompt.ERROR_LOCKOUT_PERMANENT -> {
                            PrefUtils.setPassword(applicationContext, null)
                            toggleLoginButton()
                            setLoginBtnIcon()
                        }
                        BiometricPrompt.ERROR_LOCKOUT -> {
                            PrefUtils.setPassword(applicationContext, null)
                            toggleLoginButton()
                            setLoginBtnIcon()
                        }
                    }
                    super.onAuthenticationError(errorCode, errString)
                }

                override fun onAuthenticationSucceeded(result: BiometricPrompt.AuthenticationResult) {
                    super.onAuthenticationSucceeded(result)
                    // Success only unlocks the stored password. startLogin sends it through
                    // getPassword because the password field is still empty.
                    startLogin()
                }
            })

        // Only strong biometrics are allowed, with no device-credential fallback, so the prompt
        // needs negative button text.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(getString(R.string.biometric_login))
            .setSubtitle(getString(R.string.biometric_login_subtitle))
            .setNegativeButtonText(getString(R.string.cancel)).build()
        biometricPrompt.authenticate(promptInfo)
    }

    /**
     * Both fields are checked, so both errors can show at once, and a filled field has its error
     * cleared. The masked placeholder counts as a filled username.
     */
    private fun validate(): Boolean = let {
        val username = binding.loginUsernameTextinputlayout.editText?.text.toString()
        val password = binding.loginPasswordTextinputlayout.editText?.text.toString()
        var valid = true

        // Check if username is empty
        if (StringUtils.isEmpty(username)) {
            binding.loginUsernameTextinputlayout.error = getString(R.string.empty_username)
            valid = false
        } else {
            binding.loginUsernameTextinputlayout.error = null
        }

        // Check if password is empty
        if (StringUtils.isEmpty(password)) {
            binding.loginPasswordTextinputlayout.error = getString(R.string.empty_password)
            valid = false
        } else {
            binding.loginPasswordTextinputlayout.error = null
        }

        valid
    }

    /**
     * Shows the reset result's title and message, then rebuilds the form. It clears the username,
     * re-masks the remembered one if remember is on, and re-evaluates the button and biometric
     * icon. Finally it forgets loginDetail, so a later needs_auth starts fresh.
     */
    private fun postUpdateCredentials(data: Intent?) {
        val message1 = data?.getStringExtra("Message1")
        val title = data?.getStringExtra("kTitle")

        AlertUtils.showInfoDialog(this, title, message1)

        clearUsername()
        if (PrefUtils.getBoolRememberUsername(applicationContext)) {
            cacheUsername()
            maskUsername()
        }
        toggleLoginButton()
        if (setBiometricInfoForDevice()) {
            setLoginBtnIcon()
        }
        loginDetail = null
    }
}
