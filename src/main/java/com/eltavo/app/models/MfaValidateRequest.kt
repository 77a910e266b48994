/*
 * Holds a step-up token and an MFA code, which Moshi maps to the "stepup_token" and "mfa_code"
 * JSON keys, and makes them Parcelable. The parcel holds exactly two strings, token first and then
 * code, and the private constructor reads them back in that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MfaValidateRequest(
    @Json(name = "stepup_token") val stepUpToken: String,
    @Json(name = "mfa_code") val mfaCode: String
) : Parcelable {
    /**
     * The !! means a parcel holding a null string at either position throws instead of building a
     * request.
     */
    private constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepUpToken)
        parcel.writeString(mfaCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MfaValidateRequest> {
        override fun createFromParcel(parcel: Parcel): MfaValidateRequest {
            return MfaValidateRequest(parcel)
        }

        override fun newArray(size: Int): Array<MfaValidateRequest?> {
            return arrayOfNulls(size)
        }
    }
}
