/*
 * Links each message severity name to a fill colour and a stroke colour, and resolves a name back
 * to a constant.
 */
package com.eltavo.app.enums

import androidx.annotation.ColorRes
import com.eltavo.app.R

enum class MessageSeverityLevel (
    val severityName: String,
    @ColorRes val fillColor: Int,
    @ColorRes val strokeColor: Int
) {
    SeveritySuccess(
        "success",
        R.color.colorSuccessBackground,
        R.color.colorSuccessAccent
    ),

    SeverityInfo(
        "info",
        R.color.colorInfoBackground,
        R.color.colorInfoAccent
    ),

    SeverityWarning(
        "warning",
        R.color.colorWarningBackground,
        R.color.colorWarningAccent
    ),

    SeverityError(
        "error",
        R.color.colorErrorBackground,
        R.color.colorErrorAccent
    ),

    SeverityAdvertisement(
        "advertisement",
        R.color.colorGray,
        R.color.colorBrand
    );

    companion object {
        /**
         * Exact, case-sensitive match; anything else, e.g. "Warning", yields SeverityInfo. Names
         * overlap with MessageIconName only for "info", "warning" and "error", so "success" and
         * "advertisement" resolve differently there.
         */
        fun getSeverityLevel(severityLevel: String)=
            values().find { value -> value.severityName == severityLevel } ?: SeverityInfo
    }

}
