/*
 * IndividualResponse holds an optional `ResponsePayload`, a success flag and an optional user
 * message. In the parcel these appear as a flag plus the payload, then success as an int, then the
 * message string. The reader gets `ResponsePayload`'s creator through kotlinx.parcelize's
 * `parcelableCreator` rather than naming it directly.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class IndividualResponse(
    @Json(name = "responsePayload") val responsePayload: ResponsePayload?,
    @Json(name = "success") val success: Boolean,
    @Json(name = "userMessage") val userMessage: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (responsePayload == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            responsePayload.writeToParcel(parcel, flags)
        }
        // The Boolean is stored as 1 or 0. The reader treats any non-zero value as true.
        parcel.writeInt(if (success) 1 else 0)
        parcel.writeString(userMessage)
    }

    companion object CREATOR : Parcelable.Creator<IndividualResponse> {
        /**
         * Kotlin evaluates arguments left to right, which matches the write order: payload flag
         * and payload, then success, then message.
         */
        override fun createFromParcel(parc: Parcel) = IndividualResponse(
            if (parc.readInt() == 0) null else parcelableCreator<ResponsePayload>().createFromParcel(
                parc
            ),
            parc.readInt() != 0, parc.readString()
        )

        override fun newArray(size: Int): Array<IndividualResponse?> {
            return Array(size) { null }
        }

    }
}
