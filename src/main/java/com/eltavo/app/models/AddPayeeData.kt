/*
 * Wraps one AddPayee under the JSON key "payee". Parceling writes only the payee's own fields,
 * with nothing around them.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class AddPayeeData(
    @Json(name = "payee") val addPayee: AddPayee
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPayeeData> = object : Parcelable.Creator<AddPayeeData> {
            override fun createFromParcel(source: Parcel): AddPayeeData {
                // Delegating to AddPayee's creator keeps the read order matching writeToParcel,
                // which adds nothing around the payee.
                return AddPayeeData(
                        source.let { AddPayee.CREATOR.createFromParcel(it) }
                )
            }

            override fun newArray(size: Int): Array<AddPayeeData?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        addPayee.writeToParcel(dest, flags)
    }
}
