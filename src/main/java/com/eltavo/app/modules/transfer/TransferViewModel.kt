/*
 * Drives a transfer or payment form: one mutable TransferDataModel holds every choice, and this
 * ViewModel fills it, changes it and publishes it. initDataModel seeds the model from an existing
 * payment, then from navigation arguments, then derives account lists, a default date, frequency
 * options and the payment-options request. Each public setter changes the shared model in place
 * and ends with updateDataModel, which rebuilds adapterRows and posts the same instance through
 * LiveData. The model computes the date-picker window from the site profile's payment rules,
 * checks its own validity and writes itself to a Parcel field by field in a fixed order.
 */
package com.eltavo.app.modules.transfer

import android.os.Parcel
import android.os.Parcelable

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.MoneyMovement
import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payee
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentOption
import com.eltavo.app.models.PaymentOptionData
import com.eltavo.app.models.PaymentOptionsResponse
import com.eltavo.app.models.PaymentOptionsRules
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.StepUpData
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.SiteProfileUtils
import com.eltavo.app.viewmodels.BaseViewModel

import java.util.Date

import retrofit2.Call
import kotlinx.parcelize.parcelableCreator

/**
 * Call initDataModel before any other method: updateDates and the payment-options callback use
 * siteProfile with !!, which throws until initDataModel has stored a profile.
 */
class TransferViewModel : BaseViewModel() {
    private var dataManager: DataManager = DataManager.instance
    /**
     * This instance is never replaced. The LiveData and dataModelValue both expose this same
     * object, so observers see in-place changes even before a post arrives.
     */
    private val transferDataModel: TransferDataModel = TransferDataModel()
    private var siteProfile: SiteProfile? = null
    /**
     * Seeded with the model, so an observer gets a value as soon as it subscribes, before any
     * setter has posted.
     */
    private val _dataModel = MutableLiveData(transferDataModel)
    val dataModel: LiveData<TransferDataModel>
        get() = _dataModel

    /**
     * Reads the live model directly, without waiting for a queued postValue to be delivered.
     */
    val dataModelValue: TransferDataModel
        get() = transferDataModel

    /**
     * The ordered list of rows the screen shows. It is replaced on every initDataModel and
     * updateDataModel call and never edited in place.
     */
    var adapterRows: ArrayList<TransferRowType> = arrayListOf()

    /**
     * Used only by fetchPaymentOptions.
     */
    private var serviceCallManager: ServiceCallManager = ServiceCallManager.getInstance(dataManager)

