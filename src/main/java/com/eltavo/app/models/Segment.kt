/*
 * Models a balance segment: an optional balance, its accounts and an optional projected-balance
 * series, with filtered views of the accounts and Parcel support. updateAccount swaps in a fresh
 * list rather than editing in place, and the filter helpers all derive from isAccountActive,
 * isHiddenEnabled and linkedType. writeToParcel and CREATOR share one field order that must stay
 * in step.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.eltavo.app.enums.AccountLinkType
import com.eltavo.app.utils.CurrencyUtil
import com.squareup.moshi.Json

data class Segment(
    @Json(name = "balance")
    val balance: Double?,
    @Json(name = "accounts")
    var accounts: List<Account>,
    @Json(name = "projected_balance")
    val projectedBalance: List<Double>?
) : Parcelable {

    /**
     * A null balance is formatted as 0.0.
     */
    fun currentBalanceDisplayable(): String {
        return CurrencyUtil.formatCurrency(balance ?: 0.0)
    }
    /**
     * Copies accounts into a new list, replaces the first entry whose accountId matches, and
     * assigns the copy back; an unknown id leaves the contents unchanged but still installs a new
     * list.
     */
    fun updateAccount(newAccount: Account) {
        arrayListOf<Account>().also {
            it.addAll(this.accounts)
            val index = it.indexOfFirst { a -> a.accountId == newAccount.accountId }
            if (index >= 0) {
                it[index] = newAccount
            }
            this.accounts = it
        }
    }

    fun activeAccounts(): List<Account> = accounts.filter { it.isAccountActive() }
    fun inactiveAccounts(): List<Account> = accounts.filter { !it.isAccountActive() }
    fun nonHiddenActiveAccounts(): List<Account> = activeAccounts().filter { !it.isHiddenEnabled() }
    fun hiddenActiveAccounts(): List<Account> = activeAccounts().filter{ it.isHiddenEnabled() }

    fun nonHiddenActiveInternalAccounts(): List<Account> = activeAccounts().filter { !it.isHiddenEnabled() && it.linkedType == AccountLinkType.INTERNAL.value }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(p: Parcel, flags: Int) {
        // Nullable fields get a 0 or 1 flag ahead of their value; accounts, never null, are
        // written as a count followed by each Account.
        if (balance == null) { p.writeInt(0) } else {
            p.writeInt(1)
            p.writeDouble(balance)
        }
        p.writeInt(accounts.size)
        for (account in accounts) {
            account.writeToParcel(p, flags)
        }
        if (projectedBalance == null) {
            p.writeInt(0)
        } else {
            p.writeInt(1)
            // The size precedes the doubles, so two projected values write 1, 2, then both
            // doubles.
            p.writeInt(projectedBalance.size)
            for (projectedBalanceVal in projectedBalance) {
                p.writeDouble(projectedBalanceVal)
            }
        }
    }

    companion object {
        @Suppress("unused")
        @JvmField
        val CREATOR = object : Parcelable.Creator<Segment> {
            override fun createFromParcel(source : Parcel) : Segment {
                // Reads back flag, balance, account count and accounts, then flag, size and
                // doubles, in the same order writeToParcel used.
                return Segment(
                    balance = if (source.readInt() != 0) source.readDouble() else null,
                    accounts = arrayListOf<Account>().also {
                        val num = source.readInt()
                        for (i in 0 until num) {
                            it.add(Account.CREATOR.createFromParcel(source))
                        }
                    },
                    projectedBalance = if (source.readInt() != 0) arrayListOf<Double>().also {
                        val num = source.readInt()
                        for (i in 0 until num) {
                            it.add(source.readDouble())
                        }
                    } else null
                )
            }

            override fun newArray(size : Int) : Array<Segment?> {
                return arrayOfNulls(size)
            }
        }
    }
}
