/*
 * Shows the outcome of a transfer. The screen has a check or warning icon, an optional title,
 * subtitle and text, and, when the transfer is on hold, the site profile's hold disclosure.
 * Callers build the launch intent with intentWithBundle, and onCreate reads back the same extra
 * keys. The Done button calls finishWithResult with RESULT_OK.
 */
package com.eltavo.app.modules.transfer

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityTransferSuccessErrorBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.scaleAndRotateAnimation
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.base.BaseActivity

class TransferSuccessErrorActivity : BaseActivity() {

    companion object {
        val tag: String = "TransferSuccessErrorActivity"

        /**
         * Null strings are still stored under their keys; reading them back gives null, which
         * hides the matching view.
         */
        fun intentWithBundle(
            context: Context,
            success: Boolean,
            title: String?,
            subtitle: String?,
            label: String?,
            isOnHold: Boolean
        ): Intent {
            val intent = Intent(context, TransferSuccessErrorActivity::class.java)
            intent.putExtra("kSuccess", success)
            intent.putExtra("kTitle", title)
            intent.putExtra("kSubTitle", subtitle)
            intent.putExtra("kText", label)
            intent.putExtra("kIsOnHold", isOnHold)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        var title: String? = null
        var subtitle: String? = null
        var label: String? = null
        // Stays null when the intent carries no extras. In that case all view setup below is
        // skipped and only the inflated layout is shown.
        var success: Boolean? = null
        var isOnHold: Boolean = false

        val bunde = intent.extras
        if (bunde != null) {
            // getBoolean returns false when the key is missing. Any extras bundle therefore counts
            // as a result, and without a success flag it falls back to the warning icon.
            success = bunde.getBoolean("kSuccess")
            val _title = bunde.getString("kTitle")
            if (_title != null) {
                title = _title
            }
            val _subtitle = bunde.getString("kSubTitle")
            if (_subtitle != null) {
                subtitle = _subtitle
            }
            val _label = bunde.getString("kText")
            if (_label != null) {
               label = _label
            }
            isOnHold = bunde.getBoolean("kIsOnHold")
        }

        val binding = ActivityTransferSuccessErrorBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // In each chain the elvis branch runs only when the string is null. For a non-null string,
        // let returns Unit from the assignment, so the view is not hidden.
        if (success != null) {
            title?.let {
                binding.title.text = it
            } ?: binding.title.hide()

            subtitle?.let {
                binding.subtitle.text = it
            } ?: binding.subtitle.hide()

            label?.let {
                binding.label.text = it
            } ?: binding.label.hide()

            if (isOnHold) {
                // The hold view is faded by alpha rather than hidden, so it keeps its layout space
                // in both cases.
                binding.achView.alpha = 1f
                val message = DataManager.instance.siteProfile.value?.disclosures?.transferHoldDisclosure
                // A missing profile, disclosures object or hold text all give an empty message.
                binding.achMessage.text = message ?: ""
            } else {
                binding.achView.alpha = 0f
            }

            binding.btnContinue.text = resources.getString(R.string.done)
            binding.btnContinue.setOnClickListener() {
                finishWithResult(Activity.RESULT_OK)
            }

            val frame = binding.icon
            frame.alpha = 0f
            // success cannot be null at this point. true selects the check circle and false the
            // warning drawable.
            val imageResource =
                success.let {
                    if (it) {
                        R.drawable.ic_baseline_check_circle_24
                    } else {
                        R.drawable.baseline_warning_24
                    }
                }
            frame.setImageResource(imageResource)
            frame.visibility = View.VISIBLE

            frame.scaleAndRotateAnimation(0f, 1f, 400)

        }

    }

}
