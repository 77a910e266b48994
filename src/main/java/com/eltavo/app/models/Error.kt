/*
 * Describes one server error, with a severity, an optional code, a user-facing message and the
 * affected resource names. It is passed as a Parcelable whose field order, int, flagged int,
 * string, then string list, must match between writeToParcel and the Parcel constructor.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class Error(
        @Json(name = "severity") var severity: Int,
        @Json(name = "error_code") var errorCode: Int?,
        @Json(name = "user_facing_message") var userFacingMessage: String?,
        @Json(name = "impacted_resources") var impactedResources: List<String>?
) : Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            if (parcel.readInt().equals(0)) {
                null
            } else {
                parcel.readInt()
            },
            parcel.readString(),
            parcel.createStringArrayList()
    ) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(severity)
        // Writes a presence flag because a Parcel int cannot hold null; the constructor reads this
        // flag before it decides whether to read a value.
        if (errorCode != null) {
            parcel.writeInt(1)
            parcel.writeInt(errorCode!!)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(userFacingMessage)
        // A null list is written as a null marker, and createStringArrayList reads it back as
        // null, not as an empty list.
        parcel.writeStringList(impactedResources)
    }

    companion object CREATOR : Parcelable.Creator<Error> {
        override fun createFromParcel(parcel: Parcel): Error {
            return Error(parcel)
        }

        override fun newArray(size: Int): Array<Error?> {
            return arrayOfNulls(size)
        }
    }
}
