/*
 * Goal holds one savings goal read from JSON through the Moshi field names, and is Parcelable so
 * it can pass between Android components. Its lookups read shared DataManager state each time they
 * are called, so results follow whatever the data manager currently holds. Display helpers turn
 * amounts into currency text or a not-applicable label. Equality and hashing cover every
 * constructor field, so a goal and its copy() compare by content rather than identity.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.google.gson.Gson
import com.eltavo.app.PFApplication
import com.eltavo.app.extensions.notApplicable
import com.eltavo.app.managers.DataManager
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class Goal (
    @Json(name = "id") var goalId: String,
    @Json(name = "created_at") var createdAt: String,
    @Json(name = "updated_at") var updatedAt: String,
    @Json(name = "title") var title: String? = null,
    @Json(name = "subtitle") var subtitle: String? = null,
    @Json(name = "goal_amount") var goalAmount: Double,
    @Json(name = "goal_type") var goalType: Int,
    @Json(name = "parent_account_id") var parentAccountId: String,
    @Json(name = "target_date") var targetDate: String?,
    @Json(name = "description") var description: String,
    @Json(name = "balance_against_goal") var balanceAgainstGoal: Double,
    @Json(name = "achieved_percentage") var achievedPercentage: Double,
    @Json(name = "projections") var projections: Map<String, Double>?
) : Parcelable {

    // Deep copy through a JSON round trip
    fun copy(): Goal {
        // Gson ignores the Moshi @Json names, but both directions use Gson's own field names, so
        // the round trip still matches.
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), Goal::class.java)
    }

    fun getAccount(): Account? {
        // Returns null when no account in the current financial profile matches parentAccountId.
        return AccountUtils.getAccount(DataManager.instance.financialProfile.value, parentAccountId)
    }

    val achievements: List<Achievement>? get() {
        // Read on every access with no caching; null means achievements are not loaded yet, while
        // an empty list means none belong to this goal.
        val achievements = DataManager.instance.achievements.value
        return achievements?.let { it.filter { it.parentId == goalId } }
    }

    fun doubleToAmountDisplayable(value: Double?): String {
        // A missing amount shows the localized not-applicable text instead of a formatted zero.
        if (value == null) {
            return na()
        }

        return CurrencyUtil.formatCurrency(value)
    }

    private fun na(): String {
        return notApplicable(PFApplication.context)!!
    }

    fun createdAtEpoch(): Long {
        // A date that cannot be parsed falls back to today; dividing milliseconds by 1000 gives
        // seconds, e.g. 1,700,000,000,000 ms becomes 1,700,000,000.
        val date = DateUtil.shortDashDateFormatter.parse(createdAt)
        return (date?.time ?: DateUtil.todayLong()) / 1000
    }

    fun canCreateGoal() = parentAccountId != null && description != null

    override fun equals(other: Any?): Boolean {
        return if (other is Goal) {
            // Doubles compare by value here, so 0.0 and -0.0 count as equal, which the hashCode
            // below matches.
            goalId == other.goalId && createdAt == other.createdAt && updatedAt == other.updatedAt &&
                    title == other.title && subtitle == other.subtitle && goalAmount == other.goalAmount &&
                    goalType == other.goalType && parentAccountId == other.parentAccountId &&
                    targetDate == other.targetDate && description == other.description &&
                    balanceAgainstGoal == other.balanceAgainstGoal && achievedPercentage == other.achievedPercentage &&
                    projections == other.projections
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        // Adding 0.0 turns -0.0 into 0.0, which equals treats as the same value.
        return java.util.Objects.hash(goalId, createdAt, updatedAt, title, subtitle, goalAmount + 0.0, goalType,
                parentAccountId, targetDate, description, balanceAgainstGoal + 0.0, achievedPercentage + 0.0,
                projections)
    }

}
