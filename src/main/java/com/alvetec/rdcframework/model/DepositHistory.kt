/*
 * Holds one past deposit's summary for a member, with zero or empty defaults until its fields are
 * set.
 */
package com.alvetec.rdcframework.model

class DepositHistory(val member: String) {
    var adminReleaseTimestamp: String? = null
    var amount: Double = 0.0
    var depositId: Long = 0
    var items: Int = 0
    var memo: String? = null
    var notes: String? = null
    var depositStatus: String = ""
    var accountNumber: String = ""
    var releaseTimestamp: String = ""
}
