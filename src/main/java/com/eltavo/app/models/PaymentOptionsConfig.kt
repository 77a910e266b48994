/*
 * Parcelable Moshi model for one payment option entry: a numeric option, its description, and
 * whether the amount may be edited.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentOptionsConfig(
    @Json(name = "option")
    val option: Int?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "editable_amount")
    val editableAmount: Boolean? = false
) : Parcelable
