/*
 * Holds an id, an etag and a name mapped from JSON, and parcels them as three strings in that
 * order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AdobeActivity(
    @Json(name = "id") val id: String,
    @Json(name = "etag") val eTag: String,
    @Json(name = "name") val name: String
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AdobeActivity> = object : Parcelable.Creator<AdobeActivity> {
            override fun createFromParcel(source: Parcel): AdobeActivity {
                // All three fields are non-null, so each `!!` throws a NullPointerException if the
                // parcel yields a null string.
                return AdobeActivity(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!
                )
            }

            override fun newArray(size: Int): Array<AdobeActivity?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order of id, eTag and name must stay aligned with the reads in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(eTag)
        dest.writeString(name)
    }
}
