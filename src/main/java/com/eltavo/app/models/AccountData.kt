/*
 * Holds an optional account detail that Moshi reads from the "account" key. In the parcel it is an
 * int presence flag (0 or 1), followed only after a 1 by the detail's own fields, so the private
 * constructor and writeToParcel must keep that order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class AccountData(
    @Json(name = "account") var account: AccountDetail?
) : Parcelable {
    /**
     * A 0 flag yields null and nothing more is read from the parcel.
     */
    private constructor(parcel: Parcel) : this(
        if(parcel.readInt()==0) null else parcelableCreator<AccountDetail>().createFromParcel(parcel)
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        if(account==null) dest.writeInt(0)
        else {
            dest.writeInt(1)
            account!!.writeToParcel(dest, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<AccountData> {
        override fun createFromParcel(parcel: Parcel): AccountData {
            return AccountData(parcel)
        }

        override fun newArray(size: Int): Array<AccountData?> {
            return arrayOfNulls(size)
        }
    }

}
