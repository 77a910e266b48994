/*
 * Manages the state of a goal-contribution transfer form and derives a projected completion date
 * for the goal. Each setter on GoalTransferViewModel writes one field into a single shared
 * GoalTransferDataModel. It then reads predictionEndDate, which recomputes predictedEndDate as a
 * side effect, and posts the model through LiveData. The model's projections map dates to weekly
 * contribution rates. The completion estimate subtracts the payment stored by
 * updatePreviousValues, adds the new transfer at its start date, and walks the dates, counting
 * weeks until the balance reaches goalAmount. initDataModel should run first, because it sets the
 * goal, the projections and the start date that the other setters read.
 */
package com.eltavo.app.modules.goals

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltavo.app.enums.GoalContributionFrequency
import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.models.Goal
import com.eltavo.app.models.Payment
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.modules.transfer.GoalSaveBy
import com.eltavo.app.modules.transfer.PaymentType
import com.eltavo.app.modules.transfer.TransferUntil
import com.eltavo.app.modules.transfer.TransferViewModel.TransferDataModel
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.viewmodels.BaseViewModel

import java.util.Date

import kotlin.math.ceil
import kotlin.math.floor

import org.joda.time.DateTimeComparator

class GoalTransferViewModel : BaseViewModel() {
    private var dataManager = DataManager.instance

