/*
 * Shows a welcome message built from the configured site id, with a button that replaces this
 * screen with the username step.
 */
package com.eltavo.app.modules.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.eltavo.app.databinding.ActivityOnboardWelcomeBinding
import com.eltavo.app.modules.base.BaseSecureActivity

class OnboardWelcomeActivity : BaseSecureActivity() {
    var TAG = "OnboardWelcomeActivity"
    private lateinit var binding: ActivityOnboardWelcomeBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardWelcomeBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupView()
    }

    private fun setupView() {
        setupToolbar(true)

        val messageSb = StringBuilder()
        // The site id is inserted exactly as configured.
        messageSb.append("Your new " + config.siteId + " digital banking experience is just a few clicks away.")
        messageSb.append(" To get started, let's create a personalized username.")

        binding.activityOnboardWelcomeMessage.text = messageSb.toString()

        binding.activityOnboardWelcomeButton.setOnClickListener { showUserNameActivity() }
    }

    private fun showUserNameActivity() {
        // Finishing first means pressing back from the username screen does not return here.
        finish()
        startActivity(OnboardUsernameActivity.createIntentWithBundle(this))
    }

    companion object {
        /**
         * Builds a plain explicit intent for this screen and adds no extras.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, OnboardWelcomeActivity::class.java)
        }
    }
}
