/*
 * Wraps an optional operations mode so it can be parsed from JSON and passed in a Parcel. The
 * nullable mode is written as a presence flag of 0 or 1, followed by the mode only when the flag
 * is 1, and the Parcel constructor reads in that same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class OperationsModeData(
    @Json(name = "operations_mode")
    var operationsMode : OperationsMode?
) : Parcelable {
    /**
     * A 0 flag gives null and reads no further bytes.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else OperationsMode.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Nullable mode is preceded by a presence flag
        val mode = operationsMode
        if (mode == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            mode.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationsModeData> {
        override fun createFromParcel(parcel: Parcel): OperationsModeData {
            return OperationsModeData(parcel)
        }

        override fun newArray(size: Int): Array<OperationsModeData?> {
            return arrayOfNulls(size)
        }
    }
}
