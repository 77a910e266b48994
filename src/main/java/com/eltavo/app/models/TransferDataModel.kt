/*
 * Holds the fields of a transfer, each mapped to the same JSON name for Moshi (@Json) and Gson
 * (@SerializedName). lastDate and numberOfRunsLimit also carry the project's SerializeNull
 * annotation. As a Parcelable it writes only one marker int, so an instance rebuilt from a parcel
 * has every field at its default. copy() makes an independent instance through a Gson round trip
 * instead.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json

class TransferDataModel() : Parcelable {

    @Json(name = "is_today")
    @SerializedName("is_today")
    var isToday: Boolean? = null

    @Json(name = "from_account_id")
    @SerializedName("from_account_id")
    var fromAccountId: String = ""

    @Json(name = "to_account_id")
    @SerializedName("to_account_id")
    var toAccountId: String? = null

    @Json(name = "amount")
    @SerializedName("amount")
    var amount: Double = 0.0

    @Json(name = "memo")
    @SerializedName("memo")
    var memo: String? = null

    @Json(name = "next_date")
    @SerializedName("next_date")
    var nextDate: Long? = null

    @Json(name = "frequency")
    @SerializedName("frequency")
    var frequency: Int = 0

    @Json(name = "payee_id")
    @SerializedName("payee_id")
    var payeeId: String? = null

    @Json(name = "first_day_of_month")
    @SerializedName("first_day_of_month")
    var firstDayOfMonth: Int? = null

    @Json(name = "second_day_of_month")
    @SerializedName("second_day_of_month")
    var secondDayOfMonth: Int? = null

    @Json(name = "payment_option")
    @SerializedName("payment_option")
    var paymentOption: Int? = null

    @SerializeNull
    @Json(name = "last_date")
    @SerializedName("last_date")
    var lastDate: Long? = null

    @SerializeNull
    @Json(name = "number_of_runs_limit")
    @SerializedName("number_of_runs_limit")
    var numberOfRunsLimit: Int? = null

    // Only a marker value is parcelled; the fields are not carried over.
    constructor(parcel: Parcel) : this() {
        // The marker is read so that the parcel position matches the single int that writeToParcel
        // writes.
        parcel.readInt()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(1)
    }

    override fun describeContents(): Int = 0

    /**
     * Parcelable needs a creator named CREATOR; here it builds the instance through the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<TransferDataModel> {
        override fun createFromParcel(parcel: Parcel): TransferDataModel = TransferDataModel(parcel)
        override fun newArray(size: Int): Array<TransferDataModel?> = arrayOfNulls(size)
    }

    fun copy(): TransferDataModel {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), TransferDataModel::class.java)
    }
}
