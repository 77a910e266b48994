/*
 * Models an email address with an optional id, for Gson and Moshi with the same JSON keys, and
 * makes it Parcelable by writing the id and then the address as two strings that the Parcel
 * constructor reads back in the same order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json

data class Email(
        @SerializedName("id")
        @Json(name = "id") val emailId: String?,
        @SerializedName("email")
        @Json(name = "email") var email: String?
) : Parcelable {

    fun map(): Map<String, String> {
        val gson = Gson()
        val json = gson.toJson(this)
        return gson.fromJson(json, object : TypeToken<Map<String, String>>() {}.type)
    }

    /**
     * Puts only the id under "id", and returns an empty map when emailId is null.
     */
    fun mfaSendMap(): Map<String, String> {
        return HashMap<String, String>().apply {
            emailId?.let { put("id", emailId) }
        }
    }


    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(emailId)
        parcel.writeString(email)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Email> {
        override fun createFromParcel(parcel: Parcel): Email {
            return Email(parcel)
        }

        override fun newArray(size: Int): Array<Email?> {
            return arrayOfNulls(size)
        }
    }
}
