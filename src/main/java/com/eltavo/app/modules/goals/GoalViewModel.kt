/*
 * Holds one goal for the goal dashboard and settings screens: the goal as loaded, an editable
 * copy, and a chosen account. setGoal stores the goal, and initDataModel then copies it, so the
 * setters change only the copy. Each setter calls validate, which rebuilds the cached dashboard
 * and settings rows and posts whether saving is allowed. The summary and transfer card rows are
 * instead built fresh on each call, from the original goal, the data manager and the
 * transfer-loading flag.
 */
package com.eltavo.app.modules.goals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.GoalType
import com.eltavo.app.extensions.notApplicable
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.AddUpdateGoalRequest
import com.eltavo.app.models.Goal
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRow
import com.eltavo.app.modules.goals.fragments.GoalDashboardCardRowType
import com.eltavo.app.modules.goals.fragments.GoalDashboardRowType
import com.eltavo.app.modules.goals.fragments.GoalSettingsRow
import com.eltavo.app.modules.goals.fragments.GoalSettingsRowType
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.viewmodels.BaseViewModel

class GoalViewModel: BaseViewModel() {
    /**
     * The goal as loaded; the dashboard rows, the title and the save request all read from it, and
     * hasGoalChanged compares the copy against it.
     */
    private var goal: Goal? = null
    /**
     * Editable copy made by initSettings; it stays null until initDataModel runs after a goal is
     * set, and until then the settings rows are empty and isValid is false.
     */
    private var modifiedGoal: Goal? = null
    /**
     * Account chosen in settings; its available balance is the lower bound that isValid applies to
     * a changed amount.
     */
    private var modifiedAccount: Account? = null
    private var dataManager: DataManager = DataManager.instance
    private var _saveEnabled = MutableLiveData<Boolean>()
    val saveEnabled: LiveData<Boolean> get() = _saveEnabled
    private var _account = MutableLiveData<Account>()
    val account: LiveData<Account> get() = _account
    val goalAccount: Account? get() = _account.value
    /**
     * Cached rows, rebuilt only by updateModel; the getters return them as they stood at the last
     * rebuild.
     */
    private var dashboardAdapterRows = listOf<GoalDashboardRowType>()
    private var settingsAdapterRows = listOf<GoalSettingsRow>()
    /**
     * Set from outside and read when the transfer card rows are built; changing it rebuilds no
     * cached list.
     */
    private var isLoadingTransferOptions = false

    /**
     * Must follow setGoal, because the copy is taken from whichever goal is set at that moment.
     */
    fun initDataModel() {
        initSettings()
        updateModel()
    }

    private fun initSettings() {
        modifiedGoal = goal?.copy()
        modifiedAccount = goal?.getAccount()
    }

    private fun updateModel() {
        dashboardAdapterRows = this.getDashboardRowsToShow()
        settingsAdapterRows = this.getSettingsRowsToShow()
    }

    private fun goalHasRequiredFields(): Boolean {
        return goal?.canCreateGoal() ?: false
    }

    /**
     * Rebuilds the rows before deciding validity; setSaveEnabled rebuilds them again and posts the
     * result for later delivery.
     */
    fun validate() {
        this.updateModel()
        this.setSaveEnabled(this.isValid())
    }

    /**
     * True only when the copy can be created and differs from the original. If its amount changed,
     * that amount must also be above the account balance (0.0 without an account) and below
     * 10,000,000: with a balance of 500, an amount of 400 fails and 600 passes.
     */
    fun isValid(): Boolean {
        return modifiedGoal?.let { modGoal ->
            if (modGoal.canCreateGoal() && this.hasGoalChanged()) {
                // A changed amount must exceed the available balance and stay below the limit
                if (modGoal.goalAmount != goal?.goalAmount
                    && !(modGoal.goalAmount > (modifiedAccount?.availableBalance ?: 0.0) &&
                    modGoal.goalAmount < 10_000_000.00)) {
                    return false
                }
                return true
            }
            return false
        } ?: run {
            return false
        }
    }

    private fun doubleToAmountDisplayable(amount: Double?): String {
        amount ?: run {
            return PFApplication.context.notApplicable()
        }
        return CurrencyUtil.formatCurrency(amount)
    }

