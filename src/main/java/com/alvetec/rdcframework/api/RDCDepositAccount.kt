/*
 * Holds the account a deposit goes to, together with session data: timestamp, session, MAC and an
 * optional profile. The isValid property checks that the required fields are filled in.
 */
package com.alvetec.rdcframework.api

class RDCDepositAccount {
    var userName: String = ""
    var userEmail: String = ""
    var requestor: String = ""
    var routing: String = ""
    var member: String = ""
    var account: String = ""
    var accountType: RDCAccountTypes = RDCAccountTypes.SAVINGS
    var accountTitle: String = ""

    var timestamp: Long = 0
    var session: String = ""
    var MAC: String = ""
    var profile: String? = null

    /**
     * Builds multi-line text with one "* name: value" line per property, and trimIndent strips the
     * shared leading indentation.
     */
    fun debugDescription(): String {
        return """
            * userName: $userName
            * userEmail: $userEmail
            * requestor: $requestor
            * routing: $routing
            * member: $member
            * account: $account
            * accountType: $accountType
            * accountTitle: $accountTitle
            * timestamp: $timestamp
            * session: $session
            * MAC: $MAC
            * profile: $profile
        """.trimIndent()
    }

    /**
     * Requires a 32-character MAC, a 9-character routing, a positive timestamp and non-empty
     * requestor, session, member and account. For example, routing "12345678" (8 characters)
     * fails. userName, userEmail, accountTitle and profile are not checked.
     */
    val isValid: Boolean
        get() = MAC.length == 32 &&
                requestor.isNotEmpty() &&
                routing.length == 9 &&
                session.isNotEmpty() &&
                timestamp > 0 &&
                member.isNotEmpty() &&
                account.isNotEmpty()
}
