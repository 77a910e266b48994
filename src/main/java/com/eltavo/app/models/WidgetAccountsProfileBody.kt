/*
 * Carries up to five optional account groups, keyed by the JSON names brokerage, cash,
 * credit_card, loan and retirement, and moves them between Android components through a Parcel.
 * writeToParcel and the Parcel constructor form a matched pair. For each group in declared order,
 * writeToParcel emits an int marker and then the group's own parcel data, and the constructor
 * consumes them in that same order. CREATOR hands the incoming Parcel to that constructor.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class WidgetAccountsProfileBody(
    @Json(name = "brokerage") val brokerage: WidgetAccounts?,
    @Json(name = "cash") val cash: WidgetAccounts?,
    @Json(name = "credit_card") val creditCard: WidgetAccounts?,
    @Json(name = "loan") val loan: WidgetAccounts?,
    @Json(name = "retirement") val retirement: WidgetAccounts?
) : Parcelable {
    /**
     * Each argument first reads a marker int. A 0 yields null, and any other value makes the
     * WidgetAccounts creator consume that group's data. The argument order must stay brokerage,
     * cash, creditCard, loan, retirement to line up with writeToParcel.
     */
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccounts>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccounts>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccounts>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccounts>().createFromParcel(parcel),
        if (parcel.readInt() == 0) null else parcelableCreator<WidgetAccounts>().createFromParcel(parcel)
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // A null group writes only the 0 marker and no payload. For example, a null cash with a
        // set loan gives 0 for cash, then 1 followed by the loan's own data.
        if (brokerage == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            brokerage.writeToParcel(parcel, flags)
        }

        if (cash == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            cash.writeToParcel(parcel, flags)
        }

        if (creditCard == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            creditCard.writeToParcel(parcel, flags)
        }

        if (loan == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            loan.writeToParcel(parcel, flags)
        }

        if (retirement == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            retirement.writeToParcel(parcel, flags)
        }
    }

    /**
     * Returning 0 declares no special contents such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetAccountsProfileBody> {
        override fun createFromParcel(parcel: Parcel): WidgetAccountsProfileBody {
            return WidgetAccountsProfileBody(parcel)
        }

        override fun newArray(size: Int): Array<WidgetAccountsProfileBody?> {
            return arrayOfNulls(size)
        }
    }

}
