/*
 * Shows the details of one transaction: amount, description, memo, date or hold status, a loan
 * breakdown for internal debt accounts, and check images that can be zoomed. A caller builds the
 * launch intent with intentWithBundle. onCreate then reads the account, transaction and dispute
 * feature back out of the extras and calls setupView, which fills the views and wires the click
 * handlers. Check images arrive through LiveData on TransactionDetailViewModel. Tapping an image
 * turns it into PNG bytes off the main thread and opens ImageZoomActivity.
 */
package com.eltavo.app.modules.transactions

import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityTransactionDetailBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.invisible
import com.eltavo.app.extensions.loadUrl
import com.eltavo.app.extensions.show
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.CustomFeatureManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Feature
import com.eltavo.app.models.Transaction
import com.eltavo.app.modules.account.ImageZoomActivity
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.ImageUtils
import com.eltavo.app.utils.SiteProfileUtils
import java.io.ByteArrayOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TransactionDetailActivity : BaseSecureActivity() {
    private lateinit var binding: ActivityTransactionDetailBinding
    private lateinit var transaction: Transaction
    private lateinit var account: Account
    private var disputeFeature: Feature? = null
    private var isExternal: Boolean = false
    private var isInternalDebtAccount: Boolean = false
    private var accountColor: Int = R.color.color_brand

    /**
     * The delegate builds the view model on first access, and its factory reads the lateinit
     * account and transaction. It must therefore not be touched until onCreate has assigned both;
     * setupView is the first place it is used.
     */
    private val transactionDetailViewModel: TransactionDetailViewModel by viewModels {
        TransactionDetailViewModelFactory(
            serviceCallManager,
            account,
            transaction
        )
    }

    companion object {
        @Suppress("ConstPropertyName")
        private const val kToAccount = "kToAccount"
        private const val kDispute = "dispute"
        private const val kTransaction = "Transaction"
        private const val kAccountColor = "kAccountColor"
        private const val kIsExternal = "kIsExternal"
        private const val kIsInternalDebtAccount = "kIsInternalDebtAccount"

        /**
         * The dispute extra is added only when disputeFeatureForAccount returns a feature, so its
         * absence is what later hides the dispute button. The provider colour and the two account
         * flags are computed here, at launch time, rather than in the activity.
         */
        fun intentWithBundle(
            context: Context,
            transaction: Transaction,
            account: Account,
            features: List<Feature>?,
            customFeatureManager: CustomFeatureManager
        ) =
            Intent(context, TransactionDetailActivity::class.java).apply {
                putExtra(kToAccount, account)
                putExtra(kTransaction, transaction)

                customFeatureManager.disputeFeatureForAccount(account, features)?.let {
                    putExtra(kDispute, it)
                }
                putExtra(
                    kAccountColor,
                    AccountUtils.getProviderPrimaryColor(context, account)
                )
                putExtra(kIsExternal, account.isExternalAccount())
                putExtra(kIsInternalDebtAccount, account.isInternalDebtAccount())
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityTransactionDetailBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // Extras
        if (this.intent.hasExtra(kToAccount)) {
            val extras = this.intent.extras
            // From API 33 onward the class-checked getParcelable overload is used; older releases
            // use the untyped call followed by a safe cast.
            this.account = (if (Build.VERSION.SDK_INT >= 33) {
                extras?.getParcelable(kToAccount, Account::class.java)
            } else {
                extras?.getParcelable<Parcelable>(kToAccount) as? Account
            }) as Account
        }
        if (this.intent.hasExtra(kTransaction)) {
            val extras = this.intent.extras
            this.transaction = (if (Build.VERSION.SDK_INT >= 33) {
                extras?.getParcelable(kTransaction, Transaction::class.java)
            } else {
                extras?.getParcelable<Parcelable>(kTransaction) as? Transaction
            }) as Transaction
        }
        // If no dispute extra was sent, disputeFeature stays null and setupView makes the dispute
        // button invisible.
        if (this.intent.hasExtra(kDispute)) {
            this.disputeFeature = if (Build.VERSION.SDK_INT >= 33) {
                this.intent.getParcelableExtra(kDispute, Feature::class.java)
            } else {
                this.intent.getParcelableExtra<Parcelable>(kDispute) as? Feature
            }
        }
        isExternal = intent.getBooleanExtra(kIsExternal, false)
        isInternalDebtAccount = intent.getBooleanExtra(kIsInternalDebtAccount, false)
        accountColor = intent.getIntExtra(kAccountColor, R.color.color_brand)

        // Without a transaction the screen has nothing to show. An info dialog is shown instead,
        // and only its positive button acts, by finishing the activity; the other callbacks do
        // nothing.
        if (!this::transaction.isInitialized) {
            AlertUtils.showInfoDialog(
                this,
                getString(R.string.error),
                getString(R.string.general_error_message),
                object : IAlertDialogCallback {
                    override fun positiveButtonClicked(dialog: DialogInterface?, which: Int) {
                        finish()
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface?, which: Int) {}

                    override fun didShowAlert() {}

                    override fun negativeButtonClicked(dialog: DialogInterface?, which: Int) {}
                }
            )
        } else {
            // setupView runs only when a site profile is already loaded; otherwise the inflated
            // layout stays unfilled.
            dataManager.siteProfile.value?.let {
                setupView()
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Logged on every resume, so returning from the zoom screen or a web search logs the view
        // again.
        ApptentiveManager.setEvent(ApptentiveEvents.ViewTransaction)
    }

    private fun setupView() {
        setupToolbar(true)
        setToolbarTitle(getString(R.string.transaction_detail))

        if (disputeFeature == null)
            binding.activityTransactionsDetailDisputeTransaction.invisible()
        else
            binding.activityTransactionsDetailDisputeTransaction.show()

        // Fill in data
        binding.activityTransactionsDetailAmount.text = transaction.amountDisplayable()
        binding.activityTransactionsDetailDescription.text = transaction.description

        val memo = transaction.memo
        // A null or empty memo collapses the row with GONE, so it takes no space.
        binding.activityTransactionsDetailMemo.visibility = if (!memo.isNullOrEmpty()) View.VISIBLE else View.GONE
        binding.activityTransactionsDetailMemo.text = transaction.memo

        // Hide help text if necessary
        transaction.amount?.let { amount ->
            if (amount > 0.0
                || transaction.isCheck == true
                || transaction.isTransfer
                || (transaction.description.isNullOrEmpty() && transaction.memo.isNullOrEmpty())
            ) {
                binding.activityTransactionsDetailWhatsThis.hide()
            }
        }
        // Pending takes priority over the date; the external and default branches produce the same
        // day text.
        val timeString = when {
            transaction.isPending == true -> {
                getString(R.string.pending)
            }
            isExternal -> {
                transaction.dayDisplayable()
            }
            else -> transaction.dayDisplayable()
        }
        binding.activityTransactionsDetailTime.text = timeString

        // Each breakdown row appears only when its component is non-null, so a transaction with
        // only a principal shows one row.
        if (isInternalDebtAccount) {
            // Show transaction breakdown for internal debt accounts
            transaction.principalAmount?.let {
                binding.activityTransactionsPrincipalAmount.show()
                binding.activityTransactionsPrincipalAmount.text = "Principal: ${transaction.principalAmountDisplayable()}"
            }
            transaction.interestAmount?.let {
                binding.activityTransactionsInterestAmount.show()
                binding.activityTransactionsInterestAmount.text = "Interest: ${transaction.interestAmountDisplayable()}"
            }
            transaction.feeAmount?.let {
                binding.activityTransactionsFeeAmount.show()
                binding.activityTransactionsFeeAmount.text = "Fees: ${transaction.feeAmountDisplayable()}"
            }
        }

        // Transaction available date if deposit on hold
        if (transaction.isOnHold) {
            binding.activityTransactionsDetailAmount.setTextColor(ContextCompat.getColor(this, R.color.colorWarningAccent))
            transaction.isOnHoldReleaseDateISO?.let { dateString ->
                try {
                    val displayDate = DateUtil.shortDashDateFormatter.parse(dateString)
                    displayDate?.let {
                        val dateText = DateUtil.monthDayFormatter.format(it)
                        binding.activityTransactionsDetailTime.text = getString(R.string.funds_available_on, dateText)
                    }
                } catch (_: Exception) {
                    // Silently ignore
                }
            }
        }

        // Search for what this transaction is
        binding.activityTransactionsDetailWhatsThis.setOnClickListener {
            dataManager.siteProfile.value?.let {
                SiteProfileUtils.showOpenUrlDisclosureAlert(this, it) { alert, _ ->
                    try {
                        alert.dismiss()

                        val searchIntent = Intent(Intent.ACTION_WEB_SEARCH)
                        searchIntent.putExtra(SearchManager.QUERY, transaction.description)
                        startActivity(searchIntent)
                    } catch (_: ActivityNotFoundException) {
                        // Silently ignore
                    }
                }
            }
        }
        // Evaluated once during setup, so every later tap on the dispute button takes the same
        // branch.
        val noop = customFeatureManager.isNoop(disputeFeature)

        binding.activityTransactionsDetailDisputeTransaction.setOnClickListener {
            if (noop)
                presentTBDAlert()
            else
                showDisputeFeature()
        }

        // Image container
        if (transaction.isCheck == true) {
            binding.frontImageContainer.show()
        }

        // When loading ends, only the spinner is hidden, so the front container stays visible for
        // the image or error that follows.
        transactionDetailViewModel.loadingImages.observe(this) {
            if (it) {
                binding.frontSpinner.show()
                binding.frontImageContainer.show()
            } else {
                binding.frontSpinner.hide()
            }
        }

        // A click listener is set on each non-null URL. Zoom opens only once a drawable has
        // loaded; a tap before that does nothing.
        transactionDetailViewModel.imageUrlFront.observe(this) {
            it?.let {
                binding.frontImageView.loadUrl(it)

                binding.frontImageView.setOnClickListener { _ ->
                    binding.frontImageView.drawable?.let { drawable ->
                        showImageZoom(drawable, true)
                    }
                }
            }
        }

        // The back container is shown only when a back URL is emitted, so transactions without one
        // never show it.
        transactionDetailViewModel.imageUrlBack.observe(this) {
            if (it != null) {
                binding.backImageContainer.show()
                binding.backImageView.loadUrl(it)

                binding.backImageView.setOnClickListener { _ ->
                    binding.backImageView.drawable?.let { drawable ->
                        showImageZoom(drawable, false)
                    }
                }
            }
        }

        // Errors are shown in the front container, making it visible even for a transaction that
        // is not a check.
        transactionDetailViewModel.loadingError.observe(this) {
            it?.let {
                binding.frontImageContainer.show()
                binding.frontError.text = it
                binding.frontError.show()
            }
        }

        checkSession()
    }

    // View Dispute Feature
    private fun showDisputeFeature() {
        disputeFeature?.let {
            startActivity(CustomFeatureActivity.intentWithBundle(this, it.id))
        }
    }

    /**
     * The bitmap conversion and PNG encoding run on the Default dispatcher to keep large images
     * off the main thread. PNG is lossless, so the quality value of 100 has no effect. Because the
     * work runs in lifecycleScope, it is cancelled if the activity is destroyed, and the zoom
     * screen is then never started.
     */
    private fun showImageZoom(drawable: Drawable, isFront: Boolean) {
        lifecycleScope.launch(Dispatchers.Default) {
            val bmp = ImageUtils.drawableToBitmap(drawable)
            val baos = ByteArrayOutputStream()
            bmp.compress(Bitmap.CompressFormat.PNG, 100, baos)

            // Starting the activity needs the main thread, so only the intent creation and launch
            // run here, with the finished byte array passed into the intent.
            withContext(Dispatchers.Main) {
                ImageZoomActivity.intentWithBundle(
                    this@TransactionDetailActivity,
                    baos.toByteArray(),
                    isFront
                ).let {
                    startActivity(it)
                }
            }
        }
    }
}
