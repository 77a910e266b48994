/*
 * Holds one mutable set of UI styling choices: display flags, a theme resource id, two slots for
 * each named color, typefaces, a logo bitmap, a regulatory image resource with its content
 * description, and an optional button style callback. Every value starts as null except the four
 * flags, and the class does no validation, so the matching getter returns whatever a caller
 * stores, unchanged. Each color can be given as a resource id or as a direct Int. The two slots
 * are independent, and within this class debugDescription is the one place that combines them,
 * preferring the direct value. No call order is required: setters may run in any order and any
 * number of times, and passing null clears a slot.
 */
package com.alvetec.rdcframework.api

import android.graphics.Bitmap
import android.graphics.Typeface

/**
 * A plain holder with no constructor parameters, so a new instance has nothing set apart from the
 * flag defaults and is filled in through the setters after creation.
 */
class RDCUISchema {

    // Scheme Customization
    var showColorThumbs = true
    /**
     * showAnimations, showButtonImages and showDividers, like showColorThumbs above, are public
     * vars defaulting to true, true and false. Unlike the slots below, they have no separate get
     * and set functions and are assigned directly.
     */
    var showAnimations = true
    var showButtonImages = true
    var showDividers = false
    /**
     * Optional style hook. It stays null until assigned, and debugDescription prints it through
     * string interpolation, giving the text null when it is unset.
     */
    var materialButtonStyleCallback: RDCMaterialButtonStyleCallback? = null

    /**
     * This backing property is private, and Kotlin generates no accessor for a private property.
     * So the hand-written getThemeResourceId and setThemeResourceId below do not clash with
     * generated JVM methods, and Java callers see them as ordinary bean accessors. The same
     * pattern repeats for every slot that follows.
     */
    private var themeResourceId: Int? = null
    fun getThemeResourceId() = themeResourceId
    /**
     * Stores the argument as it is, null included. Nothing checks that the id names a real theme
     * resource.
     */
    fun setThemeResourceId(themeResourceId: Int?) {
        this.themeResourceId = themeResourceId
    }

    /**
     * First of the resource-id color slots, which run through colorSuccessResourceId. Each has a
     * twin of the same name without the ResourceId suffix, holding a direct value, starting at
     * colorBackgroundSecondary. Setting one slot never touches the other.
     */
    private var colorBackgroundSecondaryResourceId: Int? = null
    fun getColorBackgroundSecondaryResourceId() = colorBackgroundSecondaryResourceId
    fun setColorBackgroundSecondaryResourceId(colorBackgroundSecondaryResourceId: Int?) {
        this.colorBackgroundSecondaryResourceId = colorBackgroundSecondaryResourceId
    }

    private var colorPrimaryResourceId: Int? = null
    fun getColorPrimaryResourceId() = colorPrimaryResourceId
    fun setColorPrimaryResourceId(colorPrimaryResourceId: Int?) {
        this.colorPrimaryResourceId = colorPrimaryResourceId
    }

    private var colorPrimaryDarkResourceId: Int? = null
    fun getColorPrimaryDarkResourceId() = colorPrimaryDarkResourceId
    fun setColorPrimaryDarkResourceId(colorPrimaryDarkResourceId: Int?) {
        this.colorPrimaryDarkResourceId = colorPrimaryDarkResourceId
    }

    private var colorAccentResourceId: Int? = null
    fun getColorAccentResourceId() = colorAccentResourceId
    fun setColorAccentResourceId(colorAccentResourceId: Int?) {
        this.colorAccentResourceId = colorAccentResourceId
    }

    private var colorOnPrimaryResourceId: Int? = null
    fun getColorOnPrimaryResourceId() = colorOnPrimaryResourceId
    fun setColorOnPrimaryResourceId(colorOnPrimaryResourceId: Int?) {
        this.colorOnPrimaryResourceId = colorOnPrimaryResourceId
    }

