/*
 * Shows an APY promotion from display strings held by a PromotionViewModel. The completion flag
 * switches between the graph view and a congratulations message. All text is set once in
 * onCreateView, and then two bars animate their height up from zero. The FAQ card and continue
 * button forward to whatever APYPromotionCallbacks the host has assigned. While none is assigned,
 * those clicks do nothing.
 */
package com.eltavo.app.modules.promotions

import android.animation.ObjectAnimator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.R
import com.eltavo.app.databinding.FragmentApyPromotionBinding
import com.eltavo.app.extensions.handleUrlClicks
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import java.net.URI
import java.net.URISyntaxException

class APYPromotionFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "APYPromoFragment"
        fun newInstance() = APYPromotionFragment()
    }

    private lateinit var binding: FragmentApyPromotionBinding
    private lateinit var viewModel: PromotionViewModel
    var callbacks: APYPromotionCallbacks? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The model is scoped to the activity, so this fragment shares one PromotionViewModel
        // instance with the activity and its other fragments.
        viewModel = ViewModelProvider(requireActivity()).get(PromotionViewModel::class.java)
        binding = FragmentApyPromotionBinding.inflate(layoutInflater)

        // A completed promotion hides the graphs and shows the congratulations text. Otherwise the
        // reverse is shown.
        if (viewModel.isComplete) {
            binding.graphs.visibility = View.GONE
            binding.congratulationsTextContainer.visibility = View.VISIBLE
        } else {
            binding.graphs.visibility = View.VISIBLE
            binding.congratulationsTextContainer.visibility = View.GONE
        }

        // With no upper value only the lower one is shown. Otherwise the text reads "upper -
        // lower".
        val postLimitPpmRange = if (viewModel.postLimitUpperPPMDisplayable == null) viewModel.postLimitLowerPPMDisplayable else viewModel.postLimitUpperPPMDisplayable + " - " + viewModel.postLimitLowerPPMDisplayable

        // Text Onboarding APY
        binding.congratulationsText.text = getString(R.string.congratulations_promo, viewModel.balanceLimitDisplayable.dropLast(3))
        // dropLast(3) removes the last three characters of the limit text, so "1,000.00" becomes
        // "1,000". The same trim is reused for several labels below.
        binding.apyBodyText.text =
            getString( R.string.apy_promotion_body, viewModel.apyPPMDisplayable, viewModel.balanceLimitDisplayable.dropLast(3), viewModel.postLimitLowerPPMDisplayable )

        // The safe calls leave the view empty when no site profile or disclosures are loaded.
        binding.apyDisclosureText.text = DataManager.instance.siteProfile.value?.disclosures?.sixPercentPromoDisclosureDisplayable()
        binding.apyDisclosureText.handleUrlClicks(R.color.colorBrand) {
            // Clicking a malformed url does nothing.
            val uri = try { URI(it) } catch (e: URISyntaxException) { return@handleUrlClicks }
            NavigationManager.instance.navigateURI(requireContext(), uri)
        }

        // Balance Card Data
        binding.balanceAmountLabel.text = viewModel.accountBalanceDisplayable
        binding.balanceInterestLabel.text = viewModel.accountInterestDisplayable
        binding.balanceLimitText.text = viewModel.balanceLimitDisplayable
        binding.projectedInterestText.text = viewModel.projectedInterestDisplayable

        // First Graph Section
        binding.firstBalanceLimitText.text = getString(R.string.apy_first_1000, viewModel.balanceLimitDisplayable.dropLast(3))
        binding.firstBalanceLimitApy.text = viewModel.apyPPMDisplayable

        // Second Graph Section
        binding.aboveBalanceLimitText.text = getString(R.string.apy_above_1000, viewModel.balanceLimitDisplayable.dropLast(3))

        // Bottom Button
        binding.buttonContinue.text = getString(R.string.start_saving_toward_goal, viewModel.balanceLimitDisplayable.dropLast(3))
        // This is set after the button text, but it fills the second graph section.
        binding.aboveBalanceLimitApy.text = postLimitPpmRange


        // Listeners
        binding.apyFaqCard.setOnClickListener {
            onNavigateToFAQ()
        }

        binding.buttonContinue.setOnClickListener {
            onContinue()
        }

        // Animations
        val balance = viewModel.account?.balance?.toFloat() ?: 0.0f
        val limit = viewModel.balanceLimit.toFloat()
        // Gives the left bar's fill ratio. A balance of 500 against a limit of 1,000 gives 0.5,
        // and a missing account counts as a balance of 0.
        val balanceRatio = balance / limit
        // The ratio is capped at 0.95, so a balance of 2,000 against 1,000 draws at 0.95 rather
        // than 2.0.
        val leftAnim: ObjectAnimator = ObjectAnimator.ofFloat(binding.leftBar, "scaleY", 0f, balanceRatio.coerceAtMost(0.95f)).apply {
            duration = 300
            repeatCount = 0

        }
        leftAnim.start()

        // 1f capped at 0.95 is always 0.95, so the right bar always ends at that height.
        val rightAnim: ObjectAnimator = ObjectAnimator.ofFloat(binding.rightBar, "scaleY", 0f, 1f.coerceAtMost(0.95f)).apply {
            duration = 300
            repeatCount = 0

        }
        rightAnim.start()

        return binding.root
    }

    /**
     * Does nothing unless the host has set callbacks.
     */
    private fun onNavigateToFAQ() {
        callbacks?.onNavigateToFAQ()
    }

    private fun onContinue() {
        callbacks?.onContinue()
    }
}
