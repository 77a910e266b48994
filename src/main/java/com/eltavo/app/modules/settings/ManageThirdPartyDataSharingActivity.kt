/*
 * Shows a screen about sharing data with third parties, built on the secure base activity.
 * onCreate inflates the view binding, sets the toolbar and label texts from string resources,
 * wires the two buttons and starts a Lottie animation. Each button opens its own bottom sheet
 * through the support fragment manager, tagged with that sheet's TAG.
 */
package com.eltavo.app.modules.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.airbnb.lottie.LottieAnimationView
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityThirdPartyDataSharingBinding
import com.eltavo.app.modules.base.BaseSecureActivity

class ManageThirdPartyDataSharingActivity : BaseSecureActivity() {

    companion object {
        const val TAG = "ManageThirdPartyDataSharingActivity"

        /**
         * Builds an explicit intent for this activity with no extras, so callers need only supply
         * a context.
         */
        fun intentWithBundle(context: Context): Intent {
            return Intent(context, ManageThirdPartyDataSharingActivity::class.java)
        }
    }

    private lateinit var binding: ActivityThirdPartyDataSharingBinding
    private lateinit var lottieView: LottieAnimationView


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityThirdPartyDataSharingBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setToolbarTitle(R.string.data_sharing_with_third_parties)

        binding.headerLabel.text = getString(R.string.plaid_data_sharing_header)
        binding.subHeaderLabel.text = getString(R.string.about_third_parties)
        binding.plaidTitle.text = getString(R.string.plaid_portal)
        binding.plaidSubtitle.text = getString(R.string.about_plaid_portal)
        binding.learnMoreButton.text = getString(R.string.learn_more_about_plaid_portal)

        binding.learnMoreButton.setOnClickListener { onClickLearnMore() }
        binding.button.setOnClickListener { onClickGoToPlaid() }

        // Must be assigned before initLottieView, which reads this lateinit field and would throw
        // if it were unset.
        lottieView = binding.lottieView
        initLottieView()
    }

    private fun initLottieView() {
        // Loads the animation from a raw resource and starts it at once, each time onCreate runs.
        lottieView.setAnimation(R.raw.lottie_plaid)
        lottieView.playAnimation()
    }


    /********************
     * Private methods
     */

    private fun onClickLearnMore() {
        // A new sheet instance is created on every click, and it is shown under the sheet's TAG in
        // the fragment manager.
        val bottomSheetModalFrag = PlaidAboutBottomSheet.newInstance()
        supportFragmentManager.let { fragmentManager ->
            bottomSheetModalFrag.show(fragmentManager, PlaidAboutBottomSheet.TAG)
        }
    }

    private fun onClickGoToPlaid() {

        val bottomSheetModalFrag = GoToPlaidBottomSheet.newInstance()
        supportFragmentManager.let { fragmentManager ->
            bottomSheetModalFrag.show(fragmentManager, GoToPlaidBottomSheet.TAG)
        }
    }
}
