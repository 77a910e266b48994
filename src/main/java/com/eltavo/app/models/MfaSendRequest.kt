/*
 * Carries three required strings, a step-up token, an MFA type and an MFA id, which Moshi
 * serializes under snake_case keys and which are parceled in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MfaSendRequest(
    @Json(name = "stepup_token") val stepUpToken: String,
    @Json(name = "mfa_type") val mfaType: String,
    @Json(name = "mfa_id") val mfaId: String
) : Parcelable {
    /**
     * Each !! expects a parcel written by writeToParcel. A null at any of the three positions
     * throws instead of producing an object.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepUpToken)
        parcel.writeString(mfaType)
        parcel.writeString(mfaId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MfaSendRequest> {
            override fun createFromParcel(parcel: Parcel): MfaSendRequest {
                return MfaSendRequest(parcel)
            }

            override fun newArray(size: Int): Array<MfaSendRequest?> {
                return arrayOfNulls(size)
            }
        }
    }
}
