/*
 * Lets the user rename one account from the financial profile and reports the outcome through the
 * activity result. onCreate reads the id and type from the intent and looks the account up in the
 * data manager's current profile. processAccount then either shows an error dialog that closes the
 * screen or sets up the view. Update checks that the name is not empty, sends the linked type and
 * new name to the service, and finishes with RESULT_OK; back, toolbar navigation and cancel finish
 * with RESULT_CANCELED.
 */
package com.eltavo.app.modules.account

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import androidx.activity.addCallback
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityEditAccountBinding
import com.eltavo.app.interfaces.IAlertDialogCallback
import com.eltavo.app.interfaces.ValidationCallback
import com.eltavo.app.models.Account
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.RequiredFieldValidator
import com.eltavo.app.models.Validator
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.EditTextFocusChangeListener
import org.apache.commons.lang.StringUtils
import retrofit2.Call

class EditAccountActivity : BaseSecureActivity() {

    companion object {
        /**
         * Maximum number of characters the name field accepts, applied as an input length filter
         * in setupView.
         */
        private const val kAccountNameLength = 24

        /**
         * Only the id and type go into the intent, under the keys onCreate reads back, so the
         * account is looked up again from the profile rather than carried along.
         */
        fun createIntentWithBundle(context: Context, account: Account): Intent {
            val intent = Intent(context, EditAccountActivity::class.java)
            intent.putExtra("AccountId", account.accountId)
            intent.putExtra("AccountType", account.type)
            return intent
        }
    }

    private lateinit var binding: ActivityEditAccountBinding
    /**
     * Stays uninitialized when the lookup finds nothing, which is why processAccount checks
     * isInitialized before anything reads it.
     */
    private lateinit var account: Account

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityEditAccountBinding.inflate(layoutInflater)
        setContentView(binding.root)

        if (intent.hasExtra("AccountId")) {
            val accountId = intent.extras?.getString("AccountId")
            val accountType = intent.extras?.getInt("AccountType")

            // Leave the account unset when it is not found so that processAccount shows the error dialog
            AccountUtils.getAccount(dataManager.financialProfile.value, accountId!!, accountType)?.let {
                account = it
            }

            processAccount()
            // Registered only when the intent has an account id, so system back reports
            // RESULT_CANCELED to the caller.
            onBackPressedDispatcher.addCallback(this) {
                finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }

    private fun processAccount() {
        if (!::account.isInitialized) {
            AlertUtils.showInfoDialog(this, getString(R.string.error),
                getString(R.string.general_error_message), object : IAlertDialogCallback {
                    override fun didShowAlert() {}

                    override fun positiveButtonClicked(dialog: DialogInterface, which: Int) {
                        // Closes the screen once the error is acknowledged, since there is no
                        // account to edit.
                        finish()
                    }

                    override fun cancelButtonClicked(dialog: DialogInterface, which: Int) {}

                    override fun negativeButtonClicked(dialog: DialogInterface, which: Int) {}
                }
            )

        } else {
            setupView()
        }
    }

    private fun setupView() {
        setupToolbar(true)

        // Prefills the current name, and typed or pasted input is then capped at
        // kAccountNameLength characters.
        binding.activityEditAccountTextinputlayout.editText?.apply {
            setText(account.name)
            filters = arrayOf(InputFilter.LengthFilter(kAccountNameLength))
        }
        setToolbarTitle(R.string.update_account)
        toolbar()?.setNavigationOnClickListener {
            finishWithResult(Activity.RESULT_CANCELED)
        }
        binding.activityEditAccountUpdate.setOnClickListener { onClickedUpdate() }
        binding.activityEditAccountCancel.setOnClickListener { onClickedCancel() }

        // Attaches focus-change validation to the name field, using the required-field validator
        // built below.
        EditTextFocusChangeListener(
            binding.activityEditAccountTextinputlayout.editText!!, binding.activityEditAccountTextinputlayout,
            validator(R.string.empty_username), object : ValidationCallback {
                override fun onValidation(isValid: Boolean) {
                }
            })
    }

    private fun validator(resId: Int): Validator {
        val label = getString(R.string.account_name)
        return RequiredFieldValidator(null, label)
    }

    private fun onClickedCancel() {
        finishWithResult(Activity.RESULT_CANCELED)
    }

    private fun onClickedUpdate() {
        if (validate()) {
            makeUpdateAccountCall()
        }
    }

    private fun makeUpdateAccountCall() {
        // The request body carries the account's linked type along with the new name typed by the
        // user.
        val request: HashMap<String, Any> = HashMap()
        request["linked_type"] = account.linkedType!!
        request["name"] = binding.activityEditAccountEditText.text.toString()
        // Blocking refresh starts before the call, and each callback stops it before finishing or
        // handling the error.
        startBlockRefreshing()
        serviceCallManager.updateAccount(account.accountId, request,
            object : ServiceCallback<FinancialProfileResponse> {
                override fun onResponse(
                    call: Call<FinancialProfileResponse>,
                    response: FinancialProfileResponse,
                ) {
                    stopBlockRefreshing()
                    // RESULT_OK tells the caller that the name changed.
                    finishWithResult(Activity.RESULT_OK)
                }

                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    stopBlockRefreshing()
                    handleBasicException(t)
                }
            })
    }

    private fun validate(): Boolean {
        // An empty field fails and shows the layout error. Otherwise the error is cleared so that
        // an old message does not stay after the user corrects the name. For example, "" fails
        // while " " passes, since isEmpty does not trim.
        if (StringUtils.isEmpty(
                binding.activityEditAccountTextinputlayout.editText?.text.toString()
            )
        ) {
            binding.activityEditAccountTextinputlayout.error =
                getString(R.string.empty_account_name)
            return false
        }
        binding.activityEditAccountTextinputlayout.error = null
        return true
    }
}
