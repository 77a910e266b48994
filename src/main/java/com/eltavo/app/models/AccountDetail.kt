package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * The full numbers of one account, fetched on demand for the account-numbers sheet.
 */
@Parcelize
data class AccountDetail(
    @Json(name = "ach_number") val achNumber: String?,
    @Json(name = "routing_number") val routingNumber: String?
) : Parcelable
