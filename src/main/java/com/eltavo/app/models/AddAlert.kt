package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddAlert(
        @Json(name = "alert_type")
        val type: Int?,
        @Json(name = "email")
        val email: Boolean = false,
        @Json(name = "text")
        val text: Boolean = false
) : Parcelable {
    @Json(name = "schedule")
    @SerializeNull
    var schedule: Int? = null
    @Json(name = "next_date")
    @SerializeNull
    var nextDate: Long? = null
    @Json(name = "account_id")
    @SerializeNull
    var accountId: String? = null
    @Json(name = "trigger_value")
    @SerializeNull
    var triggerValue: Double? = null
    @Json(name = "transaction_type")
    @SerializeNull
    var transactionType: Int? = null
    /**
     * Defaults to false, unlike the other body properties, which default to null.
     */
    @Json(name = "push")
    @SerializeNull
    var push: Boolean? = false
}
