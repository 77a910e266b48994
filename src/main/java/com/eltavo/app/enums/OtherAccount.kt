package com.eltavo.app.enums

enum class OtherAccount(val tag: String) {
    Hidden("Hidden"),
    Unknown("Unknown");

    companion object {
        // map to lookup enum by string value
        private val map = OtherAccount.values().associateBy(OtherAccount::tag)
        /**
         * Null, an omitted argument, or any unmatched tag gives Unknown. Matching is
         * case-sensitive.
         */
        fun fromValue(type: String? = Unknown.tag) = map[type] ?: Unknown
    }
}
