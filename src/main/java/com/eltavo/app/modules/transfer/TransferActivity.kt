/*
 * Collects a transfer or payment form and passes it on for submission. onCreate reads an optional
 * payee, payment, goal, accounts and flags from the launching intent. It then waits for
 * dataManager's site profile before seeding TransferViewModel and building the list adapter. Edits
 * made in the list flow back through TransferAdapterCallbacks into the view model, and view model
 * changes reach the adapter through setupObservers. Submit launches TransferSubmitActivity, and an
 * OK result from it is passed on to this activity's caller before it finishes.
 */
package com.eltavo.app.modules.transfer

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.adapters.TransferAdapter
import com.eltavo.app.databinding.ActivityTransferBinding
import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payee
import com.eltavo.app.models.Payment
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.transfer.fragments.ACHLimitBottomSheet
import java.util.Date

class TransferActivity : BaseSecureActivity() {
    /**
     * Registered in onCreate, because registerForActivityResult must be called before the activity
     * is started; submit only launches it.
     */
    lateinit var resultLauncherTransferActivity: ActivityResultLauncher<Intent>

    private var payee: Payee? = null
    private var payment: Payment? = null
    private var goal: Goal? = null
    private var fromAccount: Account? = null
    private var toAccount: Account? = null
    private var recurring: Boolean = false
    /**
     * Forwarded to the submit screen as kIsPromotion.
     */
    internal var isPromotion: Boolean = false

