/*
 * Wraps an UpdatePayee under the "payee" JSON key. Parceling is delegated to UpdatePayee in both
 * directions, so the wrapper's parcel form is exactly the payee's.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

class UpdatePayeeData(
        @Json(name = "payee")
        val updatePayee: UpdatePayee
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        updatePayee.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<UpdatePayeeData> = object : Parcelable.Creator<UpdatePayeeData> {
            override fun createFromParcel(parcel: Parcel): UpdatePayeeData {
                // parcelableCreator resolves UpdatePayee's CREATOR, which must read the same
                // layout that UpdatePayee.writeToParcel writes at this position.
                return UpdatePayeeData(
                        parcelableCreator<UpdatePayee>().createFromParcel(parcel)

                )

            }

            override fun newArray(size: Int): Array<UpdatePayeeData?> {
                return arrayOfNulls(size)
            }
        }
    }

}
