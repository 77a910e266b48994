/*
 * Holds the active shortcut ids and an enable switch, which Moshi maps to "shortcuts" and
 * "enable_shortcuts". It parcels them as a string list followed by an int.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UpdateShortcutsRequest(@Json(name = "shortcuts") val activeShortcuts: MutableList<String>,
                             @Json(name = "enable_shortcuts") val enabled: Boolean) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeStringList(activeShortcuts)
        // The boolean is stored as 1 for true and 0 for false. The reader treats any nonzero int
        // as true.
        dest.writeInt(if (enabled) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdateShortcutsRequest> = object : Parcelable.Creator<UpdateShortcutsRequest> {
            override fun createFromParcel(parcel: Parcel): UpdateShortcutsRequest {
                // Reads the list first and then the int, mirroring writeToParcel. An empty list
                // comes back as an empty ArrayList.
                return UpdateShortcutsRequest(
                        parcel.createStringArrayList()!!,
                        parcel.readInt() != 0)
            }

            override fun newArray(size: Int): Array<UpdateShortcutsRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

}
