/*
 * Holds one nullable Segment per account category, mapped by Moshi from snake_case JSON keys and
 * parcelable between Android components.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class FinancialProfile(
    @Json(name = "cash")
    val cash: Segment?,
    @Json(name = "credit_card")
    val creditCard: Segment?,
    @Json(name = "loan")
    val loan: Segment?,
    @Json(name = "brokerage")
    val brokerage: Segment?,
    @Json(name = "retirement")
    val retirement: Segment?
): Parcelable