    /**
     * Holds every form value plus the goal's projections; the default transferDataModel is a
     * recurring goal payment that runs until cancelled.
     */
    class GoalTransferDataModel(
        var transferDataModel: TransferDataModel = TransferDataModel(
            transferType = MoneyMovementFrequency.Recurring,
            until = TransferUntil.I_CANCEL,
            paymentType = PaymentType.Goal
        ),
        var isRecurringGoalTransfer: Boolean = false,
        var goal: Goal? = null,
        var projections: Map<Date, Double>? = null,
        var goalSaveBy: GoalSaveBy? = null,
        var byDateTargetDate: Date? = null,
        var byDateAmount: Double? = null,
        var byDateFrequency: String? = null,
        var byDateFreqList: List<String> = arrayListOf(),
        var byAmountAmount: Double? = null,
        var byAmountFrequency: String? = null,
        var byAmountFreqList: List<String> = arrayListOf(),
        var predictedEndDate: Date? = null
    ) {
        companion object {
            private var dataManager = DataManager.instance
            /**
             * Read once, when the companion is first initialised, so later changes to
             * dataManager.siteProfile are not seen by predictionEndDate.
             */
            private var siteProfile: SiteProfile? = dataManager.siteProfile.value
        }

        // previous values are required to decouple the transfer from projections
        // when it has already be included due to amount being updated
        private var previousAmount: Double? = null
        private var previousFrequency: Int? = null
        private var previousDate: Date? = null

        /**
         * Stores the existing payment so getGoalCompletionPrediction can subtract it from
         * projections before adding the edited transfer; nextDate is treated as epoch
         * milliseconds.
         */
        fun updatePreviousValues(payment: Payment) {
            previousAmount = payment.amount
            previousFrequency = payment.frequency
            previousDate = payment.nextDate?.let { Date(it) }
        }

        private fun getOrderedProjectionDates(projections: Map<Date, Double>): List<Date> {
            return projections.keys.sortedBy { it.time }
        }

        /**
         * Weekly amount still needed to reach the goal by byDateTargetDate after the existing
         * projections are applied. For example, goal 1000 and balance 200 leave 800; a single
         * projection of 10 per week over 10 weeks up to the target leaves 700; with 70 days from
         * the start date to the target, the result is 700 / 10 = 70.
         */
        val byTargetDateWeeklyAmounts: Double
            get() {
                var remainingBalance: Double = (goal?.goalAmount ?: 0.0) - (goal?.balanceAgainstGoal ?: 0.0)
                val projections = projections ?: return 0.0
                val targetDate = byDateTargetDate ?: return 0.0
                val sortedProjectionDates = getOrderedProjectionDates(projections)

                // Each projection rate applies from its own date up to the next date, and the last
                // one applies up to the target date.
                for (index in sortedProjectionDates.indices) {
                    val startDate = sortedProjectionDates[index]
                    var endDate = if (index < sortedProjectionDates.size - 1) sortedProjectionDates[index + 1] else targetDate

                    // handles possibility of target date resting inside list of projections
                    if (DateUtil.isAfter(endDate, targetDate)) {
                        endDate = targetDate
                    }

                    val weeksBetween = DateUtil.getWeeksBetween(startDate, endDate)
                    remainingBalance -= (projections[startDate] ?: 0.0) * weeksBetween

                    // Dates past the target are not counted once the target has been reached.
                    if (endDate == targetDate) break
                }

                // Returns 0 when the projections alone already exceed the goal by the target date.
                if (remainingBalance >= 0.0) {
                    val todaysDate = transferDataModel.date?.let { Date(it) } ?: DateUtil.todayDate()
                    val weeksToTarget = (DateUtil.getDaysBetween(todaysDate, targetDate) / 7).toDouble()
                    // A target less than a week away returns the whole remaining balance instead
                    // of dividing by zero.
                    return if (weeksToTarget != 0.0) remainingBalance / weeksToTarget else remainingBalance
                }

                return 0.0
            }

        /**
         * Recomputes and stores predictedEndDate on every read, so the setters read it only for
         * that side effect.
         */
        val predictionEndDate: Date?
            get() {
                // early return when data isn't sufficient to calculate
                if (!canCalculateProjections) {
                    return null
                }

                predictedEndDate = null

                // By target date, if the start date is the same calendar day as the site's current
                // date (date-only Joda comparison), the chosen target date is the prediction;
                // otherwise it is computed from projections, as for the Amount case.
                when (goalSaveBy) {
                    GoalSaveBy.TargetDate -> {
                        val date = transferDataModel.date?.let{ Date(it) } ?: run { DateUtil.todayDate() }
                        val siteProfile = siteProfile
                        val dateInfo = siteProfile?.let { transferDataModel.dateInfo(it) } ?: Triple(
                            Date(), Date(), emptyList<String>()
                        )
                        val currentDate = dateInfo.first

                        val comparator = DateTimeComparator.getDateOnlyInstance()
                        if (comparator.compare(date, currentDate) == 0) {
                            predictedEndDate = byDateTargetDate
                        } else {
                            predictedEndDate = getGoalCompletionPrediction()
                        }
                    }
                    GoalSaveBy.Amount -> {
                        predictedEndDate = getGoalCompletionPrediction()
                    }
                    else -> {}
                }

                // Local copy so the nullable property can be smart-cast for the before() check.
                val predictedEndDate = predictedEndDate

                // early return if prediction end is before startDate as it's not valid
                if (predictedEndDate != null) {
                    val startDate = transferDataModel.date?.let { Date(it) }
                    if (predictedEndDate.before(startDate)) {
                        this.predictedEndDate = null
                    }
                }

                return this.predictedEndDate
            }

        /**
         * Prediction needs a target date and an option for TargetDate, or an amount and an option
         * for Amount; with no save-by mode it is never attempted.
         */
        private val canCalculateProjections: Boolean
            get() = when (goalSaveBy) {
                GoalSaveBy.TargetDate -> byDateTargetDate != null && byDateFrequency != null
                GoalSaveBy.Amount -> byAmountAmount != null && byAmountFrequency != null
                else -> false
            }

        /**
         * With currentAmount false, projections are rebuilt without the previously saved payment
         * and with the new transfer. With true, stored projections are used as they are, and the
         * transfer is added only when none exist. The result is the first projection date plus the
         * weeks needed, counted as days.
         */
        private fun getGoalCompletionPrediction(currentAmount: Boolean = false): Date? {
            val goal = goal ?: return null
            val byDate = goalSaveBy == GoalSaveBy.TargetDate
            var oneWeekAmount = (if (byDate) byDateAmount else byAmountAmount) ?: return null

            // A by-date option reads "amount / frequency", so only its frequency part is looked up.
            val frequency = GoalContributionFrequency.getFrequencyFromTitle((if (byDate) byDateFrequency?.let { GoalContributionFrequency.getIsolatedFrequency(it) } else byAmountFrequency) ?: "")
            // An unknown option title gives a frequency of 0 or less, which would give a zero
            // weekly rate.
            if (frequency <= 0) {
                return null
            }

            // transferDataModel.date is epoch milliseconds; without a start date there is nothing
            // to project from.
            val startDate = transferDataModel.date ?: return null
            var projections: Map<Date, Double> = projections ?: mapOf()
            val todaysDate = DateUtil.getStartOfDate(Date(startDate))

            if (!currentAmount) {
                val previousAmount = previousAmount
                val previousFrequency = previousFrequency
                val previousDate = previousDate

                if (previousAmount != null && previousFrequency != null && previousDate != null) {
                    // if these values are included, neede to be removed otherwise will be double included
                    projections = decoupleTransferFromProjection(
                        previousAmount,
                        DateUtil.getStartOfDate(previousDate),
                        frequency = previousFrequency,
                        projections = projections
                    )
                }

                // adds new transfer to projections
                projections = applyTransferToProjections(
                    oneWeekAmount,
                    todaysDate,
                    frequency = frequency,
                    projections = projections
                )
            }
            else if (projections.isEmpty()) {
                // An empty map has nothing to walk, so the transfer alone becomes the only
                // projection.
                projections = applyTransferToProjections(
                    oneWeekAmount,
                    todaysDate,
                    frequency = frequency,
                    projections = projections
                )
            }

            // Starts from the goal's balance and adds each interval's contributions until
            // goalAmount is met.
            var currentBalance = goal.balanceAgainstGoal
            var future = 0.0

            val orderedDates = getOrderedProjectionDates(projections)

            // no completion date when the latest projection adds nothing
            if (orderedDates.isNotEmpty() && (projections[orderedDates.last()] ?: 0.0) <= 0.0) {
                // quickWeekDiff divides by the last rate, so a zero or negative rate would never
                // reach the goal.
                return null
            }

            // Intervals between dates use deepWeekDiff; the final open-ended rate uses
            // quickWeekDiff and is reached only if the loop has not broken earlier.
            for (index in orderedDates.indices) {
                if (index == orderedDates.size - 1) {
                    future += quickWeekDiff(currentBalance, orderedDates[index], projections)
                }
                else {
                    val (amount, week) = deepWeekDiff(
                        currentBalance,
                        orderedDates[index],
                        orderedDates[index + 1],
                        projections
                    )
                    currentBalance += amount
                    future += week
                    if (currentBalance >= goal.goalAmount) break
                }
            }

            // Fractional weeks become whole days; for example, 4.5 weeks is floor(31.5) = 31 days.
            val days = floor(future*7).toInt()
            val baseDate = orderedDates.firstOrNull() ?: DateUtil.todayDate()
            return DateUtil.datePlusDays(baseDate, days)
        }

        /**
         * Inverse of applyTransferToProjections: subtracts the weekly equivalent of a payment from
         * every projection date in [startDate, endDate). The default end, 1000 years ahead, acts
         * as no upper limit.
         */
        private fun decoupleTransferFromProjection(amount: Double, startDate: Date, endDate: Date = DateUtil.todayPlusYears(1000), frequency: Int, projections: Map<Date, Double>): Map<Date, Double> {
            var startDate = startDate
            val orderedDates = getOrderedProjectionDates(projections)
            // Converts a per-year count into a weekly rate; for example, frequency 26 with amount
            // 100 gives 50 per week.
            val weeklyAmount = (frequency / 52.0) * amount

            // a start date on or before today moves to the first projection date
            if (DateUtil.isDateBefore(startDate, DateUtil.todayDate()) || DateUtil.isDateSame(startDate, DateUtil.todayDate())) {
                startDate = if (orderedDates.isNotEmpty()) orderedDates.first() else DateUtil.getStartOfDate(DateUtil.todayDate())
            }

            // With no projections at all, only the start date itself is adjusted.
            val orderedAndFiltered = if (orderedDates.isNotEmpty()) {
                orderedDates.filter { it >= startDate && it < endDate }
            } else {
                listOf(startDate)
            }.toMutableList()

            val mutableProjections = projections.toMutableMap()

            // a new start date takes over the amount of the projection before it
            if (!projections.containsKey(startDate)) {
                // Inserted first so the loop below also adjusts the new date. It inherits the
                // previous date's rate so the step keeps that earlier rate; with no earlier date
                // it starts empty and becomes just the negated weekly amount.
                orderedAndFiltered.add(0, startDate)
                val orderedDatesWithAdd = orderedDates.toMutableList()
                orderedDatesWithAdd.add(startDate)
                orderedDatesWithAdd.sort()
                val index = orderedDatesWithAdd.indexOfFirst { it == startDate }
                if (index > 0) {
                    mutableProjections[startDate] = mutableProjections[orderedDatesWithAdd[index - 1]] ?: 0.0
                }
            }

            for (date in orderedAndFiltered) {
                val existingAmount = mutableProjections[date]
                if (existingAmount != null) {
                    mutableProjections[date] = existingAmount - weeklyAmount
                } else {
                    mutableProjections[date] = 0.0 - weeklyAmount
                }
            }

            return mutableProjections
        }

        /**
         * Adds the weekly equivalent of a transfer from startDate onward. For example, with rates
         * of 20 from Jan 1 and 30 from Mar 1 and a start of Feb 1 adding 5, Feb 1 first copies 20,
         * then Feb 1 becomes 25 and Mar 1 becomes 35, while Jan 1 stays 20.
         */
        private fun applyTransferToProjections(amount: Double, startDate: Date, endDate: Date = DateUtil.todayPlusYears(1000), frequency: Int, projections: Map<Date, Double>): Map<Date, Double> {
            var startDate = startDate
            val orderedDates = getOrderedProjectionDates(projections)
            val mutableProjections = projections.toMutableMap()

            // a start date on or before today moves to the first projection date
            if (DateUtil.isDateBefore(startDate, DateUtil.todayDate()) || DateUtil.isDateSame(startDate, DateUtil.todayDate())) {
                startDate = if (orderedDates.isNotEmpty()) orderedDates.first() else DateUtil.getStartOfDate(DateUtil.todayDate())
            }

            var orderedAndFiltered = if (orderedDates.isNotEmpty()) {
                orderedDates.filter { it >= startDate && it < endDate }
            } else {
                listOf(startDate)
            }.toMutableList()

            // a new start date takes over the amount of the projection before it
            if (projections[startDate] == null) {
                orderedAndFiltered.add(0, startDate)
                val orderedDatesWithAdd = addToOrderedDatesList(orderedDates, startDate)
                val index = orderedDatesWithAdd.indexOfFirst { it == startDate }
                if (index > 0) {
                    mutableProjections[startDate] = mutableProjections[orderedDatesWithAdd[index - 1]] ?: 0.0
                }
            }

            // Same conversion as in decoupleTransferFromProjection: frequency per year divided by
            // 52, times the amount.
            val weeklyAmount = (frequency / 52.0) * amount

            for (date in orderedAndFiltered) {
                val existingAmount = mutableProjections[date]
                if (existingAmount != null) {
                    mutableProjections[date] = existingAmount + weeklyAmount
                } else {
                    mutableProjections[date] = weeklyAmount
                }
            }

            // Returned as a read-only copy, so the caller's map is left unchanged.
            return mutableProjections.toMap()
        }

        /**
         * Returns a new sorted list containing the extra date; the input list is not modified.
         */
        private fun addToOrderedDatesList(dates: List<Date>, date: Date): List<Date> {
            val mutableDates = dates.toMutableList()
            mutableDates.add(date)
            val sortedDates = mutableDates.sortedBy { it.time }
            return sortedDates
        }

        /**
         * Whole weeks the given rate needs to close the gap to goalAmount. For example, (1000 −
         * 800) / 50 gives 4; a negative result means the goal is already met and gives 0.
         */
        private fun quickWeekDiff(currentAmount: Double, date: Date, projections: Map<Date, Double>): Double {
            val projection = projections[date]
            if (projection != null) {
                val returnNumber = ((goal?.goalAmount ?: 0.0) - currentAmount) / projection
                return if (returnNumber >= 0.0) floor(returnNumber) else 0.0
            }

            return 0.0
        }

        /**
         * Returns the amount added and the weeks used between two projection dates. For example,
         * rate 50, balance 800, goal 1000 and a 6-week gap give remaining 4, within range, so the
         * result is (200, 4). Remaining 4.5 gives (250, 4), because the amount uses ceil and the
         * weeks use floor.
         */
        private fun deepWeekDiff(currentAmount: Double, fromDate: Date, toDate: Date, projections: Map<Date, Double>): Pair<Double, Double> {
            val projection = projections[fromDate]
            if (projection != null) {
                val goalAmount = goal?.goalAmount ?: 0.0
                val weeks = DateUtil.getDaysBetween(fromDate, toDate) / 7.0
                val remaining = (goalAmount - currentAmount) / projection
                if (remaining in 0.0..weeks) {
                    // if met goal within gap between dates
                    return Pair(projection * ceil(remaining), floor(remaining))
                } else {
                    // otherwise iterate weeks
                    var runningSum = 0.0;
                    var runningWeeks = 0.0;

                    // When the goal is out of reach in this gap, or is already passed (negative
                    // remaining), it adds whole weeks until the balance would exceed the goal or
                    // the gap's full weeks run out.
                    for (weekIndex in 0 until weeks.toInt()) {
                        runningSum += projection
                        runningWeeks += 1

                        if (currentAmount + runningSum > goalAmount) {
                            break
                        }
                    }

                    return Pair(runningSum, runningWeeks)
                }
            }

            return Pair(0.0, 0.0)
        }

        /**
         * goal, projections and the option lists are shared by reference; transferDataModel is
         * copied with its own copy(). previousAmount, previousFrequency and previousDate are not
         * carried over, so the copy starts without them.
         */
        fun copy() : GoalTransferDataModel {
            val copy = GoalTransferDataModel()
            copy.transferDataModel = transferDataModel.copy()
            copy.isRecurringGoalTransfer = isRecurringGoalTransfer
            copy.goal = goal
            copy.projections = projections
            copy.goalSaveBy = goalSaveBy
            copy.byDateTargetDate = byDateTargetDate
            copy.byDateAmount = byDateAmount
            copy.byDateFrequency = byDateFrequency
            copy.byDateFreqList = byDateFreqList
            copy.byAmountAmount = byAmountAmount
            copy.byAmountFrequency = byAmountFrequency
            copy.byAmountFreqList = byAmountFreqList
            copy.predictedEndDate = predictedEndDate
            return copy
        }
    }

