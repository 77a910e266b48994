/*
 * Describes one notification alert: its type, the account it watches, a trigger value, run dates,
 * a schedule with two day-of-month values, and email, push and text delivery switches, all mapped
 * to snake_case keys for both Moshi and Gson. copy() makes an independent instance by converting
 * the alert to Gson JSON and back. equals and hashCode compare the alert settings but not
 * alertType, siteUserId or alertId. The parcel constructor and writeToParcel share one fixed field
 * order that must stay identical on both sides.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import java.util.Objects

data class NotificationAlert(
    @Json(name = "alert_type") var alertType: Int
) : Parcelable {
    /**
     * These properties are not in the primary constructor, so they are set after construction and
     * only travel through the parcel because the parcel code names each one.
     */
    @Json(name = "account_id")
    @SerializedName("account_id")
    var accountId: String? = null
    @Json(name = "trigger_value")
    @SerializedName("trigger_value")
    var triggerValue: Double? = null
    @Json(name = "last_run_date")
    @SerializedName("last_run_date")
    var lastRunDate: Long? = null
    @Json(name = "next_date")
    @SerializedName("next_date")
    var nextDate: Long? = null
    @Json(name = "schedule")
    @SerializedName("schedule")
    var schedule: Int? = null
    @Json(name = "first_day_of_month")
    @SerializedName("first_day_of_month")
    var firstDayOfMonth: Int? = null
    @Json(name = "second_day_of_month")
    @SerializedName("second_day_of_month")
    var secondDayOfMonth: Int? = null
    /**
     * The delivery switches start as false but stay nullable, so a JSON payload or parcel can
     * still leave them null.
     */
    @Json(name = "email")
    @SerializedName("email")
    var email: Boolean? = false
    @Json(name = "push")
    @SerializedName("push")
    var push: Boolean? = false
    @Json(name = "text")
    @SerializedName("text")
    var text: Boolean? = false

    @Json(name = "site_user_id")
    @SerializedName("site_user_id")
    var siteUserId: String? = null

    @Json(name = "id")
    @SerializedName("id")
    var alertId: String? = null

    @Json(name = "transaction_type")
    @SerializedName("transaction_type")
    var transactionType: Int? = null

    // Deep copy through a Gson round trip
    fun copy(): NotificationAlert = Gson().run {
        // Inside run, this is the Gson instance, so the alert itself has to be named as
        // this@NotificationAlert.
        val gson = this
        val serialized = gson.toJson(this@NotificationAlert, NotificationAlert::class.java)
        gson.fromJson(serialized, NotificationAlert::class.java)
    }

    override fun equals(other: Any?): Boolean {
        if (other == null || other !is NotificationAlert) return false
        // Two alerts with the same settings but a different alertType, alertId or siteUserId
        // compare equal here.
        return (accountId == other.accountId
                && triggerValue == other.triggerValue
                && lastRunDate == other.lastRunDate
                && nextDate == other.nextDate
                && schedule == other.schedule
                && firstDayOfMonth == other.firstDayOfMonth
                && secondDayOfMonth == other.secondDayOfMonth
                && email == other.email
                && push == other.push
                && text == other.text
                && transactionType == other.transactionType)
    }

    /**
     * Hashes the same eleven fields that equals compares, so alerts that are equal always produce
     * equal hashes.
     */
    override fun hashCode(): Int = Objects.hash(
        accountId,
        triggerValue,
        lastRunDate,
        nextDate,
        schedule,
        firstDayOfMonth,
        secondDayOfMonth,
        email,
        push,
        text,
        transactionType
    )

    /**
     * Every field travels through the parcel, in the order writeToParcel writes them.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readInt()
    ) {
        // Strings use readString to match writeString, while nullable numbers and booleans use
        // readValue, whose type tag lets a written null come back as null.
        accountId = parcel.readString()
        // The as? cast turns a null read into a null field instead of throwing.
        triggerValue = parcel.readValue(Double::class.java.classLoader) as? Double
        lastRunDate = parcel.readValue(Long::class.java.classLoader) as? Long
        nextDate = parcel.readValue(Long::class.java.classLoader) as? Long
        schedule = parcel.readValue(Int::class.java.classLoader) as? Int
        firstDayOfMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        secondDayOfMonth = parcel.readValue(Int::class.java.classLoader) as? Int
        email = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        push = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        text = parcel.readValue(Boolean::class.java.classLoader) as? Boolean
        siteUserId = parcel.readString()
        alertId = parcel.readString()
        transactionType = parcel.readValue(Int::class.java.classLoader) as? Int
    }

    /**
     * Must write exactly what the parcel constructor reads, in the same order.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // alertType goes first because the parcel constructor reads it with readInt before any
        // other field, to call the primary constructor.
        parcel.writeInt(alertType)
        parcel.writeString(accountId)
        parcel.writeValue(triggerValue)
        parcel.writeValue(lastRunDate)
        parcel.writeValue(nextDate)
        parcel.writeValue(schedule)
        parcel.writeValue(firstDayOfMonth)
        parcel.writeValue(secondDayOfMonth)
        parcel.writeValue(email)
        parcel.writeValue(push)
        parcel.writeValue(text)
        parcel.writeString(siteUserId)
        parcel.writeString(alertId)
        parcel.writeValue(transactionType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        // Only alertType appears, so two alerts with different settings can print the same text.
        return "NotificationAlert(alertType=$alertType)"
    }

    companion object CREATOR : Parcelable.Creator<NotificationAlert> {
        override fun createFromParcel(parcel: Parcel): NotificationAlert {
            return NotificationAlert(parcel)
        }

        override fun newArray(size: Int): Array<NotificationAlert?> {
            return arrayOfNulls(size)
        }
    }
}
