/*
 * Carries five optional flags, read from JSON keys text, voice, email, totp and passkey, and lets
 * them pass through a Parcel with null kept apart from false. The secondary constructor and
 * writeToParcel must use the same field order and the same encoding, or values shift into the
 * wrong fields on read.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ActiveMethodResponseData(
        @Json(name = "text")
        val sms: Boolean?,
        @Json(name = "voice")
        val voice: Boolean?,
        @Json(name = "email")
        val email: Boolean?,
        @Json(name = "totp")
        val totp: Boolean?,
        @Json(name = "passkey")
        val passkey: Boolean?
) : Parcelable {

    // Each value is stored as a presence flag followed by the boolean as an int
    constructor(parcel: Parcel) : this(
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0,
            if (parcel.readInt() == 0) null else parcel.readInt() != 0)

    /**
     * Writes each field as a presence int, 0 for null or 1 for set, and only when set a second int
     * for the value. For example, sms = true then voice = null writes 1, 1, 0.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (sms == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (sms) 1 else 0)
        }
        if (voice == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (voice) 1 else 0)
        }
        if (email == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (email) 1 else 0)
        }
        if (totp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (totp) 1 else 0)
        }
        if (passkey == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (passkey) 1 else 0)
        }
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The Parcelable framework looks up this object to rebuild instances and to size arrays of
     * them.
     */
    companion object CREATOR : Parcelable.Creator<ActiveMethodResponseData> {
        override fun createFromParcel(parcel: Parcel): ActiveMethodResponseData {
            return ActiveMethodResponseData(parcel)
        }

        override fun newArray(size: Int): Array<ActiveMethodResponseData?> {
            return arrayOfNulls(size)
        }
    }
}
