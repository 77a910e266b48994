/*
 * Holds nullable image references for a message, mapped from snake_case JSON keys and parcelable.
 * There are eight variants: rectangle and small rectangle, each split by retina or non-retina and
 * by light or dark. Message's field check never reads these, so any of them may be null.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessageImages(
    @Json(name = "rectangle_retina_light") val rectangleRetinaLight: String?,
    @Json(name = "rectangle_retina_dark") val rectangleRetinaDark: String?,
    @Json(name = "rectangle_nonretina_light") val rectangleNonRetinaLight: String?,
    @Json(name = "rectangle_nonretina_dark") val rectangleNonRetinaDark: String?,
    @Json(name = "small_rectangle_retina_light") val smallRectangleRetinaLight: String?,
    @Json(name = "small_rectangle_retina_dark") val smallRectangleRetinaDark: String?,
    @Json(name = "small_rectangle_nonretina_light") val smallRectangleNonRetinaLight: String?,
    @Json(name = "small_rectangle_nonretina_dark") val smallRectangleNonRetinaDark: String?
) : Parcelable
