/*
 * Models a map location parsed from JSON, with coordinates kept as strings and most other fields
 * optional. The coordinate property turns the strings into a LatLng, and addressInfoAsString
 * builds a display address. Parceling is positional, so createFromParcel must read fields in
 * exactly the order writeToParcel writes them.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.maps.model.LatLng
import com.eltavo.app.extensions.capFirstLetter
import com.squareup.moshi.Json

data class Location(
    @Json(name = "location_id") val locationId: String?,
    @Json(name = "location_type") val type: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "is_credit_union_location") val isSiteLocation: Boolean? = false,
    @Json(name = "phone") val phone: String?,
    @Json(name = "latitude") val latitude: String,
    @Json(name = "longitude") val longitude: String,
    @Json(name = "city") val city: String?,
    @Json(name = "state") val state: String?,
    @Json(name = "address_line_1") val addressLine1: String?,
    @Json(name = "zip_code") val zipCode: String?,
    @Json(name = "lobby_hours") val lobbyHours: List<String>?,
    @Json(name = "drive_thru_hours")val driveThruHours: List<String>?,
    @Json(name = "atm_info") val atmInfo: List<String>?,
    @Json(name = "additional_info") val additionalInfo: List<String>?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Location> {
        override fun createFromParcel(parcel: Parcel) = Location(
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            when (parcel.readInt()) {
                0 -> null
                else -> parcel.readInt() != 0
            },
            parcel.readString(),
            parcel.readString() as String,
            parcel.readString() as String,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList()
        )
        override fun newArray(size: Int): Array<Location?> = arrayOfNulls(size)
    }

    val coordinate: LatLng
        get() {
            val lat = latitude.toDouble()
            val lon = longitude.toDouble()
            return LatLng(lat, lon)
        }

    /**
     * A missing part is skipped along with its separator, so all-null fields give an empty string,
     * and a city with no state or zip leaves a trailing comma and space.
     */
    fun addressInfoAsString(): String {
        val location = StringBuilder()
        if (addressLine1 != null) location.append("${addressLine1.capFirstLetter()}\n")
        if (city != null) location.append("${city.capFirstLetter()}, ")
        if (state != null) location.append("${state.capFirstLetter()} ")
        if (zipCode != null) location.append(zipCode)
        return location.toString()
    }

    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(locationId)
        dest.writeString(type)
        dest.writeString(name)
        // A non-null value writes two ints, a presence 1 from inside let and then its 0/1 value
        // through the outer writeInt, while null skips let and writes a single 0: true gives 1,1,
        // false gives 1,0 and null gives 0.
        dest.writeInt(isSiteLocation?.let {
            dest.writeInt(1)
            val int = when (it) {
                false -> 0
                else -> 1
            }
            int
        } ?: 0)
        dest.writeString(phone)
        dest.writeString(latitude)
        dest.writeString(longitude)
        dest.writeString(city)
        dest.writeString(state)
        dest.writeString(addressLine1)
        dest.writeString(zipCode)
        // The four lists are written in the same order the reader creates them, and a null list
        // reads back as null.
        dest.writeStringList(lobbyHours)
        dest.writeStringList(driveThruHours)
        dest.writeStringList(atmInfo)
        dest.writeStringList(additionalInfo)
    }
}
