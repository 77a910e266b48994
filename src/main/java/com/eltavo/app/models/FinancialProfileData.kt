/*
 * Wraps the nullable financial profile under the JSON key financial_profile, in a mutable field.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class FinancialProfileData(
    @Json(name = "financial_profile")
    var financialProfile: FinancialProfile?
) : Parcelable {
}
