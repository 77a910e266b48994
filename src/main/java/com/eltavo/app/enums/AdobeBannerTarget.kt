package com.eltavo.app.enums

/**
 * Enum with targets, for which we show banner from Adobe
 */
enum class AdobeBannerTarget(val targetName: String) {
    AccountsPage("Accounts-Top");

    companion object {
        /**
         * Exact, case-sensitive comparison against targetName.
         */
        fun hasTargetForName(target: String): Boolean {
            return values().any { t -> t.targetName == target }
        }
    }
}
