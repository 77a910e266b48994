package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.utils.CountryUtils
import com.eltavo.app.utils.StatesUtils
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.Json
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * The edit screen sends this through Gson as the body of a user update, hence the SerializedName
 * keys beside the Moshi ones.
 */
@Parcelize
data class Address(
    @SerializedName("address_line_1") @Json(name = "address_line_1") var addressLine1: String?,
    @SerializedName("address_line_2") @Json(name = "address_line_2") var addressLine2: String?,
    @SerializedName("city") @Json(name = "city") var city: String?,
    @SerializedName("state_code") @Json(name = "state_code") var stateCode: String?,
    @SerializedName("zip_code") @Json(name = "zip_code") var zipCode: String?,
    @SerializedName("country_code") @Json(name = "country_code") var countryCode: String?
) : Parcelable {

    // Display names and the primary flag are worked out on the device; transient keeps them out of
    // the update body.
    @IgnoredOnParcel @Transient private var stateName: String? = null
    @IgnoredOnParcel @Transient private var countryName: String? = null
    @IgnoredOnParcel @Transient var isPrimary: Boolean = false

    fun setStateName(name: String?) {
        stateName = name
    }

    fun setCountryName(name: String?) {
        countryName = name
    }

    fun isNotEmpty(): Boolean =
        listOf(addressLine1, addressLine2, city, stateCode, zipCode, countryCode).any { !it.isNullOrBlank() }

    fun countryName(countryUtils: CountryUtils): String? =
        countryName ?: countryUtils.findByCountryCode(countryCode).name

    /**
     * Only US and Canadian codes have names; elsewhere the state is free text and shows as typed.
     */
    fun stateName(countryUtils: CountryUtils, stateUtils: StatesUtils): String? =
        stateName ?: when (countryCode) {
            CountryUtils.kUSACode -> stateUtils.findByUSStateCode(stateCode).name
            CountryUtils.kCanadaCode -> stateUtils.findByCanadaStateCode(stateCode).name
            else -> stateCode
        }
}
