/*
 * Describes a recurring expense that Moshi reads from JSON and that Android components pass as a
 * Parcel. writeToParcel writes nine fields in declaration order, and the Parcel constructor reads
 * them back in that same order, so adding or reordering a field means changing both together.
 * Equality and hashing look at seven fields and leave out expenseType and transactionName. copy()
 * builds a separate instance through a Gson JSON round trip.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import java.util.Objects

class Expense(
    @Json(name = "amount")
    val amount: Double?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "frequency")
    val frequency: Int?,
    @Json(name = "id")
    val id: String?,
    @SerializeNull
    @Json(name = "last_date")
    val lastDate: Long?,
    @Json(name = "next_date")
    val nextDate: Long?,
    @Json(name = "expense_type")
    val expenseType: Int? = 1,
    @SerializeNull
    @Json(name = "transaction_name")
    val transactionName: String?,
    @Json(name = "from_account_id")
    val fromAccountId: String? = null
) : Parcelable {
    // Nullable numbers are preceded by a presence flag (0 = null, 1 = value follows)
    constructor(parcel: Parcel) : this(
        if (parcel.readInt() == 0) null else parcel.readDouble(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readLong(),
        if (parcel.readInt() == 0) null else parcel.readInt(),
        parcel.readString(),
        parcel.readString()
    ) {
    }

    /**
     * Example: amount 12.5 with a null description writes int 1, then double 12.5, then a null
     * string; the reader sees the 1 and reads the double before reading the string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        val amount = this.amount
        if (amount == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeDouble(amount)
        }
        dest.writeString(description)
        val frequency = this.frequency
        if (frequency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(frequency)
        }
        dest.writeString(id)
        val lastDate = this.lastDate
        if (lastDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(lastDate)
        }
        val nextDate = this.nextDate
        if (nextDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(nextDate)
        }
        // The Parcel constructor passes expenseType explicitly, so a 0 flag restores null rather
        // than the default of 1.
        val expenseType = this.expenseType
        if (expenseType == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(expenseType)
        }
        dest.writeString(transactionName)
        dest.writeString(fromAccountId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Gson writes the fields to JSON by reflection and parses that JSON into a new Expense, so the
     * result is a different instance from this one; Moshi annotations play no part here.
     */
    fun copy(): Expense {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this, Expense::class.java), Expense::class.java)
    }

    /**
     * A null or non-Expense argument fails the safe cast and returns false; two expenses that
     * differ only in expenseType or transactionName compare equal.
     */
    override fun equals(other: Any?): Boolean {
        val eItem = other as? Expense

        if (
            eItem != null &&
            this.amount == eItem.amount &&
            this.description == eItem.description &&
            this.frequency == eItem.frequency &&
            this.id == eItem.id &&
            this.lastDate == eItem.lastDate &&
            this.nextDate == eItem.nextDate &&
            this.fromAccountId == eItem.fromAccountId) {
            return true
        }

        return false
    }

    /**
     * Uses exactly the seven fields that equals checks, so objects that are equal by equals get
     * the same hash.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            amount,
            description,
            frequency,
            id,
            lastDate,
            nextDate,
            fromAccountId
        )
    }

    companion object CREATOR : Parcelable.Creator<Expense> {
        override fun createFromParcel(parcel: Parcel): Expense {
            return Expense(parcel)
        }

        override fun newArray(size: Int): Array<Expense?> {
            return arrayOfNulls(size)
        }
    }
}
