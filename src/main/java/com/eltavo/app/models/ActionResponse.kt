/*
 * ActionResponse pairs optional ActionData with the OperationStatus that it also passes to the
 * BaseResponse constructor. Its parcel layout is a presence flag, then the ActionData only if the
 * flag is 1, and then the OperationStatus, which is always written.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class ActionResponse(
    @Json(name = "data")
    val actionData: ActionData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * operationStatus is non-nullable, so it gets no flag and is always written after the data
     * block.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.let {
            if (actionData == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                actionData.writeToParcel(it, flags)
            }
            operationStatus.writeToParcel(it, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ActionResponse> = object : Parcelable.Creator<ActionResponse> {
            override fun createFromParcel(parcel: Parcel): ActionResponse {
                // Kotlin evaluates arguments from left to right, so the flag and ActionData are
                // read before OperationStatus, in the same order writeToParcel wrote them.
                return ActionResponse(
                    if (parcel.readInt() == 0) null else ActionData.CREATOR.createFromParcel(parcel),
                    OperationStatus.CREATOR.createFromParcel(parcel)
                )
            }

            override fun newArray(size: Int): Array<ActionResponse?> {
                return arrayOfNulls(size)
            }
        }
    }
}
