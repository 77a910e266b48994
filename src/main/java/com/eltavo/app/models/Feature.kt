/*
 * Represents one feature entry, decoded by Moshi from the JSON keys named in the annotations and
 * passed between Android components as a Parcelable. writeToParcel and the Parcel constructor must
 * handle the fields in the same order. A presence flag comes before each nullable Int and before
 * the nested metadata, so the reader knows whether a value follows.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable

import com.eltavo.app.enums.FeaturePlatform
import com.squareup.moshi.Json

/**
 * subTitle and title are the only mutable fields, so their text can be rewritten after decoding.
 */
data class Feature(
        @Json(name = "icon")
        val icon: String?,
        @Json(name = "id")
        val id: String,
        @Json(name = "order")
        val order: Int?,
        @Json(name = "platforms")
        val platforms: List<String>?,
        @Json(name = "style")
        val style: Int?,
        @Json(name = "sub_title")
        var subTitle: String? = "",
        @Json(name = "targets")
        val targets: List<String>?,
        @Json(name = "keywords")
        val keywords: List<String>?,
        @Json(name = "title")
        var title: String? = "",
        @Json(name = "url")
        val url: String? = "",
        @Json(name = "type")
        val type: Int?,
        @Json(name = "status")
        val status: Int = 0,
        @Json(name = "token_param")
        val tokenParam: String? = "",
        @Json(name = "query_params")
        val queryParams: String? = "",
        @Json(name = "meta_data")
        val metaData: FeatureMetaData?
) : Parcelable {


    /**
     * A null platforms list yields false rather than throwing, so a feature with no platforms
     * counts as not allowed on Android.
     */
    fun isFeatureAllowedOnPlatform(): Boolean {
        return platforms?.contains(FeaturePlatform.Android.title) ?: false
    }

    /**
     * Reads values in the order writeToParcel wrote them; a flag of 0 gives null without consuming
     * a second int, and id is asserted non-null because it was written from a non-null field.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.createStringArrayList(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readString(),
            parcel.createStringArrayList(),
            parcel.createStringArrayList(),
            parcel.readString(),
            parcel.readString(),
            if (parcel.readInt() == 0) null else parcel.readInt(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().run { if (this == 0) null else FeatureMetaData.createFromParcel(parcel) })

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(icon)
        dest.writeString(id)
        // apply returns the non-null receiver, so the elvis block runs only when order is null:
        // order 5 writes 1 then 5, and null writes only 0.
        order?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: { dest.writeInt(0) }()
        dest.writeStringList(platforms)
        style?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: { dest.writeInt(0) }()
        dest.writeString(subTitle)
        dest.writeStringList(targets)
        dest.writeStringList(keywords)
        dest.writeString(title)
        dest.writeString(url)
        type?.apply {
            dest.writeInt(1)
            dest.writeInt(this)
        } ?: { dest.writeInt(0) }()
        dest.writeInt(status)
        dest.writeString(tokenParam)
        dest.writeString(queryParams)
        // The metadata writes itself right after its flag, at the point where the constructor
        // calls FeatureMetaData.createFromParcel.
        metaData?.apply {
            dest.writeInt(1)
            metaData.writeToParcel(dest, flags)
        } ?: { dest.writeInt(0) }()
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Feature> {
        override fun createFromParcel(parcel: Parcel): Feature {
            return Feature(parcel)
        }

        override fun newArray(size: Int): Array<Feature?> {
            return arrayOfNulls(size)
        }
    }
}
