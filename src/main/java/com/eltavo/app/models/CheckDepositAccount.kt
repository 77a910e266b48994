package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

/**
 * JSON keys differ from property names: account_type fills externalType, rdc_account_type fills
 * accountType, mac_token fills MAC.
 */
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

    /**
     * Returns "NA" when account is null or empty, so the !! below never throws.
     */
    override fun toString(): String {
        return if (account.isNullOrEmpty()) "NA" else account!!
    }
}