    /**
     * The single mutable model that every setter changes; the LiveData posts this same instance
     * each time.
     */
    private val goalTransferDataModel = GoalTransferDataModel()
    private val _goalDataModel = MutableLiveData(goalTransferDataModel)
    val goalDataModel: LiveData<GoalTransferDataModel> = _goalDataModel

    /**
     * Fills the model from the goal, a list of source accounts that depends on the goal's parent
     * account, and an optional existing payment. It then sets the start date to the site's current
     * date, which also triggers the first prediction.
     */
    fun initDataModel(
        isRecurringGoalTransfer: Boolean = false,
        goal: Goal? = null,
        payment: Payment? = null
    ) {
        goalTransferDataModel.goal = goal

        goalTransferDataModel.transferDataModel.toAccountID = goalTransferDataModel.goal?.parentAccountId
        goalTransferDataModel.transferDataModel.fromAccountsList =  AccountUtils.transferFromAccounts(
            dataManager.financialProfile.value,
            AccountUtils.getAccount(dataManager.financialProfile.value, goalTransferDataModel.goal?.parentAccountId)
        )
        // Derived from the save-by settings, which are usually unset on first load, so both values
        // here come from the else branches.
        goalTransferDataModel.transferDataModel.amount = transferAmount
        goalTransferDataModel.transferDataModel.frequency = GoalContributionFrequency.getTransferFrequencyId(transferFrequency)

        if (payment != null) {
            goalTransferDataModel.updatePreviousValues(payment)
        }

        goalTransferDataModel.isRecurringGoalTransfer = isRecurringGoalTransfer

        // Goal projection keys are date strings parsed with shortDashDateFormatter; if two keys
        // parse to the same date, associate keeps the later entry.
        goalTransferDataModel.projections = goalTransferDataModel.goal?.projections?.let {
            it.entries.associate { (k, v) ->
                val date = DateUtil.shortDashDateFormatter.parse(k) ?: DateUtil.todayDate()
                date to v
            }
        }

        val siteProfileLocal = dataManager.siteProfile.value
        // Without a site profile, the current date falls back to the device's now.
        val dateInfo = siteProfileLocal?.let { goalTransferDataModel.transferDataModel.dateInfo(it) } ?: Triple(
            Date(), Date(), emptyList<String>()
        )
        val currentDate = dateInfo.first

        setStartDate(currentDate)
    }

