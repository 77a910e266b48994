/*
 * Achievement badges keyed by id, each with a drawable and an array index. Because ids skip 1 and
 * 2, id and arrayIndex differ for most entries, and fromInt looks up by id only.
 */
package com.eltavo.app.enums

import androidx.annotation.DrawableRes
import com.eltavo.app.R

enum class AchievementType(val id: Int, @DrawableRes val badgeRes: Int, val arrayIndex: Int) {

    FIRST_CONTRIBUTION(0, R.drawable.ic_achievements_00, 0),
    PERCENT_COMPLETE_25(3, R.drawable.ic_achievements_25, 1),
    PERCENT_COMPLETE_50(4, R.drawable.ic_achievements_50, 2),
    PERCENT_COMPLETE_75(5, R.drawable.ic_achievements_75, 3),
    PERCENT_COMPLETE_100(6, R.drawable.ic_achievements_100_achieved, 4);

    companion object {
        private val map = AchievementType.values().associateBy(AchievementType::id)
        /**
         * For example, fromInt(4) gives PERCENT_COMPLETE_50, whose arrayIndex is 2; a null or
         * unknown id gives null.
         */
        fun fromInt(id: Int?) = map[id]
    }
}
