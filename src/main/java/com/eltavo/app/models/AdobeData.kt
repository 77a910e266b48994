/*
 * Holds one delivered content item (id, format, languages, delivery URL and content string), read
 * by Moshi from its JSON keys and passed as a Parcelable. Equality and hashing use all five
 * fields.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdobeData(
    @Json(name = "id")
    val id: String,

    @Json(name = "format")
    val format: String,

    @Json(name = "language")
    val language: List<String>,

    @Json(name = "deliveryURL")
    val deliveryURL: String,

    @Json(name = "content")
    val content: String,

    ) : Parcelable {

    override fun equals(other: Any?): Boolean {
        // Same instance is equal without comparing fields.
        if (this === other) return true
        if (other !is AdobeData) return false

        if (id != other.id) return false
        if (format != other.format) return false
        // List equality compares the language codes in order, so the same codes in another order
        // are not equal.
        if (language != other.language) return false
        if (deliveryURL != other.deliveryURL) return false
        if (content != other.content) return false

        return true
    }

    override fun hashCode(): Int {
        // Folds each field hash in with a factor of 31, in the order equals checks them.
        var result = id.hashCode()
        result = 31 * result + format.hashCode()
        result = 31 * result + language.hashCode()
        result = 31 * result + deliveryURL.hashCode()
        result = 31 * result + content.hashCode()
        return result
    }

}
