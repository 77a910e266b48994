/*
 * Parcelable phone number model whose fields use snake_case JSON keys for both Gson and Moshi,
 * with helpers that turn it into string maps.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PhoneNumber(
    @SerializedName("id")
    @Json(name = "id")
    val phoneId: String?,

    @SerializedName("country_code")
    @Json(name = "country_code")
    var countryCode: String?,

    @SerializedName("display_string")
    @Json(name = "display_string")
    var displayString: String?,

    @SerializedName("number")
    @Json(name = "number")
    var number: String?,

    @SerializedName("extension")
    @Json(name = "extension")
    var extension: String?

    ): Parcelable {

    /**
     * Round-trips through Gson JSON, so keys are serialized names such as country_code, and null
     * fields, which Gson skips by default, are left out.
     */
    fun map(): Map<String, String> {
        val gson = Gson()
        return gson.fromJson(gson.toJson(this), object : TypeToken<Map<String, String>>() {}.type)
    }

    /**
     * Holds only the id entry, and is empty when phoneId is null.
     */
    fun mfaSendMap(): Map<String, String> {
        val map = HashMap<String, String>()
        phoneId?.let {
            map["id"] = it
        }
        return map
    }

}
