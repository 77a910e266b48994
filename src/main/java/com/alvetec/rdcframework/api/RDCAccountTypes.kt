/*
 * Lists the account types with their numeric codes: personal types use 1–5 and business types use
 * 11–15.
 */
package com.alvetec.rdcframework.api

enum class RDCAccountTypes(val id: Short) {
    SAVINGS(1),
    CHECKING(2),
    LOAN(3),
    CREDIT_CARD(4),
    GL(5),
    BUSINESS_SAVINGS(11),
    BUSINESS_CHECKING(12),
    BUSINESS_LOAN(13),
    BUSINESS_CREDIT_CARD(14),
    BUSINESS_GL(15);

    companion object {
        fun fromShort(value: Short): RDCAccountTypes {
            // Unknown codes fall back to SAVINGS, so fromShort(99) returns SAVINGS rather than
            // failing.
            return entries.find { it.id == value } ?: SAVINGS
        }
    }
}
