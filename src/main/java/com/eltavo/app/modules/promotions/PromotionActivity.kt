/*
 * Shows an APY savings promotion screen. It first fetches the promotion from the service and
 * stores it in PromotionViewModel. It then puts APYPromotionFragment in the container, but only
 * when the launching intent carried the APYPromotion flag. From there the user can push an FAQ
 * fragment onto the back stack or continue to TransferActivity with the promotion's account. The
 * title field follows the toolbar title across these screens, and the shared promotionCompleted
 * flag on dataManager switches the container to the congratulations screen.
 */
package com.eltavo.app.modules.promotions

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityPromotionBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.PromotionResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.promotions.fragments.APYCongratulationsFragment
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call

class PromotionActivity: BaseSecureActivity() {
    lateinit var binding: ActivityPromotionBinding
    private val faqViewModel by viewModels<FAQViewModel> { FAQViewModelFactory() }
    private val promotionViewModel by viewModels<PromotionViewModel> { PromotionViewModelFactory() }
    /**
     * Stays null unless promotionType is "APYPromotion", and then navigateToPromotion places
     * nothing in the container.
     */
    private var promotionFragment: BaseSecureFragment? = null
    /**
     * Holds either "APYPromotion" or null, and is set only from the intent extra in onCreate.
     */
    private var promotionType: String? = null
    private var title: String? = null
    private lateinit var resultLauncherMoneyMovementRequestCode : ActivityResultLauncher<Intent>

    companion object {
        const val TAG = "Promotion"

        fun intentWithBundle(context: Context): Intent {
            return Intent(context, PromotionActivity::class.java)
        }
    }

