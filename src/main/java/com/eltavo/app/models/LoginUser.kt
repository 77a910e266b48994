/*
 * Carries the credentials and device details sent at login, serialized by Moshi and parcelable for
 * passing between components. The five constructor strings are required, while blackBox and siteId
 * are lateinit and assigned after construction. The parcel form therefore has to cope with those
 * two being unset. Writing and reading follow one seven-string order.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

data class LoginUser(

    @Json(name = "username"    ) var username   : String,
    @Json(name = "password"    ) var password   : String,
    @Json(name = "os_type"     ) var osType     : String,
    @Json(name = "os_version"  ) var osVersion  : String,
    @Json(name = "app_version" ) var appVersion : String

) : Parcelable {


    @Json(name = "black_box" ) lateinit var blackBox : String
    @Json(name = "site_id"   ) lateinit var siteId   : String

    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readString()!!
    ) {
        // A null read here leaves the property uninitialized, which matches an unset value on the
        // writing side.
        parcel.readString()?.let { blackBox = it }
        parcel.readString()?.let { siteId = it }
    }

    /**
     * The strings go in the same order the constructor reads them.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(username)
        parcel.writeString(password)
        parcel.writeString(osType)
        parcel.writeString(osVersion)
        parcel.writeString(appVersion)
        // The isInitialized checks avoid the exception lateinit throws when read before
        // assignment, so an unset field travels as null.
        parcel.writeString(if (::blackBox.isInitialized) blackBox else null)
        parcel.writeString(if (::siteId.isInitialized) siteId else null)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<LoginUser> {
        override fun createFromParcel(parcel: Parcel): LoginUser {
            return LoginUser(parcel)
        }

        override fun newArray(size: Int): Array<LoginUser?> {
            return arrayOfNulls(size)
        }
    }
}
