/*
 * Pairs an optional Goal with an OperationStatus. Parcelling writes a presence flag, then the
 * Goal's own fields when it is present, then the status, and the Parcel constructor reads in the
 * same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class RefreshGoalResponse(@Json(name = "data") var goal: Goal?,
                               @Json(name = "operation_status") override var operationStatus: OperationStatus): BaseResponse(operationStatus),
                                Parcelable {

    constructor(parcel: Parcel) : this(
            parcel.readInt().takeIf { it != 0 }?.let { parcelableCreator<Goal>().createFromParcel(parcel) },
            OperationStatus.CREATOR.createFromParcel(parcel)) {
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if (goal == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // Because goal is a var, Kotlin cannot smart-cast it after the null check, so the safe
            // call is needed.
            goal?.writeToParcel(dest, flags)
        }

        operationStatus.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<RefreshGoalResponse> {
            override fun createFromParcel(parcel: Parcel): RefreshGoalResponse {
                return RefreshGoalResponse(parcel)
            }

            override fun newArray(size: Int): Array<RefreshGoalResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
