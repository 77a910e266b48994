/*
 * Bundles a non-null account with optional expected activity and float projections, parsed by
 * Moshi and parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class FutureLook (
    @Json(name = "account")
    val account: Account,

    @Json(name = "expected_activity")
    val expectedActivity: ExpectedActivity?,

    @Json(name = "projections")
    val projections: List<Float>?

) : Parcelable
