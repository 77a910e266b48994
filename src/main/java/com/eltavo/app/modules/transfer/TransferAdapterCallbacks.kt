/*
 * Declares the events the transfer list adapter reports upward: field edits, submit, adding an
 * external account and showing ACH limits. TransferActivity implements these events by forwarding
 * edits to TransferViewModel and handling the other actions itself.
 */
package com.eltavo.app.modules.transfer

import com.eltavo.app.enums.MoneyMovementFrequency
import com.eltavo.app.models.Account
import java.util.Date

interface TransferAdapterCallbacks {
    fun setTransferType(transferType: MoneyMovementFrequency)

    fun setFromAccount(account: Account)

    fun setToAccount(account: Account)

    fun setAmount(amount: Double)

    fun setDate(date: Date)

    fun setLastDate(lastDate: Date)

    fun setPaymentOption(index: Int)

    fun setFrequency(frequency: TransferFrequency)

    fun setNumTransfers(index: Int?)

    fun setUntilType(option: TransferUntil)

    fun setMemo(memo: String)

    fun submit()

    fun addExternalAccount()

    fun showACHLimits()
}
