package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Point
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Build
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowInsets
import android.view.WindowManager
import android.view.WindowMetrics

import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.alvetec.rdcframework.api.RDCMaterialButtonStyleCallback

import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.Locale

/**
 * Schema for coloring the views The colors that will reskin the entire app, including popups etc.
 */
class UISchema {

    companion object {
        /**
         * Returns the singleton instance of UISchema. Uses a holder object to ensure
         * initialization is deferred until first access (thread-safe lazy pattern).
         */
        fun sharedInstance(): UISchema {
            // Every setting below lives on this one shared instance, so a change made through any
            // reference is seen everywhere.
            return UISchemaHolder.schema
        }
    }

    /**
     * The holder is initialized on first access to schema, and JVM class initialization runs once,
     * so every caller of sharedInstance() gets the same UISchema.
     */
    private object UISchemaHolder {
        val schema = UISchema()
    }

    // After an automatic front capture the back is captured automatically too
    private val cameraAutoEnabledBack = true
    fun getCameraAutoEnabledBack() = cameraAutoEnabledBack

    // MARK: - Fonts

    var fontBody: Typeface? = null

    var fontCaption: Typeface? = null

    var fontSectionHeader: Typeface? = null

    var fontButton: Typeface? = null

    // MARK: - Theme

    /**
     * Custom theme resource ID.
     */
    var themeResourceId: Int = -1

    // MARK: - Resource ID colors (use getColor* methods for resolved values)

    var colorBackgroundSecondaryResourceId: Int = android.R.color.background_light

    /**
     * Every resource ID defaults to a non-zero framework color, so the matching raw value is
     * ignored until its ID is set to 0.
     */
    var colorPrimaryResourceId: Int = android.R.color.holo_blue_dark

    var colorPrimaryDarkResourceId: Int = android.R.color.black

    var colorAccentResourceId: Int = android.R.color.holo_blue_light

    var colorOnPrimaryResourceId: Int = android.R.color.holo_blue_light

    var colorTextPrimaryResourceId: Int = android.R.color.black

    var colorTextSecondaryResourceId: Int = android.R.color.darker_gray

    var colorTextLinkResourceId: Int = android.R.color.holo_blue_dark

    var colorSectionHeaderLabelResourceId: Int = android.R.color.black

    var colorSectionHeaderBackgroundResourceId: Int = android.R.color.transparent

    var colorValueResourceId: Int = android.R.color.darker_gray

    var colorErrorResourceId: Int = android.R.color.holo_red_dark

    var colorWarningResourceId: Int = android.R.color.holo_orange_dark

    var colorSuccessResourceId: Int = android.R.color.holo_green_dark

    var colorBarLabelResourceId: Int = android.R.color.white

    var colorBarButtonResourceId: Int = android.R.color.holo_blue_dark

    var colorBadgeBackgroundResourceId: Int = android.R.color.holo_red_dark

    var colorBadgeTextResourceId: Int = android.R.color.white

    var colorPopoverTintResourceId: Int = android.R.color.holo_blue_dark

    var colorPopoverButtonTintResourceId: Int = android.R.color.holo_blue_light

    var colorPopoverLabelTintResourceId: Int = android.R.color.white

    // MARK: - Raw color values (used when the matching resource ID is 0)

    var colorBackgroundSecondary: Int = Color.LTGRAY

    /**
     * These are used only when the matching resource ID is 0; changing one alone has no visible
     * effect while the ID is non-zero.
     */
    var colorPrimary: Int = Color.BLUE

    var colorPrimaryDark: Int = Color.BLACK

    var colorAccent: Int = Color.CYAN

    var colorOnPrimary: Int = Color.CYAN

    var colorTextPrimary: Int = Color.BLACK

    var colorTextSecondary: Int = Color.DKGRAY

    var colorTextLink: Int = Color.BLUE

    var colorSectionHeaderLabel: Int = Color.BLACK

    var colorSectionHeaderBackground: Int = Color.TRANSPARENT

    var colorValue: Int = Color.DKGRAY

    var colorError: Int = Color.RED

    var colorWarning: Int = Color.rgb(255, 159, 10)

    var colorSuccess: Int = Color.GREEN

    var colorBarLabel: Int = Color.WHITE

    var colorBarButton: Int = Color.BLUE

    var colorBadgeBackground: Int = Color.RED

    var colorBadgeText: Int = Color.WHITE

    var colorPopoverTint: Int = Color.BLUE

    var colorPopoverButtonTint: Int = Color.CYAN

    var colorPopoverLabelTint: Int = Color.WHITE

    // MARK: - Images

    var bitmapLogo: Bitmap? = null

    /** Resource ID for a regulatory image */
    var imageRegulatoryResourceId: Int? = null

    /** Content description for accessibility */
    var imageRegulatoryContentDescription: String? = null

    // MARK: - Other

    var showDividers: Boolean = false

    var showEdgeInstructions: Boolean = false

    var showColorThumbs: Boolean = true

    var showAnimations: Boolean = true

    /**
     * Controls whether Material buttons show their icons.
     * Default is true (icons visible).
     */
    var showButtonImages: Boolean = true