    private var colorTextPrimaryResourceId: Int? = null
    fun getColorTextPrimaryResourceId() = colorTextPrimaryResourceId
    fun setColorTextPrimaryResourceId(colorTextPrimaryResourceId: Int?) {
        this.colorTextPrimaryResourceId = colorTextPrimaryResourceId
    }

    private var colorTextSecondaryResourceId: Int? = null
    fun getColorTextSecondaryResourceId() = colorTextSecondaryResourceId
    fun setColorTextSecondaryResourceId(colorTextSecondaryResourceId: Int?) {
        this.colorTextSecondaryResourceId = colorTextSecondaryResourceId
    }

    private var colorTextLinkResourceId: Int? = null
    fun getColorTextLinkResourceId() = colorTextLinkResourceId
    fun setColorTextLinkResourceId(colorTextLinkResourceId: Int?) {
        this.colorTextLinkResourceId = colorTextLinkResourceId
    }

    private var colorBadgeBackgroundResourceId: Int? = null
    fun getColorBadgeBackgroundResourceId() = colorBadgeBackgroundResourceId
    fun setColorBadgeBackgroundResourceId(colorBadgeBackgroundResourceId: Int?) {
        this.colorBadgeBackgroundResourceId = colorBadgeBackgroundResourceId
    }

    private var colorBadgeTextResourceId: Int? = null
    fun getColorBadgeTextResourceId() = colorBadgeTextResourceId
    fun setColorBadgeTextResourceId(colorBadgeTextResourceId: Int?) {
        this.colorBadgeTextResourceId = colorBadgeTextResourceId
    }

    private var colorBarLabelResourceId: Int? = null
    fun getColorBarLabelResourceId() = colorBarLabelResourceId
    fun setColorBarLabelResourceId(colorBarLabelResourceId: Int?) {
        this.colorBarLabelResourceId = colorBarLabelResourceId
    }

    private var colorBarButtonResourceId: Int? = null
    fun getColorBarButtonResourceId() = colorBarButtonResourceId
    fun setColorBarButtonResourceId(colorBarButtonResourceId: Int?) {
        this.colorBarButtonResourceId = colorBarButtonResourceId
    }

    private var colorSectionHeaderLabelResourceId: Int? = null
    fun getColorSectionHeaderLabelResourceId() = colorSectionHeaderLabelResourceId
    fun setColorSectionHeaderLabelResourceId(colorSectionHeaderLabelResourceId: Int?) {
        this.colorSectionHeaderLabelResourceId = colorSectionHeaderLabelResourceId
    }

    private var colorSectionHeaderBackgroundResourceId: Int? = null
    fun getColorSectionHeaderBackgroundResourceId() = colorSectionHeaderBackgroundResourceId
    fun setColorSectionHeaderBackgroundResourceId(colorSectionHeaderBackgroundResourceId: Int?) {
        this.colorSectionHeaderBackgroundResourceId = colorSectionHeaderBackgroundResourceId
    }

    private var colorPopoverTintResourceId: Int? = null
    fun getColorPopoverTintResourceId() = colorPopoverTintResourceId
    fun setColorPopoverTintResourceId(colorPopoverTintResourceId: Int?) {
        this.colorPopoverTintResourceId = colorPopoverTintResourceId
    }

    private var colorPopoverButtonTintResourceId: Int? = null
    fun getColorPopoverButtonTintResourceId() = colorPopoverButtonTintResourceId
    fun setColorPopoverButtonTintResourceId(colorPopoverButtonTintResourceId: Int?) {
        this.colorPopoverButtonTintResourceId = colorPopoverButtonTintResourceId
    }

    private var colorPopoverLabelTintResourceId: Int? = null
    fun getColorPopoverLabelTintResourceId() = colorPopoverLabelTintResourceId
    fun setColorPopoverLabelTintResourceId(colorPopoverLabelTintResourceId: Int?) {
        this.colorPopoverLabelTintResourceId = colorPopoverLabelTintResourceId
    }

    private var colorValueResourceId: Int? = null
    fun getColorValueResourceId() = colorValueResourceId
    fun setColorValueResourceId(colorValueResourceId: Int?) {
        this.colorValueResourceId = colorValueResourceId
    }

