/*
 * Shows a TOTP secret passed in through an intent extra, lets the user copy it to the clipboard,
 * and then returns RESULT_OK to the caller. Callers build the launch intent with intentWithBundle
 * so the secret is stored under the key that onCreate reads. The Continue button stays disabled
 * until the copy button is tapped, so the result can only be sent after the key has been copied.
 */
package com.eltavo.app.modules.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.core.content.ContextCompat

import com.eltavo.app.R
import com.eltavo.app.databinding.ActivitySetupTotpBinding
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.utils.DeviceUtils

class TotpSetupActivity : BaseSecureActivity() {

    companion object {
        const val TAG = "TotpSetup"
        private const val kTotpSecret = "kTotpSecret"

        fun intentWithBundle(context: Context, totpSecret: String): Intent {
            return Intent(context, TotpSetupActivity::class.java).apply {
                putExtra(kTotpSecret, totpSecret)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivitySetupTotpBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setToolbarTitle(R.string.setup_authenticator_app)

        // If the extra is missing, the key field keeps its layout default text.
        intent.extras?.getString(kTotpSecret)?.let {
            binding.keyCode.setText(it)
        }

        binding.keyCode.isEnabled = false
        binding.continueButton.isEnabled = false

        binding.continueButton.setOnClickListener {
            // The marker extra is added to this activity's own launch intent, which is then handed
            // back as the result data.
            intent.putExtra("kGoToTotpValidate", "Success")
            setResult(Activity.RESULT_OK, intent)
            finish()
        }

        binding.copyKeyButton.setOnClickListener {
            // Disabling the button means the copy and the icon and label swap run once per
            // activity instance.
            binding.copyKeyButton.isEnabled = false
            val drawableMode = ContextCompat.getDrawable(this, R.drawable.ic_baseline_check_circle_24)
            binding.copyKeyButton.setCompoundDrawablesWithIntrinsicBounds(drawableMode, null, null, null)
            binding.copyKeyButton.text = getString(R.string.setup_key_copied)
            binding.continueButton.isEnabled = true
            val label = getString(R.string.totp_setup_key)
            DeviceUtils.copyToClipboard(this, label, binding.keyCode.text.toString())
        }
    }
}
