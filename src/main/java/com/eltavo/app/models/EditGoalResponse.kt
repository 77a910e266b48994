/*
 * Holds a goal-edit reply, with the goal list from the "data" key and the status from
 * "operation_status" read by Moshi, and passes it between Android components as a Parcelable.
 * writeToParcel writes the goal count, each goal, then the status, and the Parcel constructor
 * reads them back in that exact order, so the two must always change together.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class EditGoalResponse(
    @Json(name = "data") var goals: List<Goal>,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    constructor(parcel: Parcel) : this(
        List(parcel.readInt()) { parcelableCreator<Goal>().createFromParcel(parcel) },
        OperationStatus.CREATOR.createFromParcel(parcel)
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(goals.size)
        for (goal in goals) {
            goal.writeToParcel(parcel, flags)
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<EditGoalResponse> {
        override fun createFromParcel(parcel: Parcel): EditGoalResponse {
            return EditGoalResponse(parcel)
        }

        override fun newArray(size: Int): Array<EditGoalResponse?> {
            return arrayOfNulls(size)
        }
    }

}
