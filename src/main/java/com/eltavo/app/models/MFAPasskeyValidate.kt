/*
 * Bundles a token, a passkey authentication result and a remember-device choice for an MFA
 * validation request, mapped by Moshi and parcelable. The nested schema writes itself into the
 * same parcel, so the constructor reads it between the token and the flag.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class MFAPasskeyValidate (
    @Json(name = "token") val token: String,
    @Json(name = "passkey_auth") val passkeyAuth: PasskeyAuthResponseSchema,
    @Json(name = "remember_device") val shouldRemember :  Boolean

) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        PasskeyAuthResponseSchema.CREATOR.createFromParcel(parcel),
        parcel.readInt() !=0
    ) {}

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(token)
        passkeyAuth.writeToParcel(parcel, flags)
        // The Boolean travels as an int, 1 for true and 0 for false, and is read back as true when
        // nonzero.
        parcel.writeInt(if(shouldRemember) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<MFAPasskeyValidate> {
        override fun createFromParcel(parcel: Parcel): MFAPasskeyValidate {
            return MFAPasskeyValidate(parcel)
        }

        override fun newArray(size: Int): Array<MFAPasskeyValidate?> {
            return arrayOfNulls(size)
        }
    }

}