    private var colorErrorResourceId: Int? = null
    fun getColorErrorResourceId() = colorErrorResourceId
    fun setColorErrorResourceId(colorErrorResourceId: Int?) {
        this.colorErrorResourceId = colorErrorResourceId
    }

    private var colorWarningResourceId: Int? = null
    fun getColorWarningResourceId() = colorWarningResourceId
    fun setColorWarningResourceId(colorWarningResourceId: Int?) {
        this.colorWarningResourceId = colorWarningResourceId
    }

    private var colorSuccessResourceId: Int? = null
    fun getColorSuccessResourceId() = colorSuccessResourceId
    fun setColorSuccessResourceId(colorSuccessResourceId: Int?) {
        this.colorSuccessResourceId = colorSuccessResourceId
    }

    /**
     * The direct-value color slots mirror the resource-id list above one for one. When a color has
     * both a direct value and a resource id set, debugDescription shows the direct value and hides
     * the id.
     */
    private var colorBackgroundSecondary: Int? = null
    fun getColorBackgroundSecondary() = colorBackgroundSecondary
    fun setColorBackgroundSecondary(colorBackgroundSecondary: Int?) {
        this.colorBackgroundSecondary = colorBackgroundSecondary
    }

    private var colorPrimary: Int? = null
    fun getColorPrimary() = colorPrimary
    fun setColorPrimary(colorPrimary: Int?) {
        this.colorPrimary = colorPrimary
    }

    private var colorPrimaryDark: Int? = null
    fun getColorPrimaryDark() = colorPrimaryDark
    fun setColorPrimaryDark(colorPrimaryDark: Int?) {
        this.colorPrimaryDark = colorPrimaryDark
    }

    private var colorAccent: Int? = null
    fun getColorAccent() = colorAccent
    fun setColorAccent(colorAccent: Int?) {
        this.colorAccent = colorAccent
    }

    private var colorOnPrimary: Int? = null
    fun getColorOnPrimary() = colorOnPrimary
    fun setColorOnPrimary(colorOnPrimary: Int?) {
        this.colorOnPrimary = colorOnPrimary
    }

    private var colorTextPrimary: Int? = null
    fun getColorTextPrimary() = colorTextPrimary
    fun setColorTextPrimary(colorTextPrimary: Int?) {
        this.colorTextPrimary = colorTextPrimary
    }

    private var colorTextSecondary: Int? = null
    fun getColorTextSecondary() = colorTextSecondary
    fun setColorTextSecondary(colorTextSecondary: Int?) {
        this.colorTextSecondary = colorTextSecondary
    }

    private var colorTextLink: Int? = null
    fun getColorTextLink() = colorTextLink
    fun setColorTextLink(colorTextLink: Int?) {
        this.colorTextLink = colorTextLink
    }

    private var colorBadgeBackground: Int? = null
    fun getColorBadgeBackground() = colorBadgeBackground
    fun setColorBadgeBackground(colorBadgeBackground: Int?) {
        this.colorBadgeBackground = colorBadgeBackground
    }

    private var colorBadgeText: Int? = null
    fun getColorBadgeText() = colorBadgeText
    fun setColorBadgeText(colorBadgeText: Int?) {
        this.colorBadgeText = colorBadgeText
    }

    private var colorBarLabel: Int? = null
    fun getColorBarLabel() = colorBarLabel
    fun setColorBarLabel(colorBarLabel: Int?) {
        this.colorBarLabel = colorBarLabel
    }

    private var colorBarButton: Int? = null
    fun getColorBarButton() = colorBarButton
    fun setColorBarButton(colorBarButton: Int?) {
        this.colorBarButton = colorBarButton
    }

    private var colorSectionHeaderLabel: Int? = null
    fun getColorSectionHeaderLabel() = colorSectionHeaderLabel
    fun setColorSectionHeaderLabel(colorSectionHeaderLabel: Int?) {
        this.colorSectionHeaderLabel = colorSectionHeaderLabel
    }

