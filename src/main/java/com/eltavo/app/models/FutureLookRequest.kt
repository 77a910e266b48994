/*
 * Holds the inputs of a request and carries them through a Parcel: optional lists of accounts,
 * expenses, incomes and payments plus a required user profile, all mapped to JSON by Moshi.
 * writeToParcel emits each list as a presence flag, a count and the items, in the order accounts,
 * expenses, incomes, goals, then the profile. createFromParcel reads exactly that order back.
 * Expenses and incomes are read through their own CREATOR objects, while the other types use the
 * creator that parcelableCreator finds for them.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class FutureLookRequest(
        @Json(name = "accounts")
        val accounts: List<BrainAccount>?,

        @Json(name = "expenses")
        val expenses: List<Expense>?,

        @Json(name = "incomes")
        val incomes: List<Income>?,

        @Json(name = "payments")
        val goals: List<BrainPayment>?,

        @Json(name = "user_profile")
        val userProfile: BrainUserProfile
): Parcelable{
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (accounts == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(accounts.size)
            accounts.forEach { it.writeToParcel(parcel, flags) }
        }
        if (expenses == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(expenses.size)
            expenses.forEach { it.writeToParcel(parcel, flags) }
        }
        if (incomes == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(incomes.size)
            incomes.forEach { it.writeToParcel(parcel, flags) }
        }
        if (goals == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeInt(goals.size)
            goals.forEach { it.writeToParcel(parcel, flags) }
        }
        // The profile gets no presence flag because the field is non-null, and it is always the
        // last block.
        userProfile.writeToParcel(parcel, flags)
    }


    companion object CREATOR : Parcelable.Creator<FutureLookRequest> {
        override fun createFromParcel(parcel: Parcel): FutureLookRequest {
            // Any change to the write order must be mirrored here, or each later read would
            // consume data written for another field.
            return FutureLookRequest(
                    if (parcel.readInt() == 0) null
                    else {
                        // Example: an empty accounts list writes 1, 0 and is read back as an empty
                        // ArrayList, not null.
                        val count = parcel.readInt()
                        var list = ArrayList<BrainAccount>(count)
                        for (i in 0 until count) {
                            // parcelableCreator looks up the creator exposed by BrainAccount,
                            // which must consume exactly what each account wrote above.
                            list.add(parcelableCreator<BrainAccount>().createFromParcel(parcel))
                        }
                        list
                    },
                    if (parcel.readInt() == 0) null
                    else {
                        val count = parcel.readInt()
                        var list = ArrayList<Expense>(count)
                        for (i in 0 until count) {
                            list.add(Expense.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    if (parcel.readInt() == 0) null
                    else {
                        val count = parcel.readInt()
                        var list = ArrayList<Income>(count)
                        for (i in 0 until count) {
                            list.add(Income.CREATOR.createFromParcel(parcel))
                        }
                        list
                    },
                    if (parcel.readInt() == 0) null
                    else {
                        val count = parcel.readInt()
                        var list = ArrayList<BrainPayment>(count)
                        for (i in 0 until count) {
                            list.add(parcelableCreator<BrainPayment>().createFromParcel(parcel))
                        }
                        list
                    },
                    parcelableCreator<BrainUserProfile>().createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<FutureLookRequest?> {
            return arrayOfNulls<FutureLookRequest>(size)
        }

    }
}
