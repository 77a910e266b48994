/*
 * Holds a server reply that pairs an optional login detail with an operation status. Moshi maps it
 * from JSON, and Android passes it between components as a Parcelable. writeToParcel and the
 * Parcel constructor must keep the same field order, and the platform rebuilds the object through
 * the CREATOR companion.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class LoginDetailResponse(
    @Json(name = "data"             ) var loginDetail      : LoginDetail?,
    @Json(name = "operation_status" ) override var operationStatus : OperationStatus

) : BaseResponse(operationStatus),Parcelable{
    // A leading int flags whether the optional login detail follows
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<LoginDetail>().createFromParcel(parcel),
        OperationStatus.CREATOR.createFromParcel(parcel)
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Copying the var to a local lets the compiler smart-cast it to non-null for the
        // writeToParcel call below.
        val loginDetail = this.loginDetail
        if (loginDetail == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loginDetail.writeToParcel(parcel, flags)
        }
        // The status goes last because the constructor reads it after the optional detail.
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginDetailResponse> {
        override fun createFromParcel(parcel: Parcel): LoginDetailResponse {
            return LoginDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<LoginDetailResponse?> {
            return  arrayOfNulls(size)
        }
    }
}