    // MARK: - Currency

    val currencyFormatter: DecimalFormat = NumberFormat.getCurrencyInstance(Locale.US) as DecimalFormat

    /**
     * This must stay below the currencyFormatter declaration because Kotlin runs property
     * initializers and init blocks in source order.
     */
    init {
        // Forces a plain minus-sign form whatever negative pattern the locale data supplies, so
        // -12.5 formats as "-$12.50". The prefix must include "$" because it replaces the whole
        // negative prefix, symbol included.
        currencyFormatter.negativePrefix = "-$"
        currencyFormatter.negativeSuffix = ""
    }

    /**
     * Hook to allow caller to customize a Material button's style
     */
    var materialButtonStyleCallback: RDCMaterialButtonStyleCallback? = null

    /**
     * Returns the display size for the device, excluding navigation bar and display cutout insets.
     *
     * Uses [WindowMetrics] on SDK 30+ and [Display.getSize] on older versions.
     */
    fun getDisplaySize(context: Context): Point {
        val size = Point()
        @Suppress("DEPRECATION")
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        // WindowManager.currentWindowMetrics exists only from API 30, so older devices must take
        // the deprecated Display path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // API 30+: subtract navigation bar and display cutout insets from the window bounds
            val metrics: WindowMetrics = windowManager.currentWindowMetrics
            val bounds: Rect = metrics.bounds
            val insets: WindowInsets = metrics.windowInsets
            // Insets are taken ignoring visibility, so a hidden navigation bar is still
            // subtracted. All four sides are removed: 1080x2400 bounds with an 80px top cutout and
            // a 126px bottom bar give 1080x2194.
            val insetsBottom = insets.getInsetsIgnoringVisibility(
                WindowInsets.Type.navigationBars() or WindowInsets.Type.displayCutout()
            )
            val width = bounds.width() - insetsBottom.left - insetsBottom.right
            val height = bounds.height() - insetsBottom.top - insetsBottom.bottom
            size.x = width
            size.y = height
        } else {
            // Pre-API 30: size of the default display
            @Suppress("DEPRECATION")
            val display: Display = windowManager.defaultDisplay
            @Suppress("DEPRECATION")
            display.getSize(size)
        }

