/*
 * Models one account transaction that Moshi fills from JSON keys such as "amount" and "date", and
 * derives display strings and type checks from those raw fields. Money getters format through
 * CurrencyUtil and date getters go through DateUtil or EpochUtils after scaling the timestamp.
 * writeToParcel and CREATOR copy the object field by field in one shared order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.EpochUtils
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * When the JSON leaves out "pending", "is_check" or "is_on_hold", the Kotlin defaults give false,
 * and a missing ISO release date gives null.
 */
@JsonClass(generateAdapter = true)
data class Transaction(
    @Json(name = "id")
    val transactionId: String,
    @Json(name = "type")
    val type: String?,
    @Json(name = "memo")
    val memo: String?,
    @Json(name = "description")
    val description: String?,
    @Json(name = "remaining_balance")
    val remainingBalance: Double?,
    @Json(name = "principal_amount")
    val principalAmount: Double?,
    @Json(name = "interest_amount")
    val interestAmount: Double?,
    @Json(name = "fee_amount")
    val feeAmount: Double?,
    @Json(name = "amount")
    val amount: Double?,
    @Json(name = "date")
    val dateUnix: Long,
    @Json(name = "pending")
    val isPending: Boolean? = false,
    @Json(name = "is_check")
    val isCheck: Boolean? = false,
    @Json(name = "is_on_hold")
    val isOnHold: Boolean = false,
    @Json(name = "on_hold_release_date_iso")
    val isOnHoldReleaseDateISO: String? = null
) : Parcelable {

    /**
     * Holds dateUnix multiplied by 1000, so 1,700,000,000 becomes 1,700,000,000,000; the date
     * getters below pass this value rather than dateUnix.
     */
    private val dateInSeconds: Long
        get() = dateUnix.times(1000)

    val isDueSoon: Boolean
        get() {
            // Passes the scaled timestamp and 3 to EpochUtils.todayMinusDays and returns its
            // answer unchanged.
            return EpochUtils.todayMinusDays(dateInSeconds, 3)
        }

    val isTransfer: Boolean
        get() {
            // When type is null, the nullable equals compares null with a non-null literal and
            // returns false.
            return (type?.uppercase().equals("TRANSFER", false))
        }

    val isCheckType: Boolean
        get() {
            // The is_check flag wins; otherwise a type of CHECK or SHARE DRAFT in any case counts,
            // so "share draft" matches after uppercasing, while a null type gives false.
            if (this.isCheck == true) return true
            else (type?.uppercase().equals("CHECK", false)).let {
                return if (it) true
                else (type?.uppercase().equals("SHARE DRAFT", false))
            }
        }

    /**
     * A null amount shows as "N/A" rather than a formatted zero; the principal, interest and fee
     * getters follow the same rule.
     */
    fun amountDisplayable(): String {
        val value = amount?.toDouble()
        return value?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"
    }

    fun principalAmountDisplayable(): String {
        val value = principalAmount?.toDouble()
        return value?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"
    }

    fun interestAmountDisplayable(): String {
        val value = interestAmount?.toDouble()
        return value?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"
    }

    fun feeAmountDisplayable(): String {
        val value = feeAmount?.toDouble()
        return value?.let { CurrencyUtil.formatCurrency(it) } ?: "N/A"
    }

    fun dayDisplayable(): String {
        return DateUtil.todayDay(dateInSeconds)
    }

    /**
     * Locale.US keeps the month abbreviation in English whatever the device language is.
     */
    fun fullDateDisplayable(): String {
        //Oct dd, yyyy
        return DateUtil.todayDay(dateInSeconds, SimpleDateFormat("MMM dd, yyyy", Locale.US))
    }

    /**
     * Unlike the other money getters, a null balance yields an empty string, so nothing is shown.
     */
    fun remainingBalanceDisplayable(): String {
        val value = remainingBalance?.toDouble()
        return value?.let { CurrencyUtil.formatCurrency(it) } ?: ""
    }

    override fun describeContents(): Int = 0

    /**
     * Each nullable number or Boolean is preceded by an int flag, 0 for null and 1 for present,
     * and createFromParcel reads the same sequence; changing or reordering a write here without
     * matching the reader shifts every later field.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(transactionId)
        parcel.writeString(type)
        parcel.writeString(memo)
        parcel.writeString(description)
        if (remainingBalance == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(remainingBalance)
        }
        if (principalAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(principalAmount)
        }
        if (interestAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(interestAmount)
        }
        if (feeAmount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(feeAmount)
        }
        if (amount == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeDouble(amount)
        }
        parcel.writeLong(dateUnix)
        if (isPending == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Booleans are written as the ints 1 or 0, which the reader turns back with
            // readInt()!=0.
            parcel.writeInt(if (isPending) 1 else 0)
        }
        if (isCheck == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (isCheck) 1 else 0)
        }
        // isOnHold is non-nullable, so it has no presence flag and the reader takes a single int.
        parcel.writeInt(if (isOnHold) 1 else 0)
        parcel.writeString(isOnHoldReleaseDateISO)
    }

    companion object CREATOR : Parcelable.Creator<Transaction> {
        /**
         * Arguments are evaluated left to right, so each flag is read just before the value it
         * guards; the !! on transactionId relies on writeToParcel writing a non-null id.
         */
        override fun createFromParcel(parcel: Parcel): Transaction = Transaction(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            if(parcel.readInt()==0) null else parcel.readDouble(),
            if(parcel.readInt()==0) null else parcel.readDouble(),
            if(parcel.readInt()==0) null else parcel.readDouble(),
            if(parcel.readInt()==0) null else parcel.readDouble(),
            if(parcel.readInt()==0) null else parcel.readDouble(),
            parcel.readLong(),
            if(parcel.readInt()==0) null else parcel.readInt()!=0,
            if(parcel.readInt()==0) null else parcel.readInt()!=0,
            parcel.readInt()!=0,
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Transaction?> = arrayOfNulls(size)
    }
}