    fun isGoalLoading(): Boolean {
        return dataManager.goalsProfile.isGoalLoading(goal)
    }

    /**
     * A null or empty title falls back to the title of the goal's type; with no goal set the
     * result is null.
     */
    fun getTitle(): String? {
        goal?.let { g ->
            if (g.title.isNullOrEmpty()) {
                return GoalType.fromValue(g.goalType).title
            } else {
                return g.title
            }
        } ?: run {
            return null
        }
    }

    /**
     * Looks up the parent account in the current financial profile; the dashboard adds its
     * transactions card only when this finds one.
     */
    fun getParentAccount(): Account? {
        return AccountUtils.getAccount(
            dataManager.financialProfile.value,
            goal?.parentAccountId
        )
    }

    fun getModifiedAccount(): Account? {
        return this.modifiedAccount
    }

    fun getGoal(): Goal? {
        return this.goal
    }
    fun getModifiedGoal(): Goal? {
        return this.modifiedGoal
    }

    private fun getString(resId: Int): String? {
        return PFApplication.context?.getString(resId)
    }

    private fun hasGoalChanged(): Boolean {
        return goal != modifiedGoal
    }

    /**
     * Returns null when the loaded goal lacks a parent account id, description, amount or type;
     * includeAccountId only decides whether the account id is sent.
     */
    fun getAddUpdateGoalRequest(includeAccountId: Boolean): AddUpdateGoalRequest? {
        val accountId = this.goal?.parentAccountId ?: return null
        val description = this.goal?.description ?: return null

        return AddUpdateGoalRequest(
            if (includeAccountId) {
                accountId
            } else {
                null
            },
            goal?.title,
            description,
            goal?.subtitle,
            goal?.goalAmount ?: return null,
            goal?.goalType ?: return null
        )
    }

    fun getGoalId(): String? {
        return goal?.goalId
    }

    fun getDashboardRows(): List<GoalDashboardRowType> {
        return dashboardAdapterRows
    }

    /**
     * The summary and transfer cards are always present; the transactions card is added last, and
     * only when the parent account can be found.
     */
    private fun getDashboardRowsToShow(): List<GoalDashboardRowType> {
        val list = mutableListOf<GoalDashboardRowType>()
        list.add(GoalDashboardRowType.SummaryCard)
        list.add(GoalDashboardRowType.TransferCard)

        if (this.getParentAccount() != null) {
            list.add(GoalDashboardRowType.TransactionsCard)
        }
        return list
    }

    /**
     * Empty when no goal is set; an empty description is replaced by the goal plan string.
     */
    fun getGoalSummaryCardRows(): List<GoalDashboardCardRow> {
        val list = mutableListOf<GoalDashboardCardRow>()
        goal?.let { g ->
            var description: String? = g.description
            if (g.description.isEmpty()) {
                description = getString(R.string.goal_plan)
            }
            list.add(GoalDashboardCardRow(GoalDashboardCardRowType.HeaderRow, description))
            list.add(GoalDashboardCardRow(GoalDashboardCardRowType.DividerRow))
            list.add(
                GoalDashboardCardRow(
                    rowType = GoalDashboardCardRowType.ProgressRow,
                    goalAmount = doubleToAmountDisplayable(g.goalAmount),
                    balanceAgainstGoal = doubleToAmountDisplayable(g.balanceAgainstGoal),
                    achievedPercentage = g.achievedPercentage,
                    targetDate = g.targetDate,
                    isLoading = this.isGoalLoading()
                )
            )
            list.add(GoalDashboardCardRow(GoalDashboardCardRowType.DividerRow))
            // The achievements row appears only once achievements data has been loaded.
            if (dataManager.achievements.value != null) {
                list.add(GoalDashboardCardRow(GoalDashboardCardRowType.AchievementsRow))
            }
        }
        return list
    }

