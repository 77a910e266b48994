/*
 * Wraps one image url string for Moshi and Parcelable; two wrappers are equal exactly when their
 * url strings are equal.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import java.util.Objects

@Parcelize
data class AdobeImageURL(
    @Json(name = "url") val url: String
) : Parcelable {
    override fun equals(other: Any?): Boolean {
        return (
                other is AdobeImageURL &&
                        url == other.url
                )

    }

    override fun hashCode(): Int {
        return Objects.hash(url)
    }
}
