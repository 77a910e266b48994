/*
 * Describes an alert request: a type and email and text switches set at construction, plus mutable
 * schedule, date, account, trigger, transaction type and push fields. A custom Parceler writes and
 * reads all nine values in one fixed order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parceler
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
    /**
     * Properties declared in the class body are outside the primary constructor, so data class
     * equals, hashCode, copy and toString ignore them; the Parceler below writes them explicitly.
     */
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
    @Json(name = "push")
    @SerializeNull
    var push: Boolean? = false

    companion object : Parceler<AddAlert> {
        /**
         * writeValue tags each value with its type, so nulls survive the round trip; the order
         * here must match create.
         */
        override fun AddAlert.write(parcel: Parcel, flags: Int) {
            parcel.writeValue(type)
            parcel.writeValue(email)
            parcel.writeValue(text)
            parcel.writeValue(schedule)
            parcel.writeValue(nextDate)
            parcel.writeValue(accountId)
            parcel.writeValue(triggerValue)
            parcel.writeValue(transactionType)
            parcel.writeValue(push)
        }

        /**
         * email and text are read back with a non-null cast, which works because write always
         * stores them as non-null Booleans.
         */
        override fun create(parcel: Parcel): AddAlert {
            return AddAlert(
                    parcel.readValue(null) as Int?,
                    parcel.readValue(null) as Boolean,
                    parcel.readValue(null) as Boolean
            ).apply {
                // The body properties are assigned after construction, in the same order they were
                // written.
                schedule = parcel.readValue(null) as Int?
                nextDate = parcel.readValue(null) as Long?
                accountId = parcel.readValue(null) as String?
                triggerValue = parcel.readValue(null) as Double?
                transactionType = parcel.readValue(null) as Int?
                push = parcel.readValue(null) as Boolean?
            }
        }
    }
}