    /**
     * Replaces the transfer model with a fresh copy that carries the current amount and frequency.
     * postValue delivers the update to observers asynchronously on the main thread.
     */
    private fun updateDataModel() {
        goalTransferDataModel.transferDataModel = transferDataModel.copy()
        _goalDataModel.postValue(goalTransferDataModel)
    }

    fun getDataModel(): GoalTransferDataModel {
        return goalTransferDataModel
    }

    /**
     * Reading this refreshes amount and frequency from the current save-by settings before
     * returning the shared transfer model.
     */
    val transferDataModel: TransferDataModel
        get() {
            goalTransferDataModel.transferDataModel.amount = transferAmount
            goalTransferDataModel.transferDataModel.frequency = GoalContributionFrequency.getTransferFrequencyId(transferFrequency)
            return getDataModel().transferDataModel
        }

    /**
     * By-date options are looked up by their isolated frequency part, by-amount options by their
     * full title; with no save-by mode the value is 0.
     */
    private val transferFrequency: Int
        get() = when (goalTransferDataModel.goalSaveBy) {
            GoalSaveBy.TargetDate -> goalTransferDataModel.byDateFrequency?.let { GoalContributionFrequency.getMultiplierFromIsolatedTitle(it) } ?: 0
            GoalSaveBy.Amount -> goalTransferDataModel.byAmountFrequency?.let { GoalContributionFrequency.getMultiplierFromTitle(it) } ?: 0
            else -> 0
        }