    /**
     * The header shows as loading while either the transfer options or the goal itself are
     * loading.
     */
    fun getTransferCardRows(): List<GoalDashboardCardRow> {
        val list = mutableListOf<GoalDashboardCardRow>()

        list.add(GoalDashboardCardRow(
            rowType = GoalDashboardCardRowType.HeaderRow,
            title = getString(R.string.contribute_towards_goal),
            isLoading = getIsLoadingTransferOptionsCard()
        ))

        // While transfer options load, only the header is returned, so the transfer rows stay
        // hidden.
        if (isLoadingTransferOptions) {
            return list
        }
        list.add(GoalDashboardCardRow(GoalDashboardCardRowType.DividerRow))
        list.add(GoalDashboardCardRow(
            rowType = GoalDashboardCardRowType.OneTimeTransferRow,
            isLoading = isGoalLoading()
        ))
        list.add(GoalDashboardCardRow(GoalDashboardCardRowType.DividerRow))
        list.add(GoalDashboardCardRow(
            rowType = GoalDashboardCardRowType.RecurringTransferRow,
            achievedPercentage = goal?.achievedPercentage,
            isLoading = isGoalLoading())
        )

        return list
    }

    fun getSettingsRows(): List<GoalSettingsRow> {
        return settingsAdapterRows
    }

    /**
     * Reads the edited copy so that settings show pending changes, and returns no rows when there
     * is no copy. The amount row carries the chosen account's balance for comparison.
     */
    private fun getSettingsRowsToShow(): List<GoalSettingsRow> {
        val list = mutableListOf<GoalSettingsRow>()
        modifiedGoal?.let { body ->
            list.add(GoalSettingsRow(
                rowType = GoalSettingsRowType.HeaderRow,
                goalType = GoalType.fromValue(body.goalType)
            ))
            list.add(GoalSettingsRow(
                rowType = GoalSettingsRowType.GoalType,
                goalType = GoalType.fromValue(body.goalType)
            ))
            list.add(GoalSettingsRow(
                rowType = GoalSettingsRowType.AccountRow,
                accountId = body.parentAccountId
            ))
            list.add(GoalSettingsRow(
                rowType = GoalSettingsRowType.AmountRow,
                amount = body.goalAmount,
                accountBalance = this.modifiedAccount?.availableBalance
            ))
            list.add(GoalSettingsRow(
                rowType = GoalSettingsRowType.DescriptionRow,
                description = body.description
            ))
        }
        return list
    }

    // GoalSettings Data Model
    fun setTitle(title: String) {
        modifiedGoal?.title = title
        this.validate()
    }

    fun setAmount(amount: Double) {
        modifiedGoal?.goalAmount = amount
        this.validate()
        this.updateModel()
    }

    fun setGoalTypeAndTitle(type: GoalType) {
        modifiedGoal?.goalType = type.id
        modifiedGoal?.title = type.title
        this.validate()
    }

    fun setDescription(description: String) {
        modifiedGoal?.description = description
        this.validate()
    }

    /**
     * Updates both the chosen account and the copy's parent account id, so the account and amount
     * rows reflect the change after validation.
     */
    fun setModifiedAccount(account: Account) {
        this.modifiedAccount = account
        modifiedGoal?.parentAccountId = account.accountId
        this.validate()
    }

    fun setAccount(account: Account) {
        // Set at once: the dashboard's achievements observer may run before a posted value arrives.
        this._account.value = account
        goal?.parentAccountId = account.accountId
        goalHasRequiredFields()
    }

    /**
     * Changes only the original; call initDataModel afterwards to refresh the editable copy.
     */
    fun setGoal(goal: Goal) {
        this.goal = goal
        goalHasRequiredFields()
        updateModel()
    }

    fun setSaveEnabled(isSaveEnabled: Boolean) {
        updateModel()
        this._saveEnabled.postValue(isSaveEnabled)
    }

    /**
     * The elvis binds before the equality, so a missing goal counts as 0.0, and only exactly 100.0
     * counts as achieved.
     */
    fun isGoalAchieved(): Boolean {
        return goal?.achievedPercentage ?: 0.0 == 100.0
    }

    /**
     * Only stores the flag; it takes effect the next time getTransferCardRows is called.
     */
    fun setLoadingTransferOptions(isLoading: Boolean) {
        this.isLoadingTransferOptions = isLoading
    }

    private fun getIsLoadingTransferOptionsCard(): Boolean {
        return isLoadingTransferOptions || isGoalLoading()
    }
}
