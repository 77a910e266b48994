/*
 * Links a message's icon name to a drawable and an accessibility string, and resolves a name back
 * to a constant.
 */
package com.eltavo.app.enums

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.eltavo.app.R

enum class MessageIconName (
    val iconName: String,
    @DrawableRes val iconRes: Int,
    @StringRes val contentDescription: Int
) {
    IconCheck(
        "check",
        R.drawable.ic_baseline_check_24,
        R.string.ok
    ),
    IconInfo(
        "info",
        R.drawable.ic_banner_info,
        R.string.info
    ),
    IconWarning(
        "warning",
        R.drawable.ic_outline_warning_24,
        R.string.warning
    ),
    IconError(
        "error",
        R.drawable.ic_outline_stop_24,
        R.string.error
    ),
    IconAdvertisement(
        "campaign",
        R.drawable.ic_campaign_24,
        R.string.advertisement
    );

    companion object {
        /**
         * Linear, case-sensitive search over all constants; any unmatched name, e.g. "Check" or
         * "", yields IconInfo. The advertisement icon matches "campaign", not "advertisement".
         */
        fun getIconName(iconName: String)=
            values().find { value -> value.iconName == iconName } ?: IconInfo
    }

}