    /**
     * For by-date, the amount is read from the chosen option text between the first "$" and " / ",
     * with commas removed. For example, "$1,250 / ..." gives 1250; text that is not a number gives
     * 0.0.
     */
    private val transferAmount: Double
        get() {
            return when (goalTransferDataModel.goalSaveBy) {
                GoalSaveBy.TargetDate -> {
                    goalTransferDataModel.byDateFrequency?.let { freq ->
                        val start = freq.indexOf("$")+1
                        val end = freq.indexOf(" / ")
                        val numberString = freq.substring(start, end)
                            .replace(",", "")
                        numberString.toDoubleOrNull() ?: 0.0
                    } ?: 0.0
                }
                GoalSaveBy.Amount -> goalTransferDataModel.byAmountAmount ?: 0.0
                else -> 0.0
            }
        }

    /**
     * Options depend on the target date, the start date and the weekly amount still needed; the
     * list is empty until both dates are set.
     */
    private val byTargetDateContributionFreqOptions: List<String>
        get() {
            var options: List<String> = arrayListOf()

            goalTransferDataModel.byDateTargetDate?.let {
                goalTransferDataModel.transferDataModel.date?.let { startingDate ->
                    options = GoalContributionFrequency.getOptionsLessThan(it, Date(startingDate), goalTransferDataModel.byTargetDateWeeklyAmounts)
                }
            }
            return options
        }

