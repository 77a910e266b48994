/*
 * Groups a banner's alt text with four image URLs, one for each mix of retina or non-retina screen
 * and light or dark theme, read by Moshi from its JSON keys and carried as a Parcelable.
 * AdobeBanner's isValid requires only the alt text to be non-blank. Equality and hashing cover all
 * five fields.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import java.util.Objects

@Parcelize
data class AdobeImages(

    @Json(name = "alt_text")
    val altText: String,

    @Json(name = "offer_image_retina_light")
    val offerImageRetinaLight: AdobeImageURL,

    @Json(name = "offer_image_retina_dark")
    val offerImageRetinaDark: AdobeImageURL,

    @Json(name = "offer_image_non_retina_light")
    val offerImageNonRetinaLight: AdobeImageURL,

    @Json(name = "offer_image_non_retina_dark")
    val offerImageNonRetinaDark: AdobeImageURL,

    ) : Parcelable {
    override fun equals(other: Any?): Boolean {
        if (other !is AdobeImages) {
            return false
        }

        // Field order differs from the declaration but has no effect, since every field must
        // match.
        return (
                altText == other.altText &&
                        offerImageRetinaDark == other.offerImageRetinaDark &&
                        offerImageRetinaLight == other.offerImageRetinaLight &&
                        offerImageNonRetinaDark == other.offerImageNonRetinaDark &&
                        offerImageNonRetinaLight == other.offerImageNonRetinaLight
                )
    }

    override fun hashCode(): Int {
        // Uses the same five fields as equals, so equal values give the same hash.
        return Objects.hash(
            altText,
            offerImageRetinaDark,
            offerImageRetinaLight,
            offerImageNonRetinaDark,
            offerImageNonRetinaLight
        )
    }


}
