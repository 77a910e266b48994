/*
 * GoalSummary is the lightweight form of a goal, holding only its id and parent account id. It is
 * Parcelable for passing between components, and looks up its account from the shared financial
 * profile at call time.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.google.common.base.Objects
import com.google.gson.Gson
import com.eltavo.app.managers.DataManager
import com.eltavo.app.utils.AccountUtils
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class GoalSummary(
    @Json(name = "id") var goalId: String,
    @Json(name = "parent_account_id") var parentAccountId: String
) : Parcelable {

    // Deep copy through a JSON round trip
    fun copy(): GoalSummary {
        // The Gson round trip gives a new object that is equal to this one under equals below.
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), GoalSummary::class.java)
    }

    fun getAccount(): Account? {
        return AccountUtils.getAccount(DataManager.instance.financialProfile.value, parentAccountId)
    }

    override fun equals(other: Any?): Boolean {
        return if (other is GoalSummary) {
            // Two summaries are equal when both ids match, so a summary and its copy compare
            // equal.
            goalId == other.goalId && parentAccountId == other.parentAccountId
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        return Objects.hashCode(goalId, parentAccountId)
    }
}