    lateinit var binding: ActivityTransferBinding
    internal val viewModel: TransferViewModel by viewModels { TransferViewModelFactory() }
    private lateinit var recyclerView: RecyclerView
    private lateinit var recyclerAdapter: TransferAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTransferBinding.inflate(layoutInflater)
        setContentView(binding.root)
        this.setupToolbar(true)
        this.resultLauncherTransferActivity =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK) {
                    // getDoubleExtra and getLongExtra fall back to 0.0 and 0L, so these are null
                    // only when the result carries no intent; in that case an empty intent is
                    // returned below.
                    val amount = result.data?.getDoubleExtra("kAmount", 0.0)
                    val date = result.data?.getLongExtra("kDate", 0L)
                    val data = Intent()
                    amount?.let { _amount ->
                        date?.let { _date ->
                            data.putExtra("kAmount", _amount)
                            data.putExtra("kDate", _date)
                        }
                    }
                    setResult(RESULT_OK, data)
                    finish()
                } else if (result.resultCode == RESULT_CANCELED) {
                    setResult(RESULT_CANCELED)
                    if (result.data?.getBooleanExtra(
                            "kCanceledFlow",
                            false,
                        ) == true
                    ) {
                        finish()
                    }
                }
            }
        // With no extras every field keeps its null or false default. Each read uses the typed
        // getParcelable on API 33 and above, and a safe cast on older versions, so a value of the
        // wrong type becomes null.
        intent.extras?.let { bundle ->
            payee =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "Payee",
                        Payee::class.java,
                    )
                } else {
                    bundle.getParcelable<Parcelable>("Payee") as? Payee
                }
            payment =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "Payment",
                        Payment::class.java,
                    )
                } else {
                    bundle.getParcelable<Parcelable>("Payment") as? Payment
                }
            goal =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "kGoal",
                        Goal::class.java,
                    )
                } else {
                    bundle.getParcelable<Parcelable>("kGoal") as? Goal
                }
            toAccount =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "kToAccount",
                        Account::class.java,
                    )
                } else {
                    bundle.getParcelable<Parcelable>("kToAccount") as? Account
                }
            fromAccount =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "kFromAccount",
                        Account::class.java,
                    )
                } else {
                    bundle.getParcelable<Parcelable>("kFromAccount") as? Account
                }
            recurring = bundle.getBoolean("kRecurring", false)
            isPromotion = bundle.getBoolean("kIsPromotion", false)
        }
        // Set once before the profile arrives and again after initDataModel has run.
        title = viewModel.getTitle()
        recyclerView = binding.activityRecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        val siteProfile = dataManager.siteProfile
        // Null profiles are ignored. Each non-null profile reseeds the data model from the intent
        // values and builds a new adapter.
        siteProfile.observe(this) {
            it?.let { profile ->
                viewModel.initDataModel(
                    profile,
                    payee,
                    payment,
                    toAccount,
                    fromAccount,
                    recurring,
                    goal,
                )
                title = viewModel.getTitle()
                recyclerAdapter =
                    TransferAdapter(
                        this,
                        viewModel.dataModelValue,
                        dataManager,
                        profile,
                        object : TransferAdapterCallbacks {
                            override fun setTransferType(transferType: MoneyMovementFrequency) = viewModel.setTransferType(
                                transferType
                            )

                            override fun setFromAccount(account: Account) = viewModel.setFromAccount(
                                account
                            )

                            override fun setToAccount(account: Account) = viewModel.setToAccount(
                                account
                            )

                            // Forwards only when the selected payment option allows editing and
                            // the value has changed. For example, a row that reports 25.0 while
                            // the model already holds 25.0 does not call setAmount again.
                            override fun setAmount(amount: Double) {
                                if (viewModel.isEditableAmount(viewModel.dataModelValue.paymentOptionSelected)) {
                                    if (amount != viewModel.dataModelValue.amount) viewModel.setAmount(
                                        amount
                                    )
                                }
                            }

                            // Dates reach the view model as epoch milliseconds through Date.time.
                            override fun setDate(date: Date) = viewModel.setDate(date.time)
                            override fun setLastDate(lastDate: Date) = viewModel.setLastDate(lastDate.time)

                            override fun setPaymentOption(index: Int) = viewModel.setPaymentOption(
                                index
                            )

                            override fun setFrequency(frequency: TransferFrequency) =
                                viewModel.setFrequency(frequency)

                            override fun setNumTransfers(index: Int?) = viewModel.setNumTransfers(
                                    index,
                                )

                            override fun setUntilType(option: TransferUntil) =
                                viewModel.setUntilOption(option)

                            override fun setMemo(memo: String) = viewModel.setMemo(memo)

                            override fun submit() {
                                // Focus moves to the list before dataModelValue is read for the
                                // submit intent.
                                binding.activityRecyclerView.requestFocus()
                                // Built from the current dataModelValue. Launching through the
                                // registered launcher sends the outcome back to the result
                                // callback in onCreate.
                                val intent =
                                    TransferSubmitActivity.intentWithBundle(
                                        this@TransferActivity,
                                        viewModel.dataModelValue,
                                    )
                                intent.putExtra("kIsPromotion", isPromotion)
                                resultLauncherTransferActivity.launch(intent)
                            }

                            override fun addExternalAccount() = this@TransferActivity.addExternalAccount()

                            override fun showACHLimits() = this@TransferActivity.showACHLimits()
                        },
                    )
                recyclerView.adapter = recyclerAdapter
                setupObservers()
            }
        }
        // Defaults to canceled, so leaving without submitting reports RESULT_CANCELED; the OK
        // branch above replaces this result.
        setResult(RESULT_CANCELED)
    }

    /**
     * Must run only after recyclerAdapter is assigned, because the dataModel observer uses that
     * lateinit field, and reading it earlier throws UninitializedPropertyAccessException.
     */
    private fun setupObservers() {
        val dataModel = viewModel.dataModel
        dataModel.observe(this) {
            // The adapter receives a copy of the model together with the row list the view model
            // has derived.
            recyclerAdapter.update(viewModel.adapterRows, it.copy())
        }
        val financialProfile = dataManager.financialProfile
        // Any change to the financial profile makes the view model rebuild its account lists.
        financialProfile.observe(this) {
            viewModel.updateAccountsLists()
        }
    }

    internal fun addExternalAccount() {
        openPlaidLinkActivity(null, PlaidLinkMode.Link)
    }

    internal fun showACHLimits() {
        // No sheet is shown until the form has a date. The sheet receives that date along with
        // false.
        val formDate = viewModel.dataModelValue.date ?: return
        val bottomSheet = ACHLimitBottomSheet.newInstance(false, formDate)
        bottomSheet.show(supportFragmentManager, "ACHLimits")
    }
}
