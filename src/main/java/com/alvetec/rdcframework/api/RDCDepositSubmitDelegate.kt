/*
 * Declares the handler that receives a deposit to submit and passes back a continuation through
 * the completion function.
 */
package com.alvetec.rdcframework.api

import android.app.Activity

interface RDCDepositSubmitDelegate {
    fun depositSubmit(
            activity: Activity,
            deposit: RDCDepositSubmit,
            completion: (RDCDepositContinuation) -> Unit
    )
}
