/*
 * Describes a goal as Moshi-mapped fields and parcels its six properties in declaration order.
 * Every property except accountId is mutable, so the parcel reflects whatever values they hold
 * when writeToParcel runs.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class AddUpdateGoalRequest(
    @Json(name = "account_id") val accountId: String?,
    @Json(name = "title") var title: String?,
    @Json(name = "description") var description: String,
    @Json(name = "sub_title") var subtitle: String?,
    @Json(name = "goal_amount") var goalAmount: Double,
    @Json(name = "goal_type") var goalType: Int
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddUpdateGoalRequest> = object : Parcelable.Creator<AddUpdateGoalRequest> {
            override fun createFromParcel(source: Parcel): AddUpdateGoalRequest {
                // Only description is forced non-null with `!!`, so a null in the third string
                // slot throws here. The other three strings stay nullable.
                return AddUpdateGoalRequest(
                        source.readString(),
                        source.readString(),
                        source.readString()!!,
                        source.readString(),
                        source.readDouble(),
                        source.readInt()
                )
            }

            override fun newArray(size: Int): Array<AddUpdateGoalRequest?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order must match createFromParcel: four strings, then the double, then the int.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accountId)
        dest.writeString(title)
        dest.writeString(description)
        dest.writeString(subtitle)
        dest.writeDouble(goalAmount)
        dest.writeInt(goalType)
    }
}
