/*
 * Tells how a deposit submission should continue, with an optional action id, description and
 * memo, and confirmation on by default.
 */
package com.alvetec.rdcframework.api

class RDCDepositContinuation(
        method: RDCDepositContinuationMethod,
        var actionId: String? = null,
        var actionDescription: String? = null,
        var memo: String? = null,
        var shouldConfirm: Boolean = true
) {
    var continuationMethod: RDCDepositContinuationMethod = method
}
