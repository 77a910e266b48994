/*
 * Holds the nullable display content of a message, mapped from snake_case JSON keys and
 * parcelable. Message's field check decides, per message type, which of these strings must be
 * non-empty.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageFields(
    @Json(name = "icon_name") val iconName: String?,
    @Json(name = "short_message") val shortMessage: String?,
    @Json(name = "long_message") val longMessage: String?,
    @Json(name = "title") val title: String?,
    @Json(name = "severity_level") val severityLevel: String?,
    @Json(name = "images") val images: MessageImages?,
    @Json(name = "links") val links: MessageLinks?,
    @Json(name = "alt_text") val altText: String?
) : Parcelable
