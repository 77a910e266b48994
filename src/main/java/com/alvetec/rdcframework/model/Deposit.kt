/*
 * Wraps one DepositBase and its items, forwarding the deposit id to the base and deriving totals
 * and submit readiness from the items. With a null base the id reads as 0 and writes are dropped.
 * With null items the amount is 0.0 and the count 0.
 */
package com.alvetec.rdcframework.model

class Deposit {
    var deposit: DepositBase? = null
    var items: List<DepositItem>? = null
    var depositId: Long
        get() = deposit?.depositId ?: 0L
        set(value) {
            deposit?.depositId = value
        }

    // Backed by a flag shared across all instances.
    var isInitialized: Boolean
        get() = Companion.isInitialized
        set(value) {
            Companion.isInitialized = value
        }

    fun getItemWithItemId(itemId: Long): DepositItem? {
        return items?.firstOrNull { it.itemId == itemId }
    }

    fun getDepositAmount(): Double {
        return items?.sumOf { it.amount } ?: 0.0
    }

    fun getDepositCount(): Int {
        return items?.size ?: 0
    }

    fun canSubmit(): Boolean {
        if ((items?.size ?: 0) == 0) {
            return false
        }

        val model = DepositModel.sharedInstance()
        if (model.registrationStatus != DepositModel.RDCRegistrationStatus.REGISTERED) {
            return false
        }

        // A missing or negative selected account index blocks submission.
        if (model.getSelectedAccountIndex().value == null || (model.getSelectedAccountIndex().value ?: -1) < 0) {
            return false
        }

        val items = items
        // Finds the first item that has a zero amount, lacks either image, or has errors;
        // submission is allowed only when there is no such item.
        val currentItem = items?.firstOrNull {
            !((it.amount != 0.0) && it.isFrontImagePresent && it.isBackImagePresent && !it.hasErrors())
        }

        return currentItem == null
    }

    companion object {
        private var isInitialized = false
    }
}
