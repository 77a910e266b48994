/*
 * Carries one income entry both as Moshi-mapped JSON fields and as an Android Parcelable.
 * writeToParcel and createFromParcel must handle the fields in the same order, so adding or
 * reordering a property means changing both. The nullable lastDate travels as a presence flag
 * followed by the value. The nullable transactionName uses Parcel's own null handling for strings.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json

data class AddIncome(@Json(name = "amount") val amount: Double,
                @Json(name = "description") val description: String,
                @Json(name = "frequency") val frequency: Int,
                @Json(name = "next_date") val nextDate: Long,
                @Json(name = "to_account_id") val toAccountId: String,
                @Json(name = "income_type") val incomeType: Int = 0,
                @SerializeNull @Json(name = "last_date") val lastDate: Long? = null,
                @SerializeNull @Json(name = "transaction_name") val transactionName: String? = null) : Parcelable {

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<AddIncome> = object : Parcelable.Creator<AddIncome> {
            override fun createFromParcel(source: Parcel): AddIncome {
                // Arguments are read in exactly the order writeToParcel wrote them. The `!!` reads
                // throw a NullPointerException if a null string arrives for description or
                // toAccountId.
                return AddIncome(
                        source.readDouble(),
                        source.readString()!!,
                        source.readInt(),
                        source.readLong(),
                        source.readString()!!,
                        source.readInt(),
                        if(source.readInt() == 0) null else source.readLong(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<AddIncome?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(amount)
        dest.writeString(description)
        dest.writeInt(frequency)
        dest.writeLong(nextDate)
        dest.writeString(toAccountId)
        dest.writeInt(incomeType)
        // A 0 int means no date follows; otherwise 1 is written and then the long. For example,
        // lastDate 5000 is written as the int 1 and the long 5000, and createFromParcel reads that
        // back as 5000.
        if(lastDate == null) {
            dest.writeInt(0)
        }
        else {
            dest.writeInt(1)
            dest.writeLong(lastDate)
        }
        // writeString accepts null, so transactionName needs no flag, and readString hands a null
        // back as null.
        dest.writeString(transactionName)
    }
}
