/*
 * Carries one user's profile between JSON, through snake_case keys set by @Json, and Android
 * components as a Parcelable; every field may be null.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class BrainUserProfile(
        @Json(name = "id") val userId: String?,
        @Json(name = "membership_type") val membershipType: Int?,
        @Json(name = "name") val name: String? = "",
        @Json(name = "birthday") val birthday: Long?,
        @Json(name = "zip_code") val zipCode: String?,
        @Json(name = "tax_filing_status") val taxFillingStatus: Int?,
        @Json(name = "annual_salary") val annualSalary: Double?,
        @Json(name = "spouse_annual_salary") val spouseAnnualSalary: Double?,
        @Json(name = "expected_spending_amount") val expectedSpendingAmount: Double?) : Parcelable {
}