    private val byAmountContributionFreqOptions: List<String>
        get() {
            return GoalContributionFrequency.getAllTitles()
        }

    fun setSaveBy(goalSaveBy: GoalSaveBy) {
        goalTransferDataModel.goalSaveBy = goalSaveBy
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }

    /**
     * byDateAmount is taken from the chosen option text so that the prediction uses the same
     * amount as the transfer.
     */
    fun setSaveByDateFrequency(frequency: String?) {
        goalTransferDataModel.byDateFrequency = frequency
        goalTransferDataModel.byDateAmount = transferAmount
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }

    fun setSaveByAmountFrequency(frequency: String) {
        goalTransferDataModel.byAmountFrequency = frequency
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }

    /**
     * Keeps the start date unless it is unset, earlier than the site's current date, or a holiday
     * (compared as GMT noon); in those cases it resets to the current date.
     */
    fun setFromAccount(account: Account?) {
        goalTransferDataModel.transferDataModel.fromAccountID = account?.accountId

        val siteProfileLocal = dataManager.siteProfile.value
        val dateInfo = siteProfileLocal?.let { goalTransferDataModel.transferDataModel.dateInfo(it) } ?: Triple(
            Date(), Date(), emptyList<String>()
        )
        val currentDate = dateInfo.first
        val holidays = dateInfo.third

        if (goalTransferDataModel.transferDataModel.date != null) {
            goalTransferDataModel.transferDataModel.date?.let {
                val startDateToBe = Date(it)

                if (startDateToBe >= currentDate) {
                    if (holidays.contains(DateUtil.localToGMTNoon(Date(it)))) {
                        setStartDate(currentDate)
                    }
                } else {
                    setStartDate(currentDate)
                }
            }
        } else {
            setStartDate(currentDate)
        }
        updateDataModel()
    }

    /**
     * The old option was computed for another target date, so it is cleared and the option list is
     * rebuilt for the new date.
     */
    fun setSaveByDateTargetDate(date: Date) {
        goalTransferDataModel.byDateTargetDate = date
        goalTransferDataModel.byDateFrequency = null
        goalTransferDataModel.byDateFreqList = byTargetDateContributionFreqOptions
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }

    /**
     * Stored as epoch milliseconds. predictionEndDate compares it with the site's current date and
     * discards predictions that fall before it.
     */
    fun setStartDate(date: Date) {
        goalTransferDataModel.transferDataModel.date = date.time
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }

    fun setMemo(memo: String?) {
        goalTransferDataModel.transferDataModel.memo = memo
        updateDataModel()
    }

    /**
     * By-amount options do not depend on the amount, so the list is always the full set of titles.
     */
    fun setSaveByAmountAmount(amount: Double) {
        goalTransferDataModel.byAmountAmount = amount
        goalTransferDataModel.byAmountFreqList = byAmountContributionFreqOptions
        goalTransferDataModel.predictionEndDate
        updateDataModel()
    }
}
