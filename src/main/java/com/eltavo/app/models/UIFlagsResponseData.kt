/*
 * Wraps one Account so Moshi can read it from the "account" JSON key and so it can pass through an
 * Android Parcel. The parcel holds only the account's own fields, with nothing written for the
 * wrapper itself.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class UIFlagsResponseData(
        @Json(name = "account")
        var account: Account
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        account.writeToParcel(dest, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<UIFlagsResponseData> = object : Parcelable.Creator<UIFlagsResponseData> {
            override fun createFromParcel(parcel: Parcel): UIFlagsResponseData {
                // Reads the account from the current parcel position, which matches writeToParcel
                // adding nothing before the account's fields.
                return UIFlagsResponseData(Account.CREATOR.createFromParcel(parcel))
            }

            override fun newArray(size: Int): Array<UIFlagsResponseData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
