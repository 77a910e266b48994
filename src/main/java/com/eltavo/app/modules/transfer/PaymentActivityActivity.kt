/*
 * Shows payment activity, optionally for one Account. intentWithBundle stores that Account as a
 * parcelable extra under kToAccount, and onCreate reads it back. A PaymentActivityViewModel, built
 * from the base activity's service and data managers, is initialised in onCreate and cleaned up in
 * onDestroy. The account is passed to PaymentActivityFragment on first creation.
 */
package com.eltavo.app.modules.transfer

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.viewModels
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityPaymentActivityBinding
import com.eltavo.app.models.Account
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.transfer.fragments.PaymentActivityFragment

class PaymentActivityActivity : BaseSecureActivity() {

    private var account: Account? = null


    private val viewModel: PaymentActivityViewModel by viewModels {
        PaymentActivityViewModelFactory(serviceCallManager, dataManager)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding: ActivityPaymentActivityBinding = ActivityPaymentActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("kToAccount")) {
            // The typed getParcelableExtra overload exists from API 33. Older versions use the
            // deprecated form with a safe cast, which gives null for a value that is not an
            // Account.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                account = intent.getParcelableExtra("kToAccount", Account::class.java)
            } else {
                @Suppress("DEPRECATION")
                account = intent.getParcelableExtra<Parcelable>("kToAccount") as? Account
            }
        }

        setupToolbar(true)

        // With an account named Savings, the title is the payments string, then " - ", then
        // Savings.
        val title = if (account != null) {
            "${getString(R.string.payments)} - ${account?.name}"
        } else {
            getString(R.string.payment_activity_title)
        }

        setToolbarTitle(title)

        viewModel.init()

        if (savedInstanceState == null) {
            val fragment = PaymentActivityFragment.newInstance(account)
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.activity_transfer_activity_placeholder, fragment)
                .commit()
        }
    }

    override fun onDestroy() {
        // Runs on every destroy, including configuration changes where the view model survives and
        // init runs again in the next onCreate.
        viewModel.cleanup()
        super.onDestroy()
    }

    companion object {
        private const val TAG = "PaymentActivityActivity"

        fun intentWithBundle(context: Context, account: Account?): Intent {
            val intent = Intent(context, PaymentActivityActivity::class.java)

            // A null account adds no extra, so onCreate leaves account null and shows the generic
            // title.
            account?.let {
                intent.putExtra("kToAccount", it)
            }

            return intent
        }
    }

}
