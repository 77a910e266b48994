/*
 * Runs a step-up verification flow. It reads a credential type ordinal and a StepUpData parcel
 * from its launching intent, hands them to MFAViewModel, and swaps send, validate and passkey
 * fragments in one container. An SMS broadcast receiver registered in onCreate launches the
 * consent intent it carries, and the message from that consent result is scanned for a six-digit
 * code that is pushed into the view model. When the view model publishes a validated token, the
 * activity waits out an animation delay and returns the token as RESULT_OK; until then the result
 * stays RESULT_CANCELED. Build intents through getIntentWithBundle so the extra keys match what
 * onCreate reads.
 */
package com.eltavo.app.modules.mfa

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.snackbar.Snackbar
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderSpinnerIconLabel
import com.eltavo.app.databinding.ActivityStepupAuthBinding
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.base.BaseActivity
import java.util.regex.Pattern

/**
 * Implements MFASendFragment.MFASendComplete so the send fragment can ask the activity to move on
 * to code or passkey validation.
 */
class MFAActivity : BaseActivity(), MFASendFragment.MFASendComplete {

    private lateinit var binding: ActivityStepupAuthBinding

    /**
     * The factory passes the base activity's serviceCallManager and dataManager into the view
     * model.
     */
    private val viewModel: MFAViewModel by viewModels {
        MFAViewModelFactory(serviceCallManager, dataManager)
    }

