/*
 * Describes one check deposit account, filled from JSON through the @Json keys, with mutable
 * properties that start as null or zero. The companion Parceler converts it to and from a Parcel
 * by hand, so its write and create must stay in step.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parceler
import kotlinx.parcelize.Parcelize

@Parcelize
class CheckDepositAccount : Parcelable {
    @Json(name = "mac_token")
    var MAC: String? = null

    @Json(name = "account_available_balance")
    var availableBalance: Double = 0.toDouble()

    @Json(name = "profile")
    var profile: String? = null

    @Json(name = "linked_id")
    var linkedId: String? = null

    @Json(name = "routing")
    var routing: String? = null

    @Json(name = "account_type")
    var externalType: Int = 0

    /**
     * Goes into the Parcel as an Int and is narrowed back with toShort in create, so any Short
     * value returns unchanged.
     */
    @Json(name = "rdc_account_type")
    var accountType: Short = 0

    @Json(name = "requestor")
    var requestor: String? = null

    @Json(name = "session")
    var session: String? = null

    @Json(name = "member")
    var member: String? = null

    @Json(name = "account")
    var account: String? = null

    @Json(name = "email")
    var userEmail: String? = null

    @Json(name = "account_name")
    var accountTitle: String? = null

    @Json(name = "member_name")
    var userName: String? = null

    @Json(name = "timestamp")
    var timestamp: Long = 0

    companion object : Parceler<CheckDepositAccount> {
        /**
         * Writes the fields in a fixed order that create reads back one for one; adding, removing
         * or reordering a field here without the same change in create shifts every later value.
         */
        override fun CheckDepositAccount.write(parcel: Parcel, flags: Int) {
            parcel.writeString(MAC)
            parcel.writeDouble(availableBalance)
            parcel.writeString(profile)
            parcel.writeString(linkedId)
            parcel.writeString(routing)
            parcel.writeInt(externalType)
            parcel.writeInt(accountType.toInt())
            parcel.writeString(requestor)
            parcel.writeString(session)
            parcel.writeString(member)
            parcel.writeString(account)
            parcel.writeString(userEmail)
            parcel.writeString(accountTitle)
            parcel.writeString(userName)
            parcel.writeLong(timestamp)
        }

        /**
         * Builds an empty instance and assigns each field in the order write used; a null written
         * by writeString is read back as null.
         */
        override fun create(parcel: Parcel): CheckDepositAccount {
            return CheckDepositAccount().apply {
                MAC = parcel.readString()
                availableBalance = parcel.readDouble()
                profile = parcel.readString()
                linkedId = parcel.readString()
                routing = parcel.readString()
                externalType = parcel.readInt()
                accountType = parcel.readInt().toShort()
                requestor = parcel.readString()
                session = parcel.readString()
                member = parcel.readString()
                account = parcel.readString()
                userEmail = parcel.readString()
                accountTitle = parcel.readString()
                userName = parcel.readString()
                timestamp = parcel.readLong()
            }
        }
    }

    /**
     * Returns account, or "NA" when it is null or empty, so an account of "" prints as "NA".
     */
    override fun toString(): String {
        return if (account.isNullOrEmpty()) "NA" else account!!
    }
}
