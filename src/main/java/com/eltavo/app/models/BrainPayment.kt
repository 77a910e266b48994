/*
 * Describes a scheduled payment between two accounts, read from JSON through the annotated names
 * and passed around as a Parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Every field is a constructor property, so all of them go into the Parcel. Only frequency is
 * non-null without a default, so a Kotlin-aware Moshi adapter rejects JSON that lacks it.
 */
@Parcelize
data class BrainPayment(
    @Json(name = "id")
    val paymentId: String?,
    @Json(name = "amount")
    val amount: Double?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "from_account_id")
    val fromAccountId: String?,
    @Json(name = "to_account_id")
    val toAccountId: String?,
    @Json(name = "frequency")
    val frequency: Int,
    @Json(name = "last_date")
    val lastDate: Long?,
    @Json(name = "next_date")
    val nextDate: Long?,
    @Json(name = "number_of_runs_limit")
    val numberOfRunsLimit: Int?,
    @Json(name = "payment_option")
    val paymentOption: Int?,
    @Json(name = "first_day_of_month")
    val firstDayOfMonth: Int?,
    @Json(name = "second_day_of_month")
    val secondDayOfMonth: Int?
): Parcelable
