/*
 * Wraps the list of opt-in messages from JSON and parcels it by writing each message inline with
 * OptInMessage's own writer. sortedOptInMessages gives callers a view ordered by each message's
 * order value, and it leaves the stored list unchanged.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OptInMessageData(
    @Json(name = "opt_in_messages")
    val optInMessages: MutableList<OptInMessage>?

) : Parcelable {

    /**
     * This builds a new sorted list on every read. Because sortedBy puts null keys first, orders
     * [3, null, 1] come out as [null, 1, 3].
     */
    val sortedOptInMessages: List<OptInMessage>?
        get() {
            return optInMessages?.sortedBy { it.order }
        }

    override fun describeContents(): Int = 0

    /**
     * The layout is a presence flag, then the count, then each message's fields in sequence. An
     * empty list writes 1 then 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (optInMessages == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(optInMessages.size)
            optInMessages.forEach { it.writeToParcel(parcel, flags) }
        }
    }

    companion object CREATOR : Parcelable.Creator<OptInMessageData> {
        override fun createFromParcel(parcel: Parcel): OptInMessageData {
            val optInMessages = if (parcel.readInt() == 0) {
                null
            } else {
                // The count read here tells repeat how many inline messages to consume before the
                // parcel moves on.
                val size = parcel.readInt()
                mutableListOf<OptInMessage>().apply {
                    repeat(size) { add(OptInMessage.createFromParcel(parcel)) }
                }
            }

            return OptInMessageData(optInMessages)
        }

        override fun newArray(size: Int): Array<OptInMessageData?> {
            return arrayOfNulls(size)
        }
    }
}
