/*
 * Describes each goal kind with a numeric id plus string and drawable resource ids, and builds a
 * localized title from a shared string array. Callers turn a stored id back into a constant with
 * fromValue, which never returns null.
 */
package com.eltavo.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.eltavo.app.PFApplication
import com.eltavo.app.R

enum class GoalType (
    val id: Int,
    @StringRes val descriptionRes: Int,
    @StringRes val additionalInfoRes: Int,
    @DrawableRes val iconRes: Int,
    @DrawableRes val bannerRes: Int
) {
    GOAL_TYPE_CUSTOM(
        0,
        R.string.goal_type_custom_description,
        R.string.goal_type_custom_additional_info,
        R.drawable.ic_goal_custom,
        R.drawable.banner_goal_custom
    ),
    GOAL_TYPE_CAR(
        1,
        R.string.goal_type_car_description,
        R.string.goal_type_car_additional_info,
        R.drawable.ic_goal_car,
        R.drawable.banner_goal_car
    ),
    GOAL_TYPE_EDUCATION(
        2,
        R.string.goal_type_education_description,
        R.string.goal_type_education_additional_info,
        R.drawable.ic_goal_education,
        R.drawable.banner_goal_education,
    ),
    GOAL_TYPE_HOUSE(
        3,
        R.string.goal_type_house_description,
        R.string.goal_type_house_additional_info,
        R.drawable.ic_goal_house,
        R.drawable.banner_goal_house
    ),
    GOAL_TYPE_DEBT(
        4,
        R.string.goal_type_debt_description,
        R.string.goal_type_debt_additional_info,
        R.drawable.ic_goal_debt,
        R.drawable.banner_goal_debt
    ),
    GOAL_TYPE_EMERGENCY_FUND(
        5,
        R.string.goal_type_emergency_fund_description,
        R.string.goal_type_emergency_fund_additional_info,
        R.drawable.ic_goal_emergency_fund,
        R.drawable.banner_goal_emergency_fund
    );

    /**
     * Reads the string array on every access and indexes it by ordinal, not by id, so the array
     * order must follow the declaration order; here ids 0 to 5 equal the ordinals, e.g.
     * GOAL_TYPE_HOUSE reads index 3.
     */
    val title: String get() = PFApplication.getApplication().resources.getStringArray(R.array.goalTitles)[this.ordinal]

    companion object {
        // map to lookup enum by id
        private val map = values().associateBy(GoalType::id)
        /**
         * Unknown ids, e.g. 9 or -1, fall back to GOAL_TYPE_CUSTOM; if two constants shared an id,
         * associateBy would keep the later one.
         */
        fun fromValue(goalId: Int) = map[goalId] ?: GOAL_TYPE_CUSTOM
    }
}
