/*
 * Holds one account entry mapped from JSON through Moshi's names and lets it travel in a Parcel.
 * writeToParcel writes the fourteen fields in declared order, and the Parcel constructor reads
 * them back in exactly that order, so adding, removing or reordering a field must change both
 * together. Non-null primitives go in directly, and nullable numbers get a leading int presence
 * marker. Strings rely on the Parcel's own null handling. CREATOR builds instances through the
 * Parcel constructor.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json

data class WidgetProfile(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String?,
    @Json(name = "type") val type: Int,
    @Json(name = "is_active") val isActive: Boolean,
    @Json(name = "balance") val balance: Double,
    @Json(name = "available_balance") val availableBalance: Double?,
    @Json(name = "status") val status: String?,
    @Json(name = "available_credit") val availableCredit: Double?,
    @Json(name = "payment_due_date") val paymentDueDate: Long?,
    @Json(name = "loan_type") val loanType: Int?,
    @Json(name = "cash_type") val cashType: Int?,
    @Json(name = "retirement_type") val retirementType: Int?,
    @Json(name = "brokerage_type") val brokerageType: Int?,
    @Json(name = "number") val number: String?
) : Parcelable {
    /**
     * Because id is non-null, the string read for it is asserted with !!, so a null string at that
     * position throws NullPointerException instead of building an object. isActive is decoded by
     * treating any non-zero int as true.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString(),
        parcel.readInt(),
        parcel.readInt() != 0,
        parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString()
    )

    /**
     * String fields need no marker because writeString accepts null and readString gives it back.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(type)
        // The Boolean is stored as 1 or 0 because it is written through writeInt.
        parcel.writeInt(if (isActive) 1 else 0)
        parcel.writeDouble(balance)
        // For example, an availableBalance of 12.5 writes int 1 and then double 12.5, while null
        // writes just int 0. The reader checks the marker before deciding whether a double
        // follows.
        if (availableBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(availableBalance)
        }
        parcel.writeString(status)

        if (availableCredit == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(availableCredit)
        }

        // The due date is a nullable Long, so it follows the same marker scheme but with
        // writeLong, matching the readLong in the constructor.
        if (paymentDueDate == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(paymentDueDate)
        }

        if (loanType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(loanType)
        }

        if (cashType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(cashType)
        }

        if (retirementType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(retirementType)
        }

        if (brokerageType == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(brokerageType)
        }
        parcel.writeString(number)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<WidgetProfile> {
        override fun createFromParcel(parcel: Parcel): WidgetProfile {
            return WidgetProfile(parcel)
        }

        override fun newArray(size: Int): Array<WidgetProfile?> {
            return arrayOfNulls(size)
        }
    }

}