    /**
     * Registered as a field initializer because result launchers must be registered before the
     * activity starts. On RESULT_OK it takes the first run of six consecutive digits from the SMS
     * text, so "Your code is 123456." yields "123456"; nothing is set when no such run exists.
     */
    private val resultLauncherSMSRetrieverConsentRequest: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            if (result.resultCode == RESULT_OK) {
                result.data?.let { data ->
                    val message = data.getStringExtra(
                        SmsRetriever.EXTRA_SMS_MESSAGE
                    )
                    message?.let {
                        val pattern = Pattern.compile( String.format("\\d{%d}", 6))
                        val matcher = pattern.matcher(it)
                        if (matcher.find()) {
                            viewModel.setCode(matcher.group())
                        }
                    }
                }
            }
        }

    private val smsVerificationReceiver: BroadcastReceiver =
        object : BroadcastReceiver() {
            // Reads the consent intent with the typed getParcelable from API 33, or with the
            // untyped call and a safe cast on older releases. A missing extra or a non-Intent
            // value gives null and nothing is launched. Exceptions are printed and swallowed so a
            // malformed broadcast does not crash the activity.
            override fun onReceive(context: Context, intent: Intent) {
                try {
                    val extras = intent.extras
                    if (extras != null) {
                        val smsRetrieverConsentRequestIntent =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                                extras.getParcelable(
                                    SmsRetriever.EXTRA_CONSENT_INTENT,
                                    Intent::class.java
                                )
                            } else {
                                extras.getParcelable<Parcelable>(
                                    SmsRetriever.EXTRA_CONSENT_INTENT
                                ) as? Intent
                            }
                        if (smsRetrieverConsentRequestIntent != null) {
                            resultLauncherSMSRetrieverConsentRequest.launch(smsRetrieverConsentRequestIntent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        flagSecureActivity()

        MFAActivity@ run {
            // View binding
            binding = ActivityStepupAuthBinding.inflate(layoutInflater)
            setContentView(binding.root)

            // Toolbar
            setupToolbar(true)

            // Title
            setTitle(R.string.verify_your_identity)

            // Observers
            setupObservers()

            // SMS receiver
            setupReceiver()

            // Defaults the result to cancelled, so leaving by back or through the error path
            // reports RESULT_CANCELED unless the token observer later sets RESULT_OK.
            setResult(RESULT_CANCELED)
        }

        // Before Auth
        val stepUpData = getStepUpData()
        if (stepUpData != null) {
            // The ordinal indexes CredentialType.entries, so the sender and this activity must
            // agree on enum order; a missing extra falls back to index 0.
            viewModel.init(CredentialType.entries[intent.getIntExtra("CredentialType", 0)], stepUpData)
        } else {
            // So we see something (General Error...something went wrong)
            Snackbar.make(binding.root, getString(R.string.general_error_message), Snackbar.LENGTH_SHORT).show()
            finish()
        }

        // TOTP registration skips the send step. It calls showValidate without an argument and
        // returns before the send fragment is added.
        if (intent.getIntExtra("CredentialType", 0) ==  CredentialType.TOTPRegistration.ordinal) {
            showValidate()
            return
        }

        // Only on a fresh start: after recreation the fragment manager restores the existing
        // fragment, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            showSendFragment()
        }
    }

    // Toolbar back click
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {

            // With a back stack entry, the home button pops back to the previous fragment, and in
            // TOTP registration it also closes the activity. With no entries, it closes the
            // activity.
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                if (viewModel.credentialType == CredentialType.TOTPRegistration) {
                    super.onBackPressed()
                }
            } else {
                super.onBackPressed()
            }
            return true
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Pairs with the registration made in setupReceiver during onCreate.
        unregisterReceiver(smsVerificationReceiver)
        super.onDestroy()
    }

    ///
    // Observer
    ///
    private fun setupObservers() {

        // Fires once the view model reports a validated code. Passkey uses no extra delay and
        // every other method waits 1200 ms; both add the spinner animation duration, so a text
        // code finishes after 1200 + animationDuration ms.
        viewModel.mfaCodeValidated.observe(this) { authtoken ->
            stopBlockRefreshing()

            var authTokenDelay = 1200
            if (viewModel.selectedContactMethod.value == MFAMethods.Passkey) {
                authTokenDelay = 0
            }

            // Display auth token animated and then exit
            Handler(Looper.getMainLooper()).postDelayed({
                    // The token is written into the activity's own intent, which is then returned
                    // as the result data; TOTP registration also gets a kTotpSuccess entry.
                    intent.putExtra("Token ", authtoken)
                    intent.putExtra("Payload", authtoken)
                    if (viewModel.credentialType == CredentialType.TOTPRegistration) {
                        intent.putExtra("kTotpSuccess", "Success")
                    }
                    setResult(RESULT_OK, intent)
                    finish()
            }, authTokenDelay + ViewHolderSpinnerIconLabel.animationDuration)
        }
    }

    ///
    // SMS Receiver
    ///
    private fun setupReceiver() {

        // Listen for SMS Retriever and SMS User Consent broadcasts from senders holding the retriever permission
        val client = SmsRetriever.getClient(this)
        // Exported because the broadcast comes from outside this app; the null handler makes
        // onReceive run on the main thread.
        ContextCompat.registerReceiver(
            this,
            smsVerificationReceiver,
            IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
            SmsRetriever.SEND_PERMISSION,
            null,
            ContextCompat.RECEIVER_EXPORTED
        )

        // Both retriever and user-consent listening are started, but the receiver only acts on
        // broadcasts that carry a consent intent.
        client.startSmsRetriever()

        // A null sender number accepts messages from any sender.
        client.startSmsUserConsent(null)
    }

    ///
    // Fragment Transitions
    ///
    override fun showValidate(isTotpRegisterFlow: Boolean) {
        // Skipped while finishing so a late callback from the send fragment does not commit a
        // transaction into a closing activity.
        if (isFinishing) return
        showValidateFragment(isTotpRegisterFlow)
    }

    override fun showValidatePasskey() {
        if (isFinishing) return
        showValidatePasskeyFragment()
    }

    /**
     * Replaces the container without a back stack entry, so this fragment is the root that the
     * validate fragments pop back to.
     */
    private fun showSendFragment() {
        val fragment = MFASendFragment.newInstance()

        supportFragmentManager.beginTransaction().apply {
            replace(binding.container.id, fragment)
        }.commit()
    }

    private fun showValidateFragment(isTotpRegisterFlow: Boolean) {
        val fragment = MFAValidateFragment()

        // Add fragment if need to go back (back button press)
        val fragmentTransaction = supportFragmentManager.beginTransaction()
        // In the TOTP registration flow, the validate fragment replaces the container without a
        // back stack entry; otherwise it is pushed so back returns to the send fragment.
        // commitAllowingStateLoss lets the commit go through even after state has been saved.
        if (isTotpRegisterFlow) {
            fragmentTransaction.replace(binding.container.id, fragment).commitAllowingStateLoss()
            return
        }

        fragmentTransaction.apply {
            replace(binding.container.id, fragment)
            addToBackStack("javaClass")
        }.commitAllowingStateLoss()
    }

    private fun showValidatePasskeyFragment() {

        val fragment = MFAValidatePasskeyFragment()

        // Add fragment if need to go back (back button press)
        supportFragmentManager.beginTransaction().apply {
            replace(binding.container.id, fragment)
            addToBackStack("javaClass")
        }.commitAllowingStateLoss()
    }

    // Exchange stepup code with data
    private fun getStepUpData(): StepUpData? {
        // Uses the typed getParcelableExtra from API 33 and the deprecated untyped overload before
        // that; returns null when the extra is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            return intent.getParcelableExtra("StepUpData", StepUpData::class.java)
        }
        return intent.getParcelableExtra<StepUpData?>("StepUpData")
    }

    companion object {
        /**
         * Writes the two extras under the keys onCreate reads back, storing the credential type as
         * its ordinal.
         */
        fun getIntentWithBundle(context: Context, credentialType: CredentialType, data: StepUpData): Intent {
            val intent = Intent(context, MFAActivity::class.java)
            intent.putExtra("CredentialType", credentialType.ordinal)
            intent.putExtra("StepUpData", data)
            return intent
        }
    }

}
