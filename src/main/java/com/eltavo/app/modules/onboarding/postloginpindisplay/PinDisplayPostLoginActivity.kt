/*
 * Shows a PIN loaded after login, lets the user toggle whether it is visible, and on Continue asks
 * the view model to update a feature. A successful user-profile result then closes the activity
 * with RESULT_OK. onCreate builds the binding and the call manager before it wires observers and
 * requests the PIN. The view model's factory reads that manager when the view model is first
 * created. LiveData from the view model drives the PIN text, error handling and a blocking
 * progress indicator.
 */
package com.eltavo.app.modules.onboarding.postloginpindisplay

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.eltavo.app.databinding.ActivityPinDisplayBinding
import com.eltavo.app.extensions.invisible
import com.eltavo.app.extensions.rotate
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.SiteServiceCallManager
import com.eltavo.app.modules.base.BaseSecureActivity

class PinDisplayPostLoginActivity : BaseSecureActivity() {
    companion object {
        private const val TAG = "PinDisplayPostLoginActivity";

        fun intentWithBundle(context: Context): Intent {
            val intent = Intent(context, PinDisplayPostLoginActivity::class.java)
            return intent
        }
    }

    private lateinit var binding: ActivityPinDisplayBinding
    private lateinit var siteServiceCallManager: SiteServiceCallManager
    /**
     * Tracks whether the PIN is revealed. Each tap on the reveal layout flips it and picks the
     * matching show or hide animation.
     */
    private var buttonOpen = false;
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityPinDisplayBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setupToolbar(true);

        // Must be assigned before the view model is first used in setupObservers, because the lazy
        // factory reads this lateinit field and would throw otherwise.
        siteServiceCallManager = SiteServiceCallManager(siteServiceClientManager);

        setupView()
        setupObservers()
        postLoginPinDisplayViewModel.loadPin();

        // The callback is added with enabled set to false, so this empty callback does not consume
        // back presses while it stays disabled.
        onBackPressedDispatcher.addCallback(this, false) {}
    }

    /**
     * Created lazily on first access, so the factory captures the managers as they are at that
     * moment.
     */
    private val postLoginPinDisplayViewModel: PostLoginPinDisplayViewModel by viewModels {
        PostLoginPinDisplayViewModelFactory(
            siteServiceCallManager,
            serviceCallManager,
            analyticsManager
        )
    }

    private fun setupObservers() {
        postLoginPinDisplayViewModel.pinResponseLiveData.observe(this, Observer {
            binding.activityPinDisplayPinTextView.text = it.payload;
        })

        postLoginPinDisplayViewModel.errorLiveData.observe(this, Observer {
            handleBasicException(it)
        })

        postLoginPinDisplayViewModel.userProfileLiveData.observe(this, Observer {
            // Only a successful status finishes the screen; a null or failed result leaves it
            // open.
            if (it?.operationStatus?.isSuccessful == true) {
                finishWithResult(Activity.RESULT_OK)
            }
        })

        postLoginPinDisplayViewModel.showIndicator.observe(this, Observer {
            if (it) {
                startBlockRefreshing()
            } else {
                stopBlockRefreshing()
            }

        })
    }

    private fun setupView() {

        binding.activityPinDisplayRevealLayout.setOnClickListener {
            if (!buttonOpen) {
                buttonOpen = true;
                binding.activityPinDisplayPinTextView.show()
                binding.activityPinDisplayRevealButton.rotate(0f, 90f);
            } else {
                buttonOpen = false;
                binding.activityPinDisplayPinTextView.invisible()
                // Hiding rotates the button from 90 back to -360 degrees, which undoes the 0 to 90
                // degree rotation used when revealing.
                binding.activityPinDisplayRevealButton.rotate(90f, -360f);
            }
        }

        binding.activityPinDisplayContinue.setOnClickListener {
            // The update's result comes back through userProfileLiveData, which finishes the
            // activity on success.
            postLoginPinDisplayViewModel.updateFeature("pindisplaypostlogin")
        }

    }

}
