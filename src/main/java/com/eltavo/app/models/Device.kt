/*
 * Holds one registered device as decoded from JSON by Moshi's field names, turns its last-seen
 * time into display strings through DateUtil, and packs itself into an Android Parcel.
 * writeToParcel and CREATOR.createFromParcel must handle the fields in the same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Json

data class Device(
    @Json(name = "device_name")
    val name: String?,
    @Json(name = "registration_id")
    val registrationId: String,
    @Json(name = "last_seen")
    val lastSeen: Long,
    @Json(name = "registration_date")
    val registrationDate: Long?
) : Parcelable {

    /**
     * Treats lastSeen as seconds, so 1700 becomes 1700000 milliseconds.
     */
    private fun lastSeenInMillis(): Long {
        return lastSeen.times(1000)
    }

    fun lastSeenDisplayable(): String {
        val milliseconds = this.lastSeenInMillis()
        return DateUtil.todayDay(milliseconds, DateUtil.monthDayFormatter) + " at " +
                DateUtil.timeFormatter.format(milliseconds)
    }

    /**
     * Same layout as lastSeenDisplayable; only the formatter passed to DateUtil.todayDay differs.
     */
    fun lastSeenShortDisplayable(): String {
        val milliseconds = this.lastSeenInMillis()
        return DateUtil.todayDay(milliseconds, DateUtil.slashDateFormatter) + " at " +
                DateUtil.timeFormatter.format(milliseconds)
    }

    /**
     * This write order is the read order in createFromParcel, so any added or reordered field
     * needs the same change there.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
        dest.writeString(registrationId)
        dest.writeLong(lastSeen)
        // Presence flag precedes the optional registration date
        if (registrationDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(registrationDate)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Device> {
        override fun createFromParcel(parcel: Parcel): Device {
            // The name stays nullable, but registrationId is non-null in the type, so a null read
            // throws here.
            return Device(
                parcel.readString(),
                parcel.readString()!!,
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong()
            )
        }

        override fun newArray(size: Int): Array<Device?> {
            return arrayOfNulls(size)
        }
    }
}
