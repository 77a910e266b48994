/*
 * A transfer result made of a financial profile and an optional confirmation number, parcelled by
 * hand: the profile goes first, then the string. The profile is read back with parcelize's
 * parcelableCreator, so its layout has to match what FinancialProfile.writeToParcel writes.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class TransferResponseModel(
    @Json(name = "financial_profile") var financialProfile: FinancialProfile,
    @Json(name = "confirmation_number") var confirmationNumber: String?
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            financialProfile.writeToParcel(parcel, flags)
            // writeString accepts null and readString returns null, so this field needs no
            // presence flag.
            writeString(confirmationNumber)

        }
    }

    companion object CREATOR : Parcelable.Creator<TransferResponseModel> {
        override fun createFromParcel(parcel: Parcel): TransferResponseModel {
            return TransferResponseModel(
                parcelableCreator<FinancialProfile>().createFromParcel(parcel),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<TransferResponseModel?> {
            return arrayOfNulls(size)
        }

    }
}
