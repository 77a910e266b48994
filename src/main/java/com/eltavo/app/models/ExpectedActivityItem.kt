/*
 * Holds one expected activity entry (amount, date, description, related item id) that Moshi maps
 * from JSON and that Android can pass through a Parcel. writeToParcel and the Parcel constructor
 * handle the fields in one shared order: amount, date, description, relatedItemId. Each nullable
 * number gets an int flag first, so a null writes a single 0 and the reader then skips the value
 * read.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Objects

data class ExpectedActivityItem(
    @Json(name = "amount")
    val amount: Double?,
    @Json(name = "date")
    val date: Long?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "related_item_id")
    val relatedItemId: String?
) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() != 0) parcel.readLong() else null,
        parcel.readString(),
        parcel.readString()
    ) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        val amount = this.amount
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
        val date = this.date
        if (date == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(date)
        }
        dest.writeString(description)
        dest.writeString(relatedItemId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Hashes the same four fields that the generated data-class equals compares, so equal items
     * get equal hashes.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            amount,
            description,
            date,
            relatedItemId
        )
    }

    companion object CREATOR : Parcelable.Creator<ExpectedActivityItem> {
        override fun createFromParcel(parcel: Parcel): ExpectedActivityItem {
            return ExpectedActivityItem(parcel)
        }

        override fun newArray(size: Int): Array<ExpectedActivityItem?> {
            return arrayOfNulls(size)
        }
    }
}