    /**
     * Steps run in a fixed order: recurring flag, then payment fields (edit mode), then navigation
     * arguments, which override the payment's accounts, then derived lists, default date,
     * frequencies and options. This method sets adapterRows but posts nothing itself. Only the
     * asynchronous payment-options callback posts later.
     */
    fun initDataModel(
        siteProfile: SiteProfile,
        payee: Payee?,
        payment: Payment?,
        toAccount: Account?,
        fromAccount: Account?,
        recurring: Boolean? = null,
        goal: Goal? = null
    ) {
        // A null recurring argument leaves transferType at the model's OneTime default.
        recurring?.let {
            val frequency = if (it) {
                MoneyMovementFrequency.Recurring
            } else {
                MoneyMovementFrequency.OneTime
            }
            transferDataModel.transferType = frequency
            // A form opened recurring starts from the defaults that switching to recurring gives,
            // as its frequency and until rows show them
            if (it) {
                transferDataModel.frequency = TransferFrequency.MONTHLY.id
                transferDataModel.until = TransferUntil.I_CANCEL
            }
        }
        // Stored before the payment block because isCustomPaymentOption returns false while
        // siteProfile is null, which would skip saving customAmount.
        this.siteProfile = siteProfile
        // Initialize from payment data if provided (edit mode)
        payment?.let {
            transferDataModel.fromAccountID = it.fromAccountId
            transferDataModel.toAccountID = it.toAccountId
            // A null payment amount becomes 0.0, and the custom-amount check below skips it
            // because it needs an amount above zero.
            transferDataModel.amount = it.amount?.toDouble() ?: 0.0
            transferDataModel.paymentOptionSelected = it.paymentOption
            // Save custom amount for the custom payment option
            if (isCustomPaymentOption(transferDataModel.paymentOptionSelected) && transferDataModel.amount > 0) {
                // getPaymentOptionAmount returns customAmount for editable options, so an edited
                // payment keeps its amount once the options response arrives.
                transferDataModel.customAmount = transferDataModel.amount
            }
            transferDataModel.frequency = it.frequency
            // Computed early with the payment's selected option. It is computed again after the
            // navigation arguments may change the destination.
            getFrequencies()
            // If the payment has no next date, the default-date step further down fills it in.
            transferDataModel.date = it.nextDateMillis
            transferDataModel.lastDate = it.lastDateMillis
            transferDataModel.numberOfRunsLimit = it.numberOfRunsLimit
            transferDataModel.firstDayOfMonth = it.firstDayOfMonth
            transferDataModel.secondDayOfMonth = it.secondDayOfMonth
            transferDataModel.paymentId = it.paymentId

            transferDataModel.payeeNameDisplayable = payee?.nameDisplayable()
            transferDataModel.memo = it.memo

            // Derive transferType from frequency
            transferDataModel.transferType = if (transferDataModel.frequency == 0) {
                // A stored frequency of 0 counts as one-time. This overrides any transferType set
                // earlier from the recurring argument.
                MoneyMovementFrequency.OneTime
            } else {
                MoneyMovementFrequency.Recurring
            }

            // Derive until from lastDateMillis / numberOfRunsLimit
            transferDataModel.until = if (transferDataModel.transferType == MoneyMovementFrequency.OneTime) {
                // lastDate takes precedence over numberOfRunsLimit, and a null or zero limit means
                // I_CANCEL. Example: lastDate null and limit 3 gives NUM_TRANSFERS.
                TransferUntil.NONE
            } else if (transferDataModel.lastDate != null) {
                TransferUntil.END_DATE
            } else if ((transferDataModel.numberOfRunsLimit ?: 0) > 0) {
                TransferUntil.NUM_TRANSFERS
            } else {
                TransferUntil.I_CANCEL
            }
        }

        // Initialize from navigation params
        if (toAccount != null) {
            // A destination passed in navigation replaces the payment's toAccountId.
            transferDataModel.toAccountID = toAccount.accountId
            transferDataModel.isPayeePayment = false
            if (goal != null) {
                // A goal counts only when a destination account comes with it. A goal without
                // toAccount leaves paymentType unchanged.
                transferDataModel.paymentType = PaymentType.Goal
            }
        }
        // Assigned even when payee is null, so a missing payee clears any earlier value.
        transferDataModel.payee = payee
        if (payee != null) {
            transferDataModel.isPayeePayment = true
            transferDataModel.paymentType = PaymentType.P2P
            transferDataModel.payee = payee
            transferDataModel.payeeId = payee.payeeId
            transferDataModel.payeeNameDisplayable = payee.nameDisplayable()
            // A payee destination replaces any account destination set earlier, whether from the
            // payment or from navigation.
            transferDataModel.toAccountID = null
        }
        if (fromAccount != null) {
            // A source passed in navigation replaces the payment's fromAccountId.
            transferDataModel.fromAccountID = fromAccount.accountId
        }

        // Populate account lists
        transferDataModel.fromAccountsList = if (transferDataModel.paymentType == PaymentType.P2P) {
            // A P2P source list depends on the payee. Otherwise the source list is filtered by the
            // chosen destination and the destination list by the chosen source.
            // updateAccountsLists and setToAccount repeat this logic.
            AccountUtils.transferP2PFromAccounts(dataManager.financialProfile.value, transferDataModel.payee)
        } else {
            AccountUtils.transferFromAccounts(
                dataManager.financialProfile.value,
                AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID)
            )
        }
        transferDataModel.toAccountsList = AccountUtils.transferToAccounts(
            dataManager.financialProfile.value,
            AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.fromAccountID)
        )

        // The default is the earliest selectable day. It runs after transferType, paymentType and
        // both accounts are final, because dateInfo's start depends on all of them.
        if (transferDataModel.date == null) {
            transferDataModel.date = getPickerDates(siteProfile).first.time
        }

        // Run again because the destination, and with it isPayment, may have changed since the
        // first call.
        getFrequencies()

        if (transferDataModel.isPayment()) {
            // Asynchronous: the callback fills paymentOptionList and then calls updateDataModel on
            // its own.
            fetchPaymentOptions()
        }

        // Rows are computed without posting. The LiveData keeps its initial value until a setter
        // or the callback posts.
        adapterRows = getRowsToShow()
    }

    /**
     * Every setter ends here. postValue may be called off the main thread, and several posts
     * before the main thread runs deliver only the last value.
     */
    fun updateDataModel() {
        adapterRows = getRowsToShow()
        _dataModel.postValue(transferDataModel)
    }

    /**
     * Brings date and lastDate back inside the picker window after a change that can move it:
     * transfer type, source or destination.
     */
    private fun updateDates() {
        val (startDate, endDate, blockedDays) = getPickerDates(siteProfile!!)

        // Validate start date
        transferDataModel.date?.let { selectedDate ->
            if (blockedDays.contains(DateUtil.localToGMTNoon(selectedDate))) {
                // Blocked days are stored as GMT-noon values, so the selected date is converted
                // the same way before the lookup.
                transferDataModel.date = null
            }
            // Each check tests the captured selectedDate, not the field as it stands after the
            // check above. A date before the window start is raised to the start.
            if (startDate.time > selectedDate) {
                transferDataModel.date = startDate.time
            }
            // dateInfo as shown always returns a non-null end date, so the 0L fallback is not
            // reached through getPickerDates.
            if (selectedDate > (endDate?.time ?: 0L)) {
                transferDataModel.date = null
            }
            // Recomputed after the date settles, because isToday depends on the final date.
            updateIsToday()
        }

        // Validate last date
        transferDataModel.lastDate?.let { lastDate ->
            if (startDate.time > lastDate) {
                // A last date before the window start becomes start plus one day (86,400,000 ms),
                // so it lands after the first run.
                transferDataModel.lastDate = startDate.time + (1000 * 60 * 60 * 24)
            }
            if (lastDate > (endDate?.time ?: 0L)) {
                // A last date past the window end is pulled back to the end.
                transferDataModel.lastDate = endDate?.time
            }
        }
    }

    /**
     * True only for a date that is today on an internal transfer. With a null date the previous
     * flag is kept.
     */
    private fun updateIsToday() {
        transferDataModel.date?.let {date->
            transferDataModel.isToday=DateUtil.isToday(date) && transferDataModel.isPaymentInternal()
        }
    }

    /**
     * Recomputes both lists from the current IDs, then posts.
     */
    fun updateAccountsLists() {
        transferDataModel.fromAccountsList = if (transferDataModel.paymentType == PaymentType.P2P) {
            AccountUtils.transferP2PFromAccounts(dataManager.financialProfile.value, transferDataModel.payee)
        } else {
            AccountUtils.transferFromAccounts(
                dataManager.financialProfile.value,
                AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID)
            )
        }
        transferDataModel.toAccountsList = AccountUtils.transferToAccounts(
            dataManager.financialProfile.value,
            AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.fromAccountID)
        )
        updateDataModel()
    }

    /**
     * Example: an A2A one-time internal transfer with a non-zero amount gives TransferType,
     * FromAccount, ToAccount, Amount, Date, Memo, Continue, plus the ACH rows when their
     * conditions hold.
     */
    private fun getRowsToShow(): ArrayList<TransferRowType> {
        val list = arrayListOf<TransferRowType>()

        // Top rows based on payment type
        when (transferDataModel.paymentType) {
            // P2P and A2A start with a TransferType row. Goal has no such row, so its type can't
            // be changed on this screen.
            PaymentType.P2P -> list.addAll(
                listOf(
                    TransferRowType.TransferType,
                    TransferRowType.FromAccount,
                    TransferRowType.ToPayee,
                    TransferRowType.Amount
                )
            )
            PaymentType.A2A -> list.addAll(
                listOf(
                    TransferRowType.TransferType,
                    TransferRowType.FromAccount,
                    TransferRowType.ToAccount,
                    TransferRowType.Amount
                )
            )
            PaymentType.Goal -> list.addAll(
                listOf(
                    TransferRowType.FromAccount,
                    TransferRowType.ToAccount,
                    TransferRowType.Amount
                )
            )
        }

        // Remove Amount if it can't be displayed or payment options are missing
        if (transferDataModel.amountDisplayable(siteProfile, false) == null ||
            (transferDataModel.isPayment() && transferDataModel.paymentOptionList.isNullOrEmpty())
        ) {
            // Amount is hidden when amountDisplayable returns null for the form (a recurring
            // credit-card payment with a fixed option). It is also hidden for payments until
            // fetchPaymentOptions has filled the option list.
            list.remove(TransferRowType.Amount)
        }

        // Payment options if payment
        if (transferDataModel.isPayment() && transferDataModel.fromAccountID!=null) {
            // Index 3 falls right after the destination row, or at the end when the list is
            // shorter. Example: A2A without Amount gives [TransferType, FromAccount, ToAccount,
            // PaymentOptions]. Goal with Amount gives [FromAccount, ToAccount, Amount,
            // PaymentOptions].
            list.add(minOf(3, list.size), TransferRowType.PaymentOptions)
        }

        if (transferDataModel.transferType == MoneyMovementFrequency.Recurring) {
            // Frequency goes before Date. Until and its detail row come after Date.
            list.add(TransferRowType.Frequency)
        }
        list.add(TransferRowType.Date)
        if (transferDataModel.transferType == MoneyMovementFrequency.Recurring) {
            list.add(TransferRowType.Until)
            when (transferDataModel.until) {
                // Only NUM_TRANSFERS and END_DATE have a detail row. I_CANCEL and NONE add
                // nothing.
                TransferUntil.NUM_TRANSFERS -> list.add(TransferRowType.NumberOfTransfers)
                TransferUntil.END_DATE -> list.add(TransferRowType.LastDate)
                else -> {}
            }
        }

        // Memo and the two ACH notices depend only on the model's own checks, evaluated on every
        // rebuild.
        if (transferDataModel.showMemo()) {
            list.add(TransferRowType.Memo)
        }
        if (transferDataModel.showACHHoldMessage()) {
            list.add(TransferRowType.ACHHoldMessage)
        }
        if (transferDataModel.showACHLimitMessage()) {
            list.add(TransferRowType.ACHLimitMessage)
        }

        // Continue is always the last row.
        list.add(TransferRowType.Continue)

        return list
    }

    /**
     * Precedence: editing (paymentId set) comes first, showing edit_payment for a debt destination
     * or edit_transfer otherwise. Then a payee, then a debt destination, then a cash-advance or
     * line-of-credit source, and finally the generic transfer title.
     */
    fun getTitle(): String {
        PFApplication.context?.let { context ->
            if (transferDataModel.paymentId!=null) {
                val toAccountName = AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID)
                if (toAccountName?.isDebtAccount() == true) {
                    return context.getString(R.string.edit_payment)
                } else {
                    return context.getString(R.string.edit_transfer)
                }
            }
            else if (transferDataModel.payeeId != null) {
                return context.getString(R.string.pay_a_person)
            } else if (transferDataModel.toAccountID != null) {
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID)
                if (toAccount?.isDebtAccount() == true) {
                    return context.getString(R.string.make_payment)
                }
            }
            // Reached when there is no payee and the destination is missing or is not a debt
            // account.
            if (transferDataModel.fromAccountID != null) {
                val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.fromAccountID)
                if (fromAccount?.hasCashAdvance() == true) {
                    return context.getString(R.string.cash_advance)
                } else if (fromAccount?.hasLineOfCredit() == true) {
                    return context.getString(R.string.access_line_of_credit)
                }
            }
            return context.getString(R.string.title_transfer_money)
        }
        // Returned only when PFApplication.context is null.
        return ""
    }

    /**
     * Returns the first selectable day, the last selectable day and the blocked days, all from the
     * model's current type and accounts.
     */
    private fun getPickerDates(siteProfile: SiteProfile): Triple<Date, Date?, List<Long>> {
        return transferDataModel.dateInfo(siteProfile)
    }

    /**
     * The options depend on Payment versus A2A and on the selected payment option, so this runs
     * after any change to the destination, the source or the option.
     */
    private fun getFrequencies() {
        val frequencys = TransferFrequency.values(
            if (transferDataModel.isPayment()) MoneyMovement.Payment else MoneyMovement.A2A,
            transferDataModel.paymentOptionSelected
        )

        // An empty result leaves the previous options in place. ONE_TIME is left out because
        // setTransferType writes ONE_TIME.id itself.
        if (frequencys.size > 0) {
            transferDataModel.frequencyOptionsList = frequencys.filter {
                it != TransferFrequency.ONE_TIME
            }
        }
    }

    /**
     * Needs both account IDs and otherwise returns without any change. The request also says
     * whether the transfer is recurring, so callers change transferType before calling this.
     */
    private fun fetchPaymentOptions() {
        // Ensure we have the necessary account data
        if (transferDataModel.toAccountID == null) {
            return
        }
        if (transferDataModel.fromAccountID == null){
            return
        }
        // Captured before the request. If a selection exists when the response arrives, this
        // captured value is written back.
        val originalPaymentOption = transferDataModel.paymentOptionSelected
        // Cleared at once so getRowsToShow hides Amount until the response arrives. This line does
        // not post; the caller's updateDataModel does.
        transferDataModel.paymentOptionList = emptyList()
        serviceCallManager.getPaymentOptions(
            PaymentOptionData(
                transferDataModel.toAccountID!!,
                transferDataModel.fromAccountID!!,
                transferDataModel.transferType == MoneyMovementFrequency.Recurring
            ),
            object : ServiceCallback<PaymentOptionsResponse> {
                // Delegates the step-up challenge to ServiceCallback's default handling without
                // changing the model.
                override fun onChallenge(call: Call<PaymentOptionsResponse>, data: StepUpData) {
                    super.onChallenge(call, data)
                }

                override fun onResponse(
                    call: Call<PaymentOptionsResponse>,
                    response: PaymentOptionsResponse
                ) {
                    // When the status is not successful or no options come back, nothing changes
                    // and nothing is posted, so the list stays empty and Amount stays hidden.
                    if (response.operationStatus?.isSuccessful() == true) {
                        // Check if the response contains payment options
                        if (response.paymentOptionsData?.paymentOptions != null) {
                            // Filter to only include valid payment options
                            transferDataModel.paymentOptionList = SiteProfileUtils.validPaymentOptions(siteProfile!!,response.paymentOptionsData?.paymentOptions ?: listOf())

                            // If the site profile filters out every option, the selection is left
                            // as it is, but the post below still runs.
                            if (transferDataModel.paymentOptionList.isNotEmpty()) {
                                if (transferDataModel.paymentOptionSelected == null) {
                                    // Select the first payment option by default only if none is selected
                                    val firstOption = transferDataModel.paymentOptionList.first()
                                    // Prefer the custom payment option when an amount is already set
                                    transferDataModel.paymentOptionSelected = if (transferDataModel.amount!=0.0) {
                                        // With an amount already set, such as in edit mode, the
                                        // custom option is preferred. For the amount below, an
                                        // editable option returns customAmount while a fixed one
                                        // takes firstOption.amount. Example: custom selected with
                                        // customAmount 50.0 gives amount 50.0.
                                        val customOption = transferDataModel.paymentOptionList.firstOrNull {
                                            isCustomPaymentOption(it.paymentOption)
                                        }
                                        customOption?.paymentOption?: firstOption.paymentOption
                                    } else {
                                        firstOption.paymentOption
                                    }

                                    //update amount for selected payment option
                                    transferDataModel.amount = getPaymentOptionAmount(
                                        defaultAmount = firstOption.amount
                                    )
                                } else {
                                    // Restore the original payment option selection
                                    transferDataModel.paymentOptionSelected = originalPaymentOption

                                    //update amount for selected payment option
                                    transferDataModel.amount = getPaymentOptionAmount()
                                }
                            }
                            // One post for the whole response, covering the new list, selection
                            // and amount.
                            updateDataModel()
                        }
                    }
                }

                // Same end state as an empty response, except that this path posts, so the rows
                // refresh with Amount hidden for payments.
                override fun onFailure(call: Call<PaymentOptionsResponse>, t: Throwable) {
                    // On failure no payment options are offered
                    transferDataModel.paymentOptionList= emptyList()
                    updateDataModel()
                }
            }
        )


    }

    /**
     * The default paymentOption is read when the call is made. An editable option returns
     * customAmount. Otherwise the function returns defaultAmount if given, else the listed amount
     * for that option id, else 0.0. Example: fixed option 2 listed at 25.0 with no default gives
     * 25.0.
     */
    private fun getPaymentOptionAmount(paymentOption: Int? = transferDataModel.paymentOptionSelected,
                                      defaultAmount: Double? = null): Double {
        return if (isEditableAmount(paymentOption)) {
            transferDataModel.customAmount
        } else {
            if (defaultAmount == null) {
                val option = transferDataModel.paymentOptionList.firstOrNull {
                    paymentOption != null && it.paymentOption == paymentOption
                }
                option?.amount ?: 0.0
            } else {
                defaultAmount
            }
        }
    }

    // Setters update values and push to model

    fun setTransferType(newTransferType: MoneyMovementFrequency) {
        // Frequencies are computed again before the recurring fields are reset, so the options
        // match the current payment kind.
        transferDataModel.transferType = newTransferType
        getFrequencies()
        // Setting until to NONE makes setValidity skip the END_DATE and NUM_TRANSFERS checks, and
        // clearing the limits stops them from being parceled or shown.
        if (newTransferType == MoneyMovementFrequency.OneTime) {
            transferDataModel.frequency = TransferFrequency.ONE_TIME.id
            transferDataModel.until = TransferUntil.NONE
            transferDataModel.numberOfRunsLimit = null
            transferDataModel.lastDate = null
        } else {
            // If switching from one-time to recurring, default to monthly
            if (transferDataModel.frequency == TransferFrequency.ONE_TIME.id) {
                transferDataModel.frequency = TransferFrequency.MONTHLY.id
            }
            // A choice the user made earlier (I_CANCEL, END_DATE or NUM_TRANSFERS) is kept when
            // switching back to recurring.
            if (transferDataModel.until == TransferUntil.NONE) {
                transferDataModel.until = TransferUntil.I_CANCEL
            }
        }
        // dateInfo uses different start rules for one-time and recurring transfers, so the chosen
        // dates are clamped again after the type changes.
        updateDates()
        updateDataModel()
    }

    /**
     * Only the destination list is rebuilt here. The source list stays filtered by the current
     * destination.
     */
    fun setFromAccount(account: Account) {
        // Set the from account ID directly from the passed account
        transferDataModel.fromAccountID = account.accountId

        // Update "to" account options based on the new "from" account
        transferDataModel.toAccountsList = AccountUtils.transferToAccounts(
            dataManager.financialProfile.value,
            AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.fromAccountID)
        )

        // The source affects isPayment only through the destination, but the frequencies are
        // refreshed with the current option.
        getFrequencies()

        // If we have both accounts, try to fetch payment options
        if (transferDataModel.toAccountID != null &&
            AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID) != null
        ) {
            // Options are requested only when the destination resolves to a known account. A
            // non-payment destination drops any earlier option.
            if (transferDataModel.isPayment()) {
                // Fetch payment options from the API
                fetchPaymentOptions()
            } else {
                transferDataModel.paymentOptionSelected= null
                transferDataModel.paymentOptionList = emptyList()
            }
        }

        // Whether the source is external changes the picker window, so dates are clamped again. A
        // fetch started above posts again when it completes.
        updateDates()
        updateDataModel()
    }

    /**
     * Unlike setFromAccount, this clears the options whenever the source is missing, even for a
     * payment destination.
     */
    fun setToAccount(account: Account) {
        transferDataModel.toAccountID = account.accountId
        transferDataModel.fromAccountsList = if (transferDataModel.paymentType == PaymentType.P2P) {
            AccountUtils.transferP2PFromAccounts(dataManager.financialProfile.value, transferDataModel.payee)
        } else {
            AccountUtils.transferFromAccounts(
                dataManager.financialProfile.value,
                AccountUtils.getAccount(dataManager.financialProfile.value,transferDataModel.toAccountID)
            )
        }
        // A new destination can switch between Payment and A2A, which changes the frequency set.
        getFrequencies()
        // If we have both accounts and this is a payment, fetch payment options
        if (transferDataModel.fromAccountID != null && transferDataModel.isPayment()) {
            // Fetch payment options from the API
            fetchPaymentOptions()
        } else {
            // The selection is dropped along with the list, so a later fetch starts with no
            // selection and picks a default.
            transferDataModel.paymentOptionSelected= null
            transferDataModel.paymentOptionList = emptyList()
        }

        // Clamping runs before the post so observers never see a date outside the new window.
        updateDates()
        updateDataModel()
    }

    /**
     * value is a position in paymentOptionList, not an option id. A position outside the list
     * throws IndexOutOfBoundsException.
     */
    fun setPaymentOption(value: Int) {
        // Set the selected payment option from the index
        val option = transferDataModel.paymentOptionList[value]
        // The option id is stored, and isEditableAmount and getPaymentOptionAmount work with that
        // id.
        transferDataModel.paymentOptionSelected = option.paymentOption

        //update amount for selected payment option
        transferDataModel.amount = getPaymentOptionAmount(
            defaultAmount = option.amount
        )

        // The frequency options depend on the selected payment option.
        getFrequencies()
        updateDataModel()
    }

    /**
     * No range check here. setValidity rejects zero or negative amounts where an amount is
     * required.
     */
    fun setAmount(amount: Double) {
        transferDataModel.amount = amount

        // Save custom amount for editable payment options
        if (isEditableAmount(transferDataModel.paymentOptionSelected)) {
            // Kept only for editable options, so choosing a fixed option and then switching back
            // restores this value through getPaymentOptionAmount.
            transferDataModel.customAmount = amount
        }

        updateDataModel()
    }

    // Shared helper to check if a payment option supports editable amounts
    fun isEditableAmount(paymentOptionIndex: Int?): Boolean {
        // Use the site profile to check if the amount is editable
        return siteProfile?.let {
            // Before initDataModel stores a profile, this treats every option as editable, so
            // setAmount and getPaymentOptionAmount use customAmount.
            SiteProfileUtils.paymentOptionEditableAmount(it, paymentOptionIndex)
        } ?: true // Default to true if site profile is not available
    }

    // Shared helper to check if a payment option is the custom/editable option
    fun isCustomPaymentOption(paymentOptionIndex: Int?): Boolean {
        // The option must be editable and its description must be exactly "Custom"
        // (case-sensitive). Without a site profile the result is false.
        return siteProfile?.let {
            isEditableAmount(paymentOptionIndex) &&
            SiteProfileUtils.paymentOptionDescription(it, paymentOptionIndex) == "Custom"
        } ?: false
    }

    /**
     * The new date is not checked against the window here. Only setValidity checks that date
     * later.
     */
    fun setDate(date: Long) {
        transferDataModel.date = date
        // Reset last date if it's before the new start date
        transferDataModel.lastDate?.let {
            // A last date equal to the new date is kept here, but setValidity rejects it because
            // END_DATE needs a last date strictly after the start.
            if (it < (transferDataModel.date ?: 0L)) {
                transferDataModel.lastDate = null
            }
        }
        // isToday is recomputed before posting, because the date it depends on just changed.
        updateIsToday()
        updateDataModel()
    }

    /**
     * Clears whatever the new choice makes irrelevant, so setValidity and the parcel never carry a
     * stale limit or end date.
     */
    fun setUntilOption(option: TransferUntil) {
        transferDataModel.until = option

        // Reset dependent fields
        when (transferDataModel.until) {
            TransferUntil.I_CANCEL -> {
                transferDataModel.numberOfRunsLimit = null
                transferDataModel.lastDate = null
            }
            TransferUntil.NUM_TRANSFERS -> {
                transferDataModel.lastDate = null
                // Ensure numberOfRunsLimit has a default
                transferDataModel.numberOfRunsLimit = transferDataModel.numberOfRunsLimit ?: 1
            }
            TransferUntil.END_DATE -> {
                // An existing lastDate is kept. If there is none, setValidity fails until
                // setLastDate supplies one.
                transferDataModel.numberOfRunsLimit = null
            }
            else -> {}
        }

        updateDataModel()
    }

    // Frequency selection callback
    fun setFrequency(newFrequency: TransferFrequency) {
        // Only the id is stored. The options and dates are not recomputed.
        transferDataModel.frequency = newFrequency.id
        updateDataModel()
    }

    // Number of transfers picker callback
    fun setNumTransfers(num: Int?) {
        // Null or values below 1 are accepted here, and setValidity rejects them under
        // NUM_TRANSFERS.
        transferDataModel.numberOfRunsLimit = num
        updateDataModel()
    }

    // Last date picker callback
    fun setLastDate(date: Long) {

        // Not clamped here. updateDates runs only from setTransferType, setFromAccount and
        // setToAccount, so setValidity's range check is what guards this value.
        transferDataModel.lastDate = date
        updateDataModel()
    }

    // Memo change callback
    fun setMemo(memo: String) {
        // No length check here. The memo is stored and posted as given.
        transferDataModel.memo = memo
        updateDataModel()
    }

    private fun fetchACHLimits() {

    }

    /**
     * A plain mutable holder: date and lastDate are epoch milliseconds, frequency holds a
     * TransferFrequency id and paymentOptionSelected holds an option id, not a list position. It
     * isn't a data class, so a new field must be added to copy, writeToParcel and createFromParcel
     * alike.
     */
    class TransferDataModel(
        var transferType: MoneyMovementFrequency = MoneyMovementFrequency.OneTime,
        var fromAccountID: String? = null,
        var toAccountID: String? = null,
        var toAccountsList: List<Account> = arrayListOf(),
        var fromAccountsList: List<Account> = arrayListOf(),
        var amount: Double = 0.0,
        // Store the last custom amount so it can be restored when users select Custom again
        var customAmount: Double = 0.0,
        var paymentOptionSelected : Int? = null,
        var paymentOptionList: List<PaymentOption> = arrayListOf(),
        var frequency: Int = 0,
        var frequencyOptionsList: List<TransferFrequency> = arrayListOf(),
        var date: Long? = null,
        var lastDate: Long? = null,
        var until: TransferUntil = TransferUntil.NONE,
        var untilOptionsList: List<TransferUntil> = TransferUntil.entries.filter { it != TransferUntil.NONE },
        var numberOfRunsLimit: Int? = null,
        var firstDayOfMonth: Int? = null,
        var secondDayOfMonth: Int? = null,
        var payeeId: String? = null,
        var isPayeePayment: Boolean = false,
        var paymentType: PaymentType = PaymentType.A2A,
        var payeeNameDisplayable: String? = null,
        var payee: Payee? = null,
        var memo: String? = null,
        var paymentId: String? = null,
        var showAlertRows: Boolean = false,
        var submitState: SubmitState = SubmitState.None,
        var isToday : Boolean = false
    ) : Parcelable {
        // Not parceled: every instance, including one rebuilt from a Parcel, reads accounts and
        // the site profile from the DataManager singleton.
        val dataManager: DataManager = DataManager.instance

        // Validates against the site profile held by DataManager, not the one passed to the
        // ViewModel.
        fun isValid(): Boolean {
            val siteProfile = dataManager.siteProfile.value
            // General validations
            return setValidity(siteProfile)
        }

        // Each list is copied into a new list, but the accounts, options and payee inside are the
        // same objects as in the original.
        fun copy(): TransferDataModel {
            val copy = TransferDataModel()
            copy.transferType = transferType
            copy.fromAccountID = fromAccountID
            copy.toAccountID = toAccountID
            copy.fromAccountsList = fromAccountsList.toList()
            copy.toAccountsList = toAccountsList.toList()
            copy.paymentOptionSelected = paymentOptionSelected
            copy.paymentOptionList = paymentOptionList.toList()
            copy.until = until
            copy.untilOptionsList = untilOptionsList.toList()
            copy.frequencyOptionsList = frequencyOptionsList.toList()
            copy.amount = amount
            copy.customAmount = customAmount
            copy.date = date
            copy.frequency = frequency
            copy.lastDate = lastDate
            copy.numberOfRunsLimit = numberOfRunsLimit
            copy.firstDayOfMonth = firstDayOfMonth
            copy.secondDayOfMonth = secondDayOfMonth
            copy.memo = memo
            copy.payee = payee
            copy.payeeId = payeeId
            copy.isPayeePayment = isPayeePayment
            copy.paymentType = paymentType
            copy.paymentId = paymentId
            copy.payeeNameDisplayable = payeeNameDisplayable
            copy.showAlertRows = showAlertRows
            copy.submitState = submitState
            copy.isToday = isToday
            return copy
        }

        // Only loan and credit-card destinations count as payments. An unresolved destination,
        // including every P2P transfer, counts as a transfer.
        fun isPayment():Boolean{
            val toAccount= AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID)
            if (toAccount!=null){
                if (toAccount.isLoanAccount()){
                    return true
                }
                if (toAccount.isCreditCardAccount()){
                    return true
                }
            }
            return false
        }

        // Cases: recurring credit-card payment with a fixed option shows the option description on
        // the summary and null on the form. An amount of 0.0 gives "" on the form and null on a
        // recurring summary. Otherwise the amount is formatted, e.g. 12.5 through CurrencyUtil.
        fun amountDisplayable(siteProfile: SiteProfile?, isSummary: Boolean): String? {
            var display = CurrencyUtil.formatCurrency(amount)

            if (AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID)
                    ?.isCreditCardAccount() == true &&
                siteProfile != null
            ) {
                if (transferType == MoneyMovementFrequency.Recurring){
                    if (!SiteProfileUtils.paymentOptionEditableAmount(siteProfile, paymentOptionSelected)) {
                        // Fixed payment options show their description on the summary only
                        return if (isSummary) {
                            SiteProfileUtils.paymentOptionDescription(
                                siteProfile,
                                paymentOptionSelected
                            )
                        } else {
                            null
                        }
                    }
                }
            }

            if (amount==0.0 && !isSummary){
                display = ""
            }
            // A recurring transfer without an amount shows nothing on the summary
            if (amount == 0.0 && isSummary && transferType == MoneyMovementFrequency.Recurring) {
                return null
            }
            return display
        }

        // Date picker calculations and helpers
        fun dateInfo(siteProfile: SiteProfile): Triple<Date, Date?, List<Long>> {
            // Returns (first day, last day, blocked days). With no config the result is (now, now,
            // empty). If cutoffHour, cutoffMonths or blockedDays is missing, it is (today,
            // fallback end, empty). Otherwise a one-time transfer starts today, or tomorrow past
            // the cutoff. A recurring one starts tomorrow, or today for external or non-on-us P2P
            // transfers before the cutoff.
            val paymentConfig = fetchPaymentConfig(siteProfile)
            paymentConfig?.let {
                val cutoffHour = it.cutoffHour
                val cutoffMonth = it.cutoffMonths
                val blockedDays = it.blockedDays

                val now = Date().time
                val today = DateUtil.todayLong()
                // The fallback end, used when the config has no usable cutoffMonths.
                val endDate = DateUtil.todayPlusMonths(13).time
                if (cutoffHour != null && cutoffMonth != null && blockedDays != null) {
                    var startDate = DateUtil.todayPlusDays(1).time

                    if (transferType == MoneyMovementFrequency.Recurring) {
                        if (paymentType == PaymentType.P2P) {
                            // A cutoffHour of 0 disables the cutoff, so an eligible recurring P2P
                            // transfer may start today at any hour. The same applies to the A2A
                            // and one-time branches.
                            if ((payee == null || !payee!!.isOnUs()) && !(cutoffHour > 0 && DateUtil.isAfterCutOffHour(cutoffHour, now))) {
                                startDate = DateUtil.todayLong()
                            }
                        } else if (toAccountID != null && fromAccountID != null) {
                            // A recurring A2A transfer starts today only when one side is
                            // external. Recurring transfers where both sides are internal keep the
                            // start at tomorrow.
                            val fromAccount =
                                AccountUtils.getAccount(dataManager.financialProfile.value,fromAccountID )
                            val toAccount =
                                AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID )

                            val isExternalAccount =
                                ((toAccount != null && toAccount.isExternalAccount()) || (fromAccount != null && fromAccount.isExternalAccount()))
                            if (isExternalAccount && !(cutoffHour > 0 && DateUtil.isAfterCutOffHour(
                                    cutoffHour,
                                    now
                                ))
                            ) {
                                startDate = DateUtil.todayLong()
                            }
                        }
                    } else {
                        startDate = if ((cutoffHour > 0 && DateUtil.isAfterCutOffHour(cutoffHour, now))) {
                            DateUtil.todayPlusDays(1).time
                        } else {
                            DateUtil.todayLong()
                        }

                    }

                    // skip blocked days
                    while (blockedDays.contains(DateUtil.localToGMTNoon(startDate))) {
                        // Moves forward one day (86,400,000 ms) at a time and stops only on an
                        // unblocked day. Example: if the next two candidate days are blocked,
                        // start moves two days later.
                        startDate += (1000 * 60 * 60 * 24)
                    }
                    // A positive cutoffMonths sets the window end. Zero falls back to the fallback
                    // end.
                    val end =
                        if (cutoffMonth > 0) DateUtil.todayPlusMonths(cutoffMonth).time else endDate
                    return Triple(Date(startDate), Date(end), blockedDays)
                }
                // Reached when the config exists but one of its three values is missing. No days
                // are blocked then.
                return Triple(Date(today), Date(endDate), listOf())
            }
            // With no payment config for this route, the window starts and ends now.
            return Triple(Date(), Date(), listOf())
        }

        // Both bounds are inclusive and compared in GMT-noon form. A null end counts as unbounded
        // through Long.MAX_VALUE.
        fun checkValidDate(siteProfile: SiteProfile, selectedDate: Date): Boolean {
            val (startDate, endDate, blockedDays) = dateInfo(siteProfile)

            val startUTC = DateUtil.localToGMTNoon(startDate)
            val endUTC = DateUtil.localToGMTNoon(endDate?.time ?: Long.MAX_VALUE)
            val selectedUTC = DateUtil.localToGMTNoon(selectedDate)
            return selectedUTC >= startUTC && selectedUTC <= endUTC && !blockedDays.contains(
                selectedUTC
            )
        }

        // The picker window and isToday both come from isPaymentInternal, so changing the accounts
        // or payee can change which rules apply.
        private fun fetchPaymentConfig(siteProfile: SiteProfile): PaymentOptionsRules? {
            // Internal payments use the internal options, all others the external options
            return if (isPaymentInternal()) siteProfile.paymentsConfig?.internalOptions else siteProfile.paymentsConfig?.externalOptions
        }

        // A P2P transfer is internal unless a payee is set and is not on-us, so a null payee
        // counts as internal. An account transfer is external if either side is external. With a
        // missing account ID the result is true.
        fun isPaymentInternal():Boolean{
            if (paymentType == PaymentType.P2P) {
                if (payee!=null){
                    if (!payee!!.isOnUs()){
                        return false
                    }
                }
            }
            else if (toAccountID != null && fromAccountID != null) {
                val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value,fromAccountID)
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID)

                val transferToExternalNote = (toAccount!=null && toAccount.isExternalAccount()) || (fromAccount!=null && fromAccount.isExternalAccount())

                if (transferToExternalNote){
                    return false
                }
            }
            return true
        }

        // Checks in order: required IDs and date, then the amount, then the date window, then the
        // until detail. The first failure returns false.
        private fun setValidity(siteProfile: SiteProfile?): Boolean {
            if (paymentType == PaymentType.P2P) {
                if (fromAccountID.isNullOrEmpty()) return false
                if (payeeId.isNullOrEmpty()) return false
                if (date == null && siteProfile != null) return false
            } else {
                if (fromAccountID.isNullOrEmpty()) return false
                if (toAccountID.isNullOrEmpty()) return false
                if (date == null && siteProfile != null) return false
            }
            if (isPayment()) {
                // Check if the payment option has an editable amount that requires user input
                val needsUserInput = SiteProfileUtils.paymentOptionEditableAmount(siteProfile!!, paymentOptionSelected)
                if (needsUserInput && amount <= 0) return false
            } else {
                // All other destination accounts, a minimum amount is required
                if (amount <= 0) return false
            }

            // The selected date must honor allowed ranges and blocked days
            val (startDate, endDate, blockedDays) = dateInfo(siteProfile!!)
            // Same inclusive GMT-noon comparison as checkValidDate, so the form and the picker
            // agree on which dates are valid.
            val startUTC = DateUtil.localToGMTNoon(startDate)
            val endUTC = DateUtil.localToGMTNoon(endDate?.time ?: Long.MAX_VALUE)
            val selectedUTC = DateUtil.localToGMTNoon(date!!)
            if (selectedUTC < startUTC || selectedUTC > endUTC || blockedDays.contains(
                    selectedUTC
                )
            ) {
                return false
            }

            // I_CANCEL and NONE need no extra fields.
            when (until) {
                TransferUntil.END_DATE -> {
                    if (lastDate  == null) return false
                    val endDateUtc = DateUtil.localToGMTNoon(lastDate!!)
                    // The end must fall strictly after the start. Example: date and lastDate on
                    // the same day fail here.
                    if (endDateUtc <= selectedUTC) return false
                    // The end date must also fall inside the picker window.
                    if (endDateUtc < startUTC || endDateUtc > endUTC) return false
                }

                TransferUntil.NUM_TRANSFERS -> {
                    // A run limit below 1 is invalid, which is why setUntilOption defaults a
                    // missing limit to 1.
                    if (numberOfRunsLimit == null || numberOfRunsLimit!! < 1) return false
                }

                else -> {}
            }
            return true
        }


        // True only when an external source feeds an internal savings, checking or money-market
        // destination and the site profile has a hold disclosure to show.
        fun showACHHoldMessage(): Boolean {
            if (toAccountID != null && fromAccountID != null) {
                val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value,fromAccountID)
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID)

                val transferHoldNote =
                    (fromAccount!=null && fromAccount.isExternalAccount() && ((toAccount!=null && toAccount.isSavingsAccount()) || (toAccount!=null && toAccount.isCheckingAccount())
                            || (toAccount!=null && toAccount.isMoneyMarketAccount())))

                if (transferHoldNote) {
                    val siteProfile = dataManager.siteProfile.value
                    if (siteProfile?.disclosures?.transferHoldDisclosure != null) return true
                }
            }
            return false
        }

        // P2P returns true here even when the payee makes the transfer external, because the
        // second condition covers it.
        fun showMemo(): Boolean {
            if (isPaymentInternal()||paymentType == PaymentType.P2P){
                return true
            }
            return false
        }

        // Shown only when transfer limits are enabled, the transfer is A2A, the source is
        // internal, the destination is external and a date is set. Any unresolved account hides
        // it.
        fun showACHLimitMessage(): Boolean {

            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value,fromAccountID)
            val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value,toAccountID)

            val siteProfile = dataManager.siteProfile.value
            val transferLimitsEnabled= siteProfile?.config?.enableTransferLimits ?: false

            val hide = !transferLimitsEnabled ||
                    paymentType != PaymentType.A2A ||
                    !(fromAccount?.isInternalAccount() ?: false) ||
                    !(toAccount?.isExternalAccount() ?: false) ||
                    date==null
            return !hide
        }


        // Keep companion only for CREATOR and declare parceling inside class body
        override fun describeContents(): Int = 0
        // Write order must match createFromParcel exactly. Nullable numbers are written as a 0/1
        // flag followed by the value, enums by name, and lists as a count followed by their
        // elements.
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(transferType.name)
            parcel.writeString(fromAccountID)
            parcel.writeString(toAccountID)
            parcel.writeInt(toAccountsList.size)
            for (acc in toAccountsList) acc.writeToParcel(parcel, flags)
            parcel.writeInt(fromAccountsList.size)
            for (acc in fromAccountsList) acc.writeToParcel(parcel, flags)
            parcel.writeDouble(amount)
            parcel.writeDouble(customAmount)
            // A 0 flag alone stands for null. A 1 flag is followed by the value, the same pattern
            // used for each nullable number below.
            if (paymentOptionSelected == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(paymentOptionSelected!!)
            }
            parcel.writeInt(paymentOptionList.size)
            for (opt in paymentOptionList) opt.writeToParcel(parcel, flags)
            parcel.writeInt(frequency)
            parcel.writeInt(frequencyOptionsList.size)
            // Enums are stored by name and restored with valueOf, so renaming a constant breaks
            // restoring a Parcel written before the rename.
            for (f in frequencyOptionsList) parcel.writeString(f.name)
            if (date == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeLong(date!!)
            }
            if (lastDate == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeLong(lastDate!!)
            }
            parcel.writeString(until.name)
            parcel.writeInt(untilOptionsList.size)
            for (u in untilOptionsList) parcel.writeString(u.name)
            if (numberOfRunsLimit == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(numberOfRunsLimit!!)
            }
            if (firstDayOfMonth == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(firstDayOfMonth!!)
            }
            if (secondDayOfMonth == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                parcel.writeInt(secondDayOfMonth!!)
            }
            parcel.writeString(payeeId)
            parcel.writeInt(if (isPayeePayment) 1 else 0)
            parcel.writeString(paymentType.name)
            parcel.writeString(payeeNameDisplayable)
            // The flag lets the read side skip the payee's creator when there is no payee.
            if (payee == null) parcel.writeInt(0) else {
                parcel.writeInt(1)
                payee!!.writeToParcel(parcel, flags)
            }
            parcel.writeString(memo)
            parcel.writeString(paymentId)
            parcel.writeInt(if (showAlertRows) 1 else 0)
            parcel.writeString(submitState.name)
            parcel.writeInt(if (isToday) 1 else 0)
        }

        // Reads fields in the same order writeToParcel wrote them. An unknown enum name makes
        // valueOf throw IllegalArgumentException.
        companion object CREATOR : Parcelable.Creator<TransferDataModel> {
            override fun createFromParcel(parcel: Parcel): TransferDataModel {
                val transferType = MoneyMovementFrequency.valueOf(parcel.readString()!!)
                val fromAccountID = parcel.readString()
                val toAccountID = parcel.readString()
                val toLen = parcel.readInt()
                val toList = ArrayList<Account>(toLen)
                for (i in 0 until toLen) {
                    toList.add(Account.CREATOR.createFromParcel(parcel))
                }
                val fromLen = parcel.readInt()
                val fromList = ArrayList<Account>(fromLen)
                for (i in 0 until fromLen) {
                    fromList.add(Account.CREATOR.createFromParcel(parcel))
                }
                val amount = parcel.readDouble()
                val customAmount = parcel.readDouble()
                val payOptFlag = parcel.readInt()
                // Reads the value only after a non-zero flag, matching the flag-then-value pattern
                // on the write side.
                val paymentOptionSelected = if (payOptFlag == 0) null else parcel.readInt()
                val optLen = parcel.readInt()
                val optList = ArrayList<PaymentOption>(optLen)
                for (i in 0 until optLen) {
                    optList.add(PaymentOption.CREATOR.createFromParcel(parcel))
                }
                val frequency = parcel.readInt()
                val freqOptLen = parcel.readInt()
                val freqList = ArrayList<TransferFrequency>(freqOptLen)
                for (i in 0 until freqOptLen) {
                    freqList.add(TransferFrequency.valueOf(parcel.readString()!!))
                }
                val dateFlag = parcel.readInt()
                val date = if (dateFlag == 0) null else parcel.readLong()
                val lastFlag = parcel.readInt()
                val lastDate = if (lastFlag == 0) null else parcel.readLong()
                val until = TransferUntil.valueOf(parcel.readString()!!)
                val untilLen = parcel.readInt()
                val untilList = ArrayList<TransferUntil>(untilLen)
                for (i in 0 until untilLen) {
                    untilList.add(TransferUntil.valueOf(parcel.readString()!!))
                }
                val numFlag = parcel.readInt()
                val numberOfRunsLimit = if (numFlag == 0) null else parcel.readInt()
                val fdFlag = parcel.readInt()
                val firstDayOfMonth = if (fdFlag == 0) null else parcel.readInt()
                val sdFlag = parcel.readInt()
                val secondDayOfMonth = if (sdFlag == 0) null else parcel.readInt()
                val payeeId = parcel.readString()
                val isPayeePayment = parcel.readInt() != 0
                val paymentType = PaymentType.valueOf(parcel.readString()!!)
                val payeeNameDisplayable = parcel.readString()
                val payeeFlag = parcel.readInt()
                // The payee is read through its Parcelable creator, mirroring payee.writeToParcel
                // on the write side.
                val payee = if (payeeFlag == 0) null else parcelableCreator<Payee>().createFromParcel(parcel)
                val memo = parcel.readString()
                val paymentId = parcel.readString()
                val showAlertRows = parcel.readInt() != 0
                val submitState = SubmitState.valueOf(parcel.readString()!!)
                val isToday = parcel.readInt() != 0

                // Builds the model through named constructor arguments. dataManager is not among
                // them and is taken from DataManager.instance again.
                return TransferDataModel(
                    transferType = transferType,
                    fromAccountID = fromAccountID,
                    toAccountID = toAccountID,
                    toAccountsList = toList,
                    fromAccountsList = fromList,
                    amount = amount,
                    customAmount = customAmount,
                    paymentOptionSelected = paymentOptionSelected,
                    paymentOptionList = optList,
                    frequency = frequency,
                    frequencyOptionsList = freqList,
                    date = date,
                    lastDate = lastDate,
                    until = until,
                    untilOptionsList = untilList,
                    numberOfRunsLimit = numberOfRunsLimit,
                    firstDayOfMonth = firstDayOfMonth,
                    secondDayOfMonth = secondDayOfMonth,
                    payeeId = payeeId,
                    isPayeePayment = isPayeePayment,
                    paymentType = paymentType,
                    payeeNameDisplayable = payeeNameDisplayable,
                    payee = payee,
                    memo = memo,
                    paymentId = paymentId,
                    showAlertRows = showAlertRows,
                    submitState = submitState,
                    isToday = isToday
                )
            }

            /**
             * Returns an array of the requested size filled with nulls, as Parcelable.Creator
             * requires.
             */
            override fun newArray(size: Int): Array<TransferDataModel?> = arrayOfNulls(size)
        }
    }
}
