/*
 * Holds the site profile that Moshi decodes from JSON, with each property taken from the
 * snake_case key in its @Json annotation, and writes it to and reads it from an Android Parcel by
 * hand. writeToParcel writes siteId, then authentication, then each nullable section in
 * declaration order, and puts an int presence flag before every section. CREATOR.createFromParcel
 * reads the same sequence back. The two methods therefore have to be changed together, because any
 * change in the order or in the flags shifts every later read.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import java.util.Date
import kotlinx.parcelize.parcelableCreator

/**
 * As a data class, equality and hashCode cover all primary-constructor properties, and that
 * includes loadedTimestamp.
 */
data class SiteProfile(
    @Json(name = "site_id")
    val siteId: String,

    @Json(name = "authentication")
    val authentication: Authentication,

    @Json(name = "alerts")
    val alertConfigs: List<AlertConfig>?,

    @Json(name = "colors")
    val colors: Colors?,

    @Json(name = "disclosures")
    val disclosures: Disclosures?,

    @Json(name = "meta")
    val meta: Meta?,

    @Json(name = "images")
    val images: Images?,

    @Json(name = "links")
    val links: Links?,

    @Json(name = "config")
    val config: SiteConfig?,

    @Json(name = "operations_mode")
    val operationsMode: OperationsMode?,

    @Json(name = "payments")
    val paymentsConfig: PaymentsConfig?,

    @Json(name = "features")
    val features: List<Feature>?,

    val loadedTimestamp: Long = Date().time // defaults to the time this instance is created; not parcelled

) : Parcelable {
    /**
     * Nested sections write themselves through their own writeToParcel, so their bytes sit inline
     * between the flags. authentication is required and gets no flag.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.siteId)
        this.authentication.writeToParcel(dest, flags)
        // Presence flag: 0 means null, and 1 means a value follows. If alertConfigs has two
        // entries, this writes 1, 2, then both records. An empty list writes 1, 0 and reads back
        // as an empty list, not as null.
        if (this.alertConfigs == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.alertConfigs.size)
            this.alertConfigs.forEach { value -> value.writeToParcel(dest, flags) }
        }
        if (this.colors == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.colors.writeToParcel(dest, flags)
        }
        if (this.disclosures == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.disclosures.writeToParcel(dest, flags)
        }
        if (this.meta == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.meta.writeToParcel(dest, flags)
        }
        if (this.images == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.images.writeToParcel(dest, flags)
        }
        if (this.links == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.links.writeToParcel(dest, flags)
        }
        if (this.config == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.config.writeToParcel(dest, flags)
        }
        if (this.operationsMode == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.operationsMode.writeToParcel(dest, flags)
        }
        if (this.paymentsConfig == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            this.paymentsConfig.writeToParcel(dest, flags)
        }
        // features uses the same flag, count, elements layout as alertConfigs and is written last.
        // A new section has to be appended after it here and read after features in
        // createFromParcel.
        if (this.features == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(this.features.size)
            this.features.forEach { value -> value.writeToParcel(dest, flags) }
        }
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    override fun describeContents() = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<SiteProfile> {
            override fun createFromParcel(source: Parcel): SiteProfile {
                // !! throws if a null string is read. writeToParcel always writes the non-null
                // siteId at this position.
                val siteId = source.readString()!!
                val authentication = Authentication.CREATOR.createFromParcel(source)
                // Any nonzero flag counts as present. The count read next sizes the list before
                // that many AlertConfig records are read.
                val alertConfigs = if (source.readInt() == 0) {
                    null
                } else {
                    val count = source.readInt()
                    ArrayList<AlertConfig>(count).apply {
                        for (i in 0 until count) add(AlertConfig.CREATOR.createFromParcel(source))
                    }
                }
                val colors = if (source.readInt() == 0) null else Colors.CREATOR.createFromParcel(source)
                val disclosures = if (source.readInt() == 0) null else Disclosures.CREATOR.createFromParcel(source)
                val meta = if (source.readInt() == 0) null else Meta.CREATOR.createFromParcel(source)
                // Images comes from kotlinx.parcelize's parcelableCreator instead of a CREATOR
                // reference, but it still has to read the layout that images.writeToParcel
                // produced.
                val images = if (source.readInt() == 0) null else parcelableCreator<Images>().createFromParcel(source)
                val links = if (source.readInt() == 0) null else Links.CREATOR.createFromParcel(source)
                val config = if (source.readInt() == 0) null else SiteConfig.CREATOR.createFromParcel(source)
                val operationsMode =
                    if (source.readInt() == 0) null else OperationsMode.CREATOR.createFromParcel(source)
                val paymentsConfig =
                    if (source.readInt() == 0) null else PaymentsConfig.CREATOR.createFromParcel(source)
                val features = if (source.readInt() == 0) {
                    null
                } else {
                    val count = source.readInt()
                    ArrayList<Feature>(count).apply {
                        for (i in 0 until count) add(Feature.CREATOR.createFromParcel(source))
                    }
                }
                // loadedTimestamp is not passed here, so the rebuilt profile gets a new value.
                // Because equality includes that property, the rebuilt profile usually won't equal
                // the instance that was written.
                return SiteProfile(
                    siteId,
                    authentication,
                    alertConfigs,
                    colors,
                    disclosures,
                    meta,
                    images,
                    links,
                    config,
                    operationsMode,
                    paymentsConfig,
                    features
                )
            }

            // Returns an array of the requested size with every slot null, as Parcelable.Creator
            // requires.
            override fun newArray(size: Int): Array<SiteProfile?> = arrayOfNulls(size)
        }
    }
}