    private var colorSectionHeaderBackground: Int? = null
    fun getColorSectionHeaderBackground() = colorSectionHeaderBackground
    fun setColorSectionHeaderBackground(colorSectionHeaderBackground: Int?) {
        this.colorSectionHeaderBackground = colorSectionHeaderBackground
    }

    private var colorPopoverTint: Int? = null
    fun getColorPopoverTint() = colorPopoverTint
    fun setColorPopoverTint(colorPopoverTint: Int?) {
        this.colorPopoverTint = colorPopoverTint
    }

    private var colorPopoverButtonTint: Int? = null
    fun getColorPopoverButtonTint() = colorPopoverButtonTint
    fun setColorPopoverButtonTint(colorPopoverButtonTint: Int?) {
        this.colorPopoverButtonTint = colorPopoverButtonTint
    }

    private var colorPopoverLabelTint: Int? = null
    fun getColorPopoverLabelTint() = colorPopoverLabelTint
    fun setColorPopoverLabelTint(colorPopoverLabelTint: Int?) {
        this.colorPopoverLabelTint = colorPopoverLabelTint
    }

    private var colorValue: Int? = null
    /**
     * Unlike its neighbours, this getter spells out Int? as its return type. The inferred type of
     * the others is the same, so callers see no difference.
     */
    fun getColorValue(): Int? = colorValue
    fun setColorValue(colorValue: Int?) {
        this.colorValue = colorValue
    }

    private var colorError: Int? = null
    fun getColorError() = colorError
    fun setColorError(colorError: Int?) {
        this.colorError = colorError
    }

    private var colorWarning: Int? = null
    fun getColorWarning() = colorWarning
    fun setColorWarning(colorWarning: Int?) {
        this.colorWarning = colorWarning
    }

    private var colorSuccess: Int? = null
    fun getColorSuccess() = colorSuccess
    fun setColorSuccess(colorSuccess: Int?) {
        this.colorSuccess = colorSuccess
    }

    /**
     * The typeface slots start as null, and nothing in this class supplies a fallback font. A null
     * result from these getters therefore means no font was stored.
     */
    private var fontBody: Typeface? = null
    fun getFontBody() = fontBody
    fun setFontBody(fontBody: Typeface?) {
        this.fontBody = fontBody
    }

    private var fontCaption: Typeface? = null
    fun getFontCaption() = fontCaption
    fun setFontCaption(fontCaption: Typeface?) {
        this.fontCaption = fontCaption
    }

    private var fontSectionHeader: Typeface? = null
    fun getFontSectionHeader() = fontSectionHeader
    fun setFontSectionHeader(fontSectionHeader: Typeface?) {
        this.fontSectionHeader = fontSectionHeader
    }

    private var fontButton: Typeface? = null
    fun getFontButton() = fontButton
    fun setFontButton(fontButton: Typeface?) {
        this.fontButton = fontButton
    }

    /**
     * The logo Bitmap is kept by reference, as passed in, so it stays reachable for as long as
     * this schema holds it. Setting null drops that reference.
     */
    private var imageLogo: Bitmap? = null
    fun getImageLogo() = imageLogo
    fun setImageLogo(imageLogo: Bitmap?) {
        this.imageLogo = imageLogo
    }

    /**
     * The regulatory image is stored as a resource id, not as a Bitmap like the logo.
     * debugDescription prints this id as a plain number or as null.
     */
    private var imageRegulatoryResourceId: Int? = null
    fun getImageRegulatoryResourceId() = this.imageRegulatoryResourceId
    fun setImageRegulatoryResourceId(imageRegulatoryResourceId: Int?) {
        this.imageRegulatoryResourceId = imageRegulatoryResourceId
    }

    /**
     * Content description text for the regulatory image. It is stored exactly as given, whether
     * empty or null.
     */
    private var imageRegulatoryContentDescription: String? = null
    fun getImageRegulatoryContentDescription() = this.imageRegulatoryContentDescription
    fun setImageRegulatoryContentDescription(imageRegulatoryContentDescription: String?) {
        this.imageRegulatoryContentDescription = imageRegulatoryContentDescription
    }

