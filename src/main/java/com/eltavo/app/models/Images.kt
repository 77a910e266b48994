/*
 * Moshi-mapped, parcelable set of optional image strings for the entry, favicon, left and right
 * footer and navigation bar logos.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class Images (
    @Json(name = "entryLogo") val entryLogo: String?,
    @Json(name = "favIcon") val favIcon: String?,
    @Json(name = "footerLeftLogo") val footerLeftLogo: String?,
    @Json(name = "footerRightLogo") val footerRightLogo: String?,
    @Json(name = "navBarLogo") val navBarLogo: String?
) : Parcelable
