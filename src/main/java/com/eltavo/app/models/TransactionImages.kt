/*
 * Parcelable Moshi model holding URLs for a check's front and back images, either possibly absent.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionImages(
    @Json(name = "check_image_url_front") val frontCheckImageUrl: String?,
    @Json(name = "check_image_url_back") val backCheckImageUrl: String?
) : Parcelable
