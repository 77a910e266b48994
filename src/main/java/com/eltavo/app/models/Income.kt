/*
 * Income is a recurring income record that Moshi maps from JSON and Android passes between
 * components as a Parcelable. Equality and hashing use only some of the fields. The parcel format
 * is a fixed sequence of fields. `writeToParcel` and `CREATOR.createFromParcel` must keep the same
 * order, because the reader relies only on position. The nullable `lastDate` is written as a
 * presence flag followed by the value.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import java.util.Objects

class Income(
    @Json(name = "amount") val amount: Double,
    @Json(name = "description") val description: String,
    @Json(name = "frequency") val frequency: Int,
    @Json(name = "id") val id: String? = null,
    @Json(name = "last_date") @SerializeNull val lastDate: Long?,
    @Json(name = "next_date") val nextDate: Long,
    @Json(name = "income_type") val incomeType: Int = 1,
    @Json(name = "transaction_name") @SerializeNull val transactionName: String?,
    @Json(name = "to_account_id") val toAccountId: String
) : Parcelable {
    /**
     * Equality ignores `incomeType` and `transactionName`, so two incomes that differ only in
     * those fields are equal. `hashCode` hashes the same seven fields, which keeps the
     * equals/hashCode contract.
     */
    override fun equals(other: Any?) = (other as? Income)?.let {
        amount == it.amount
                && description == it.description
                && frequency == it.frequency
                && id == it.id
                && lastDate == it.lastDate
                && nextDate == it.nextDate
                && toAccountId == it.toAccountId
    } ?: false

    override fun hashCode() =
        Objects.hash(amount, description, frequency, id, lastDate, nextDate, toAccountId)

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeDouble(amount)
        parcel.writeString(description)
        parcel.writeInt(frequency)
        parcel.writeString(id)
        // Parcel has no nullable long, so a 0/1 flag is written first. The reader checks that flag
        // before it decides whether to read a long.
        if (lastDate == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            parcel.writeLong(lastDate)
        }
        parcel.writeLong(nextDate)
        parcel.writeInt(incomeType)
        parcel.writeString(transactionName)
        parcel.writeString(toAccountId)
    }

    companion object CREATOR : Parcelable.Creator<Income> {
        /**
         * Arguments are read in exactly the order they were written. `description` and
         * `toAccountId` use `!!`, so a null string in either position throws a
         * NullPointerException.
         */
        override fun createFromParcel(parcel: Parcel) = Income(
            parcel.readDouble(),
            parcel.readString()!!,
            parcel.readInt(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readLong(),
            parcel.readLong(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString()!!
        )

        override fun newArray(size: Int): Array<Income?> = Array(size) { null }
    }
}
