/*
 * Maps integer levels 0 to 4 to feature availability statuses. fromInt returns null for a null or
 * unlisted value.
 */
package com.eltavo.app.enums

enum class FeatureStatus(val value: Int) {
    Disabled(0),
    Dev(1),
    Dev_QA(2),
    Dev_QA_Staging(3),
    All(4);


    companion object {
        private val map = FeatureStatus.values().associateBy(FeatureStatus::value)

        fun fromInt(type: Int?): FeatureStatus? = type?.let { map[it] }
    }
}