    private fun setupObservers() {
        // Goes to the congratulations screen only when the flag is true, the account is loaded and
        // the account has no goal. The flag is reset to false inside navigateToComplete, so the
        // next emission is false and does nothing.
        dataManager.promotionCompleted.observe(this) { completed ->
            if (completed && promotionViewModel.account != null && promotionViewModel.account?.getGoal() == null) {
                navigateToComplete()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupObservers()
        // The transfer result is not used here
        resultLauncherMoneyMovementRequestCode = registerForActivityResult(ActivityResultContracts.StartActivityForResult())
        {
        }
        binding = ActivityPromotionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // A missing extra defaults to false, which leaves promotionType null and the container
        // empty.
        if(intent.getBooleanExtra("APYPromotion" , false)) {
            promotionType = "APYPromotion"
        }
        setupToolbar(true)
        // The toolbar arrow and the system back callback below share this logic: pop one entry if
        // any exist, otherwise finish. Only the FAQ transaction adds to the back stack, so popping
        // returns to the promotion screen and its maximize_savings title.
        toolbar()?.setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                title = getString(R.string.maximize_savings)
                title?.let {
                    setToolbarTitle(it)
                }
            } else {
                finish()
            }
        }
        // Runs after setContentView so that binding.promotionContainer exists when setupView
        // replaces the fragment.
        getPromotion()
        onBackPressedDispatcher.addCallback(this) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
                title = getString(R.string.maximize_savings)
                title?.let {
                    setToolbarTitle(it)
                }
            } else {
                finish()
            }
        }
    }

    private fun getPromotion() {
        // Both onResponse and onFailure call stopBlockRefreshing, so the blocking indicator is
        // cleared on either outcome.
        startBlockRefreshing()
        dataManager.serviceCallManager.getPromotion( object: ServiceCallback<PromotionResponse> {
            override fun onResponse(
                call: Call<PromotionResponse>,
                response: PromotionResponse
            ) {
                // The promotion may be null when response.data is missing, and setupView still
                // runs in that case.
                promotionViewModel.setPromotion(response.data?.promotion)
                stopBlockRefreshing()
                setupView()
            }

            override fun onFailure(call: Call<PromotionResponse>, t: Throwable) {
                stopBlockRefreshing()
                handleBasicException(t)
            }
        })
    }

    private fun setupView() {
        // For example, promotionType "APYPromotion" gives the APY fragment with title
        // maximize_savings, while null gives no fragment and no title.
        promotionFragment = if(promotionType == "APYPromotion") {
            title = this.getString(R.string.maximize_savings)
            val apyPromotionFragment = APYPromotionFragment.newInstance()
            apyPromotionFragment.callbacks = object : APYPromotionCallbacks {
                override fun onContinue() {
                    onContinueSelect()
                }
                override fun onNavigateToFAQ() {
                    navigateToFAQ()
                }
            }
            apyPromotionFragment
        } else {
            null
        }
        initializeFAQ()
        navigateToPromotion()
    }

    private fun initializeFAQ() {
        // Six cards are built, each a list of [question, answer], and all start with collapsed =
        // false.
        faqViewModel.setCardData(listOf(
            FAQCardData(collapsed = false, listOf(this.getString(R.string.what_does_apy_mean_q), this.getString(R.string.what_does_apy_mean_a))),
            FAQCardData(collapsed = false, listOf(this.getString(R.string.associated_fees_q), this.getString(R.string.associated_fees_a))),
            FAQCardData(collapsed = false, listOf(this.getString(R.string.balance_limit_q), this.getString(R.string.balance_limit_a))),
            FAQCardData(collapsed = false, listOf(this.getString(R.string.can_i_withdraw_q), this.getString(R.string.can_i_withdraw_a))),
            FAQCardData(collapsed = false, listOf(this.getString(R.string.applicable_accounts_q), this.getString(R.string.applicable_accounts_a))),
            FAQCardData(collapsed = false, listOf(this.getString(R.string.minimum_balance_required_q), this.getString(R.string.minimum_balance_required_a))),
        ))
    }

    private fun navigateToPromotion() {
        title?.let {
            setToolbarTitle(it)
        }
        promotionFragment?.let {
            supportFragmentManager.beginTransaction().apply {
                replace(binding.promotionContainer.id, it)
            }.also {
                // commitAllowingStateLoss lets this run even if the network response arrives after
                // the activity state was saved, where commit() would throw.
                it.commitAllowingStateLoss()
            }
        }
    }

    private fun navigateToFAQ() {
        setToolbarTitle(R.string.faq)
        val faqFragment = FAQFragment.newInstance()
        faqFragment.setCallbacks(object : FAQCallbacks {
            override fun onSelectQuestion(row: Int) {
                faqViewModel.selectQuestion(row)
                // Refreshes only the tapped row, using the strings the view model returns after
                // selectQuestion updates it.
                faqFragment.adapter.updateCard(row, faqViewModel.getFAQCardStrings(row))
            }

            override fun getFAQCardStrings(row: Int): List<String> {
                return faqViewModel.getFAQCardStrings(row)
            }

            override fun getRowsToShow(): ArrayList<FAQRowType> {
                return faqViewModel.getRowsToShow()
            }
        })
        supportFragmentManager.beginTransaction().apply {
            // Added to the back stack so that back or the toolbar arrow pops to the promotion
            // fragment.
            replace(binding.promotionContainer.id, faqFragment).addToBackStack(getString(R.string.faq))
        }.also {
            it.commit()
        }
    }

    private fun navigateToComplete() {
        // Clears the shared flag first so the observer is not triggered again by the same
        // completion.
        dataManager.setPromotionCompleted(false)
        title = this.getString(R.string.congratulations)
        title?.let {
            setToolbarTitle(it)
        }
        val fragment = APYCongratulationsFragment.newInstance()
        supportFragmentManager.beginTransaction().apply {
            // Replaces the container without adding to the back stack, so the next back press pops
            // any earlier entry or finishes.
            replace(binding.promotionContainer.id, fragment)
        }.also {
            it.commit()
        }
    }

    private fun onContinueSelect() {
        val intent = Intent(this, TransferActivity::class.java)
        // Passes the account loaded from the promotion response, which may be null if the response
        // had none.
        intent.putExtra( "kToAccount", promotionViewModel.account)
        intent.putExtra("kIsPromotion", true)
        checkSession()
        // The launcher's callback is empty, so whatever TransferActivity returns is ignored.
        resultLauncherMoneyMovementRequestCode.launch(intent)
    }

}
