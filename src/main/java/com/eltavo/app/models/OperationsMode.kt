/*
 * Describes an operations-mode notice: a message and a list of platform titles marked as disabled.
 * isDisabled checks whether the Android title is in that list. Parcel writing and reading keep the
 * same order, message first and then the list.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.enums.FeaturePlatform
import com.squareup.moshi.Json

data class OperationsMode(
    @Json(name = "message")
    val message: String?,
    @Json(name = "disabled_platforms")
    val disabledPlatforms: List<String>?
) : Parcelable {
    /**
     * A null list counts as not disabled.
     */
    fun isDisabled() = disabledPlatforms?.contains(FeaturePlatform.Android.title) ?: false

    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.createStringArrayList()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(message)
        parcel.writeStringList(disabledPlatforms)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OperationsMode> {
        override fun createFromParcel(parcel: Parcel): OperationsMode {
            return OperationsMode(parcel)
        }

        override fun newArray(size: Int): Array<OperationsMode?> {
            return arrayOfNulls(size)
        }
    }
}
