/*
 * Holds an optional financial profile that Moshi reads from the "accounts_profile" key. It is
 * parceled as a 0/1 presence flag, followed only after a 1 by the profile's fields.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class AccountsProfileData(
    @Json(name = "accounts_profile") var financialProfile: FinancialProfile?
) : Parcelable {
    /**
     * The flag is read before the profile, so a null written as 0 comes back as null without
     * reading any profile fields.
     */
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0) null else parcelableCreator<FinancialProfile>().createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(financialProfile==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            financialProfile!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountsProfileData> {
        override fun createFromParcel(parcel: Parcel): AccountsProfileData {
            return AccountsProfileData(parcel)
        }

        override fun newArray(size: Int): Array<AccountsProfileData?> {
            return arrayOfNulls(size)
        }
    }

}
