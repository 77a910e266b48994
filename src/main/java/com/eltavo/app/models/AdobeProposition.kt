/*
 * Holds a proposition decoded from JSON by Moshi and moves it through an Android Parcel by hand.
 * writeToParcel and createFromParcel must use the same order: id, scope, activity, placement, the
 * item count followed by the items, and then the flag.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AdobeProposition(
    @Json(name = "id") val id: String,
    @Json(name = "scope") val scope: String,
    @Json(name = "activity") val activity: AdobeActivity,
    @Json(name = "placement") val placement: AdobePlacement,
    @Json(name = "items") val items: List<AdobeItem>,
    @Json(name = "renderAttempted") val renderAttempted: Boolean
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(scope)
        activity.writeToParcel(dest, flags)
        placement.writeToParcel(dest, flags)
        // The count goes first so the reader knows how many items to build. Two items write 2,
        // then each item's fields.
        dest.writeInt(items.size)
        items.forEach { it.writeToParcel(dest, flags) }
        // True is written as 1 and false as 0. The reader treats any nonzero int as true.
        dest.writeInt(if (renderAttempted) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AdobeProposition> {
        override fun createFromParcel(parcel: Parcel): AdobeProposition =
            AdobeProposition(
                parcel.readString()!!,
                parcel.readString()!!,
                AdobeActivity.CREATOR.createFromParcel(parcel),
                AdobePlacement.CREATOR.createFromParcel(parcel),
                MutableList(parcel.readInt()) { AdobeItem.CREATOR.createFromParcel(parcel) },
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<AdobeProposition?> = arrayOfNulls(size)
    }
}
