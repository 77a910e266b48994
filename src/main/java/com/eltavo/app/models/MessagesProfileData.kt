/*
 * Wraps an optional list of Message objects decoded from JSON and writes it into a Parcel by hand.
 * writeToParcel writes an int flag, then the count, then each message in order, and the parcel
 * constructor reads back the same sequence. This keeps null and empty apart: a null list writes
 * just 0, while an empty list writes 1 and then 0.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class MessagesProfileData(
    @Json(name = "messages_profile") val messagesProfile: List<Message>?
) : Parcelable {
    // Reads a presence flag, then the size and the messages, as written by writeToParcel
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) {
            null
        }
        else {
            val size = parcel.readInt()
            val list = ArrayList<Message>(size)
            for (i in 0 until size) {
                // Each message is rebuilt with the creator that kotlinx.parcelize provides for
                // Message, so it must read exactly what message.writeToParcel writes below.
                list.add(parcelableCreator<Message>().createFromParcel(parcel))
            }
            list
        }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (messagesProfile == null) {
            parcel.writeInt(0)
        }
        else {
            parcel.writeInt(1)
            parcel.writeInt(messagesProfile.size)
            for (message in messagesProfile) {
                message.writeToParcel(parcel, flags)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MessagesProfileData> {
            override fun createFromParcel(parcel: Parcel): MessagesProfileData {
                return MessagesProfileData(parcel)
            }

            override fun newArray(size: Int): Array<MessagesProfileData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