        return size
    }

    /**
     * Returns the logical density of the default display
     */
    fun getScreenDensity(context: Context): Float {
        // The default display is used on every SDK, so the result may differ from a window on a
        // secondary display.
        @Suppress("DEPRECATION")
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        @Suppress("DEPRECATION")
        val display: Display = windowManager.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        // Density is the scale from dp to px, for example 1.0 at 160 dpi and 2.625 at 420 dpi.
        return displayMetrics.density
    }

    /**
     * Set the MaterialButton style
     */
    fun setMaterialButtonStyle(context: Context, button: MaterialButton, isOutlined: Boolean) {
        // The icon is cleared before the callback runs, so a callback may set its own icon. When
        // showButtonImages is true, an existing icon is left as is and a cleared one is not
        // restored.
        if (!showButtonImages) {
            button.icon = null
        }
        // With no callback set, the only change made to the button is the icon removal above.
        if (isOutlined) {
            materialButtonStyleCallback?.setMaterialButtonOutlinedStyle(context, button)
        } else {
            materialButtonStyleCallback?.setMaterialButtonStyle(context, button)
        }
    }

    /**
     * Returns the resolved secondary background color, checking resource ID first, then
     * falling back to the raw color value if resourceId is 0.
     */
    fun getColorBackgroundSecondary(context: Context): Int {
        // A resource ID of 0 selects the raw color. Any other ID is resolved through
        // ContextCompat.getColor, which throws Resources.NotFoundException if the ID does not
        // exist. Every getColor* method below follows this same rule.
        return if (colorBackgroundSecondaryResourceId == 0)
            colorBackgroundSecondary
        else
            ContextCompat.getColor(context, colorBackgroundSecondaryResourceId)
    }

    /**
     * Returns the resolved primary color.
     */
    fun getColorPrimary(context: Context): Int {
        return if (colorPrimaryResourceId == 0)
            colorPrimary
        else
            ContextCompat.getColor(context, colorPrimaryResourceId)
    }

    /**
     * Returns the resolved primary dark color.
     */
    fun getColorPrimaryDark(context: Context): Int {
        return if (colorPrimaryDarkResourceId == 0)
            colorPrimaryDark
        else
            ContextCompat.getColor(context, colorPrimaryDarkResourceId)
    }

    /**
     * Returns the resolved accent color.
     */
    fun getColorAccent(context: Context): Int {
        return if (colorAccentResourceId == 0)
            colorAccent
        else
            ContextCompat.getColor(context, colorAccentResourceId)
    }

    /**
     * Returns the resolved on-primary color.
     */
    fun getColorOnPrimary(context: Context): Int {
        return if (colorOnPrimaryResourceId == 0)
            colorOnPrimary
        else
            ContextCompat.getColor(context, colorOnPrimaryResourceId)
    }

    /**
     * Returns the resolved primary text color.
     */
    fun getColorTextPrimary(context: Context): Int {
        return if (colorTextPrimaryResourceId == 0)
            colorTextPrimary
        else
            ContextCompat.getColor(context, colorTextPrimaryResourceId)
    }

    /**
     * Returns the resolved secondary text color.
     */
    fun getColorTextSecondary(context: Context): Int {
        return if (colorTextSecondaryResourceId == 0)
            colorTextSecondary
        else
            ContextCompat.getColor(context, colorTextSecondaryResourceId)
    }

    /**
     * Returns the resolved link text color.
     */
    fun getColorTextLink(context: Context): Int {
        return if (colorTextLinkResourceId == 0)
            colorTextLink
        else
            ContextCompat.getColor(context, colorTextLinkResourceId)
    }

    /**
     * Returns the resolved value color.
     */
    fun getColorValue(context: Context): Int {
        return if (colorValueResourceId == 0)
            colorValue
        else
            ContextCompat.getColor(context, colorValueResourceId)
    }

    /**
     * Returns the resolved section header label color.
     */
    fun getColorSectionHeaderLabel(context: Context): Int {
        return if (colorSectionHeaderLabelResourceId == 0)
            colorSectionHeaderLabel
        else
            ContextCompat.getColor(context, colorSectionHeaderLabelResourceId)
    }

    /**
     * Returns the resolved section header background color.
     */
    fun getColorSectionHeaderBackground(context: Context): Int {
        return if (colorSectionHeaderBackgroundResourceId == 0)
            colorSectionHeaderBackground
        else
            ContextCompat.getColor(context, colorSectionHeaderBackgroundResourceId)
    }

    /**
     * Returns the resolved badge background color.
     */
    fun getColorBadgeBackground(context: Context): Int {
        return if (colorBadgeBackgroundResourceId == 0)
            colorBadgeBackground
        else
            ContextCompat.getColor(context, colorBadgeBackgroundResourceId)
    }

    /**
     * Returns the resolved badge text color.
     */
    fun getColorBadgeText(context: Context): Int {
        return if (colorBadgeTextResourceId == 0)
            colorBadgeText
        else
            ContextCompat.getColor(context, colorBadgeTextResourceId)
    }

    /**
     * Checks if bar button color is set (non-zero resource ID or value).
     */
    fun hasBarButtonColor(): Boolean {
        // This is true unless both values are 0. With the defaults it is always true, and
        // Color.TRANSPARENT is 0, so only a resource ID of 0 plus a transparent raw color counts
        // as "not set".
        return colorBarButtonResourceId != 0 || colorBarButton != 0
    }

    /**
     * Returns the resolved bar button color, or 0 if not set.
     */
    fun getColorBarButton(context: Context): Int {
        // The 0 returned here is indistinguishable from a resolved transparent color, so callers
        // that care should check hasBarButtonColor() first.
        if (!hasBarButtonColor()) {
            return 0
        }
        // Here a resource ID of 0 with a raw value of 0 has already returned 0 above, so this
        // branch only sees a set color.
        return if (colorBarButtonResourceId == 0)
            colorBarButton
        else
            ContextCompat.getColor(context, colorBarButtonResourceId)
    }

    /**
     * Returns the resolved bar label color.
     */
    fun getColorBarLabel(context: Context): Int {
        return if (colorBarLabelResourceId == 0)
            colorBarLabel
        else
            ContextCompat.getColor(context, colorBarLabelResourceId)
    }

    /**
     * Returns the resolved popover tint color.
     */
    fun getColorPopoverTint(context: Context): Int {
        return if (colorPopoverTintResourceId == 0)
            colorPopoverTint
        else
            ContextCompat.getColor(context, colorPopoverTintResourceId)
    }

    /**
     * Returns the resolved popover button tint color.
     */
    fun getColorPopoverButtonTint(context: Context): Int {
        return if (colorPopoverButtonTintResourceId == 0)
            colorPopoverButtonTint
        else
            ContextCompat.getColor(context, colorPopoverButtonTintResourceId)
    }

    /**
     * Returns the resolved popover label tint color.
     */
    fun getColorPopoverLabelTint(context: Context): Int {
        return if (colorPopoverLabelTintResourceId == 0)
            colorPopoverLabelTint
        else
            ContextCompat.getColor(context, colorPopoverLabelTintResourceId)
    }

    /**
     * Returns the resolved error color.
     */
    fun getColorError(context: Context): Int {
        return if (colorErrorResourceId == 0)
            colorError
        else
            ContextCompat.getColor(context, colorErrorResourceId)
    }

    /**
     * Returns the resolved warning color.
     */
    fun getColorWarning(context: Context): Int {
        return if (colorWarningResourceId == 0)
            colorWarning
        else
            ContextCompat.getColor(context, colorWarningResourceId)
    }

    /**
     * Returns the resolved success color.
     */
    fun getColorSuccess(context: Context): Int {
        return if (colorSuccessResourceId == 0)
            colorSuccess
        else
            ContextCompat.getColor(context, colorSuccessResourceId)
    }
}
