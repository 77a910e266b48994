/*
 * Holds the deposit header fields that Deposit wraps.
 */
package com.alvetec.rdcframework.model

class DepositBase(
    val member: String,
    var depositId: Long,
    var actionId: String?,
    var actionDescription: String?,
    var memo: String?,
    val notes: String?
)
