/*
 * Groups a deposit's member, account, amount and items for submission.
 */
package com.alvetec.rdcframework.api

import java.util.ArrayList

class RDCDepositSubmit {
    var member: String = ""
    var account: String = ""
    var amount: Double = 0.0
    var items: ArrayList<RDCDepositItem> = ArrayList()
}
