/*
 * Chooses colors for display: a color resource for signed currency amounts, a color int parsed
 * from an external string and lightened in dark mode, and a color resolved from a theme attribute.
 */
package com.eltavo.app.utils

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import androidx.annotation.AttrRes
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.math.MathUtils
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.managers.ThemeManager

object ColorUtil {
    @ColorRes
    fun currencyColor(amount: Double?, @ColorRes positiveColorRes: Int = R.color.colorSuccess): Int {
        // Negative amounts get colorError, zero and positive amounts get positiveColorRes, and
        // null gets the platform black. The result is a resource id, not a color int.
        return if (amount != null) {
            if (amount < 0) R.color.colorError
            else positiveColorRes
        } else {
            android.R.color.black
        }
    }

    @ColorInt
    fun parseExternalColor(colorString: String): Int {
        val isDarkMode = ThemeManager.isDarkModeOn(PFApplication.getApplication())
        return if (isDarkMode) {
            try {
                var cl: Int = Color.parseColor(colorString)
                // Lighten the color until it is readable on a black background
                while (ColorUtils.calculateContrast(cl, Color.BLACK) < 4.5) {
                    val hsl = FloatArray(3)
                    ColorUtils.colorToHSL(cl, hsl)
                    // Each pass raises HSL lightness by 0.025, so a starting lightness of 0.3
                    // needs up to 25 passes before the 0.9 cut-off stops the loop, even if
                    // contrast against black is still under 4.5.
                    hsl[2] = MathUtils.clamp(hsl[2] + 0.025f, 0f, 1f)
                    cl = ColorUtils.HSLToColor(hsl)
                    if (hsl[2] > 0.9f) break
                }
                cl
            } catch (e: Exception) {
                e.printStackTrace()
                Color.parseColor(colorString)
            }
        } else {
            Color.parseColor(colorString)
        }
    }

    fun getAttributedColor(context: Context, @AttrRes colorAttribute: Int): Int {
        val value = TypedValue()
        context.getTheme().resolveAttribute(colorAttribute, value, true)
        // Only resourceId is read, so the attribute must resolve to a color resource rather than
        // an inline color value.
        return ContextCompat.getColor(context, value.resourceId)
    }
}