    /**
     * Builds a multi-line text snapshot of the current settings, one "* name: value" line per
     * entry. It first reads each property once into a local, turning every color pair into a
     * single display string, then interpolates all the locals into one raw string. It changes no
     * state, so it can be called at any time.
     */
    fun debugDescription() : String {

        // Each color prints as hex if set, else its resource id, else "null"
        val showColorThumbs                = this.showColorThumbs
        // The flags and the theme id are copied as they are. A Boolean prints as true or false,
        // and a null theme id prints as null.
        val showAnimations                 = this.showAnimations
        val showButtonImages               = this.showButtonImages
        val showDividers                   = this.showDividers
        val themeResourceId                = this.themeResourceId
        // This Elvis chain picks a set direct value first, then the resource id, then the word
        // null. For example, 0xFF2196F3.toInt() is negative as an Int, but %x formats it as
        // unsigned 32-bit hex, giving #ff2196f3. The 08 pads short values with zeros, so 0x00FF00
        // gives #0000ff00.
        val colorBackgroundSecondaryText   = colorBackgroundSecondary?.let { "#%08x".format(it) } ?:
                                             colorBackgroundSecondaryResourceId?.let { "resId $it" } ?: "null"
        // Fallback case: with colorPrimary null and colorPrimaryResourceId = 42 the result is
        // resId 42, and with both null it is null. The other colors repeat this exact shape, so a
        // new color slot needs both fields plus a matching line here and in the template below.
        val colorPrimaryText               = colorPrimary?.let { "#%08x".format(it) } ?:
                                             colorPrimaryResourceId?.let { "resId $it" } ?: "null"
        val colorPrimaryDarkText           = colorPrimaryDark?.let { "#%08x".format(it) } ?:
                                             colorPrimaryDarkResourceId?.let { "resId $it" } ?: "null"
        val colorAccentText                = colorAccent?.let { "#%08x".format(it) } ?:
                                             colorAccentResourceId?.let { "resId $it" } ?: "null"
        val colorOnPrimaryText             = colorOnPrimary?.let { "#%08x".format(it) } ?:
                                             colorOnPrimaryResourceId?.let { "resId $it" } ?: "null"
        val colorTextPrimaryText           = colorTextPrimary?.let { "#%08x".format(it) } ?:
                                             colorTextPrimaryResourceId?.let { "resId $it" } ?: "null"
        val colorTextSecondaryText         = colorTextSecondary?.let { "#%08x".format(it) } ?:
                                             colorTextSecondaryResourceId?.let { "resId $it" } ?: "null"
        val colorTextLinkText              = colorTextLink?.let { "#%08x".format(it) } ?:
                                             colorTextLinkResourceId?.let { "resId $it" } ?: "null"
        val colorBadgeBackgroundText       = colorBadgeBackground?.let { "#%08x".format(it) } ?:
                                             colorBadgeBackgroundResourceId?.let { "resId $it" } ?: "null"
        val colorBadgeTextText             = colorBadgeText?.let { "#%08x".format(it) } ?:
                                             colorBadgeTextResourceId?.let { "resId $it" } ?: "null"
        val colorBarLabelText              = colorBarLabel?.let { "#%08x".format(it) } ?:
                                             colorBarLabelResourceId?.let { "resId $it" } ?: "null"
        val colorBarButtonText             = colorBarButton?.let { "#%08x".format(it) } ?:
                                             colorBarButtonResourceId?.let { "resId $it" } ?: "null"
        val colorSectionHeaderLabelText    = colorSectionHeaderLabel?.let { "#%08x".format(it) } ?:
                                             colorSectionHeaderLabelResourceId?.let { "resId $it" } ?: "null"
        // Same three-way choice as the other colors. A color with only its resource id set never
        // shows a hex value, because the id is not resolved to a color here.
        val colorSectionHeaderBackgroundText = colorSectionHeaderBackground?.let { "#%08x".format(it) } ?:
                                             colorSectionHeaderBackgroundResourceId?.let { "resId $it" } ?: "null"
        val colorPopoverTintText           = colorPopoverTint?.let { "#%08x".format(it) } ?:
                                             colorPopoverTintResourceId?.let { "resId $it" } ?: "null"
        val colorPopoverButtonTintText     = colorPopoverButtonTint?.let { "#%08x".format(it) } ?:
                                             colorPopoverButtonTintResourceId?.let { "resId $it" } ?: "null"
        val colorPopoverLabelTintText      = colorPopoverLabelTint?.let { "#%08x".format(it) } ?:
                                             colorPopoverLabelTintResourceId?.let { "resId $it" } ?: "null"
        val colorValueText                 = colorValue?.let { "#%08x".format(it) } ?:
                                             colorValueResourceId?.let { "resId $it" } ?: "null"
        val colorErrorText                 = colorError?.let { "#%08x".format(it) } ?:
                                             colorErrorResourceId?.let { "resId $it" } ?: "null"
        val colorWarningText               = colorWarning?.let { "#%08x".format(it) } ?:
                                             colorWarningResourceId?.let { "resId $it" } ?: "null"
        val colorSuccessText               = colorSuccess?.let { "#%08x".format(it) } ?:
                                             colorSuccessResourceId?.let { "resId $it" } ?: "null"
        // The fonts, the logo and the callback are interpolated through their toString, so the
        // text shows whatever those classes print, or null when a slot is unset.
        val fontBody                       = this.fontBody
        val fontCaption                    = this.fontCaption
        val fontSectionHeader              = this.fontSectionHeader
        val fontButton                     = this.fontButton
        val imageLogo                      = this.imageLogo
        // The regulatory resource id prints as a plain decimal number, without the resId prefix
        // used for colors.
        val imageRegulatoryResourceId      = this.imageRegulatoryResourceId
        // The callback is not invoked here; only its string form is taken.
        val materialButtonStyleCallback    = this.materialButtonStyleCallback

        // The templates are filled in first. trimIndent then removes the shared leading whitespace
        // and the blank first and last lines of the raw string, so each returned line begins with
        // the asterisk.
        return """
            * showColorThumbs: $showColorThumbs
            * showAnimations: $showAnimations
            * showButtonImages: $showButtonImages
            * showDividers: $showDividers
            * themeResourceId: $themeResourceId
            * colorBackgroundSecondary: $colorBackgroundSecondaryText
            * colorPrimary: $colorPrimaryText
            * colorPrimaryDark: $colorPrimaryDarkText
            * colorAccent: $colorAccentText
            * colorOnPrimary: $colorOnPrimaryText
            * colorTextPrimary: $colorTextPrimaryText
            * colorTextSecondary: $colorTextSecondaryText
            * colorTextLink: $colorTextLinkText
            * colorBadgeBackground: $colorBadgeBackgroundText
            * colorBadgeText: $colorBadgeTextText
            * colorBarLabel: $colorBarLabelText
            * colorBarButton: $colorBarButtonText
            * colorSectionHeaderLabel: $colorSectionHeaderLabelText
            * colorSectionHeaderBackground: $colorSectionHeaderBackgroundText
            * colorPopoverTint: $colorPopoverTintText
            * colorPopoverButtonTint: $colorPopoverButtonTintText
            * colorPopoverLabelTint: $colorPopoverLabelTintText
            * colorValue: $colorValueText
            * colorError: $colorErrorText
            * colorWarning: $colorWarningText
            * colorSuccess: $colorSuccessText
            * fontBody: $fontBody
            * fontCaption: $fontCaption
            * fontSectionHeader: $fontSectionHeader
            * fontButton: $fontButton
            * imageLogo: $imageLogo
            * imageRegulatoryResourceId: $imageRegulatoryResourceId
            * materialButtonStyleCallback: $materialButtonStyleCallback
        """.trimIndent()

    }
}
