/*
 * Couples optional referral data with an OperationStatus that is also passed to BaseResponse. Both
 * are parcelled in a fixed order: a presence flag, then the referral fields if present, then the
 * status.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MemberReferralResponse(@Json(name = "data") var memberReferralData: MemberReferralData?,
                                  @Json(name = "operation_status") override var operationStatus: OperationStatus) : BaseResponse(operationStatus), Parcelable {
    constructor(parcel: Parcel) : this(
            parcel.let {
                // Constructor arguments are evaluated left to right, so the flag and the referral
                // string are consumed before OperationStatus reads its part.
                if (it.readInt() == 0) null else MemberReferralData(it)
            },
            OperationStatus.CREATOR.createFromParcel(parcel)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.let {
            // Writing 0 for null, or 1 before the nested fields, lets the reader tell an absent
            // object from a present one.
            if (memberReferralData == null) {
                it.writeInt(0)
            } else {
                it.writeInt(1)
                memberReferralData?.writeToParcel(it, flags)
            }
        }
        operationStatus.writeToParcel(parcel, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MemberReferralResponse> {
        override fun createFromParcel(parcel: Parcel): MemberReferralResponse {
            return MemberReferralResponse(parcel)
        }

        override fun newArray(size: Int): Array<MemberReferralResponse?> {
            return arrayOfNulls(size)
        }
    }
}
