/*
 * Holds one banner offer parsed by Moshi from its JSON keys and passed between Android components
 * as a Parcelable. The caller assigns an id with setID after building it, since equality, hashing
 * and pruning by dismissed ids all read bannerId. The companion picks the first banner for a page
 * target and drops dismissed banners; isValid checks text lengths, allowed characters, the CTA
 * link and the alt text before display.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.enums.AdobeBannerTarget
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.extensions.htmlReplaceListTags
import com.eltavo.app.extensions.isValidUrl
import com.squareup.moshi.Json
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import java.util.Objects

@Parcelize
data class AdobeBanner(
    @Json(name = "target_page")
    val targetPage: MutableList<String>,

    @Json(name = "title")
    val title: String,

    @Json(name = "message")
    val message: AdobeMessage,

    @Json(name = "cta_label")
    val ctaLabel: String,

    @Json(name = "cta_action")
    val ctaAction: String,

    @Json(name = "images")
    val images: AdobeImages,

    ) : Parcelable {

    /**
     * Not written to the Parcel, so a banner read back from a Parcel has bannerId reset to ""
     * until setID is called again.
     */
    @IgnoredOnParcel
    var bannerId: String = ""

    fun setID(id: String) {
        bannerId = id
    }

    /**
     * Needs every target name to be known, so an empty targetPage passes that check.
     */
    fun isValid(): Boolean {
        // Every target must be known and every part must fit its display limits
        return (
                targetPage.all { AdobeBannerTarget.hasTargetForName((it)) } &&
                        title.length <= 30 &&
                        title.stringIsValid() &&
                        message.html.htmlReplaceListTags().htmlDisplayable()
                            .trimEnd().length <= 180 &&
                        message.html.stringIsValid() &&
                        ctaLabel.length <= 11 &&
                        ctaAction.isValidUrl() &&
                        images.altText.isNotBlank()
                )

    }

    /**
     * The whole string may hold only word characters, whitespace, the listed ASCII punctuation, an
     * en dash, a right single quote and curly double quotes; the empty string matches because of
     * the star.
     */
    private fun String.stringIsValid(): Boolean {
        val pattern =
            "^[\\w\\s!.\\-\$%+?<>\\\\/:='\",&*;#()\u2013\u2019\u201c\u201d]*$"

        return this.matches(pattern.toRegex())
    }

    /**
     * Unlike the generated data class equality, this also compares bannerId, so two banners with
     * the same content but different ids are not equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is AdobeBanner) {
            return false
        }

        val areEqual =
            (
                    bannerId == other.bannerId &&
                            targetPage == other.targetPage &&
                            title == other.title &&
                            message == other.message &&
                            ctaLabel == other.ctaLabel &&
                            ctaAction == other.ctaAction &&
                            images == other.images
                    )

        return areEqual
    }

    /**
     * Hashes the same seven values that equals compares, keeping the two consistent.
     */
    override fun hashCode(): Int {
        return Objects.hash(
            bannerId,
            targetPage,
            title,
            message,
            ctaLabel,
            ctaAction,
            images
        )
    }

    companion object {

        /**
         * Returns the earliest banner in list order whose targets include the target's name, or
         * null when none does.
         */
        fun getAdobeBannerForTarget(
            banners: List<AdobeBanner>,
            target: AdobeBannerTarget
        ): AdobeBanner? {
            return banners.firstOrNull {
                it.targetPage.contains(target.targetName)
            }
        }

        fun pruneAdobeBanners(
            banners: List<AdobeBanner>,
            dismissAdobeBannerIds: List<String>?
        ): List<AdobeBanner> {
            // A null dismissal list returns the input unchanged; otherwise a banner is removed
            // only when its bannerId appears in the list.
            if (dismissAdobeBannerIds != null) {
                return banners.filter {
                    !dismissAdobeBannerIds.contains(it.bannerId)
                }
            } else {
                return banners
            }
        }

    }


}
