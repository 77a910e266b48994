/*
 * Animates a view's background from its current solid colour to a target colour by blending each
 * ARGB channel separately. The start colour and the per-channel offsets are fixed when the
 * animation is created. Each frame then adds the offset scaled by interpolatedTime and sets the
 * blended background colour.
 */
package com.eltavo.app.utils

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class BackgroundColorAnimation(val view: View, val targetColor: Int) : Animation() {
    /**
     * Only a ColorDrawable background has a readable colour; any other background, or none, is
     * treated as transparent.
     */
    var startColor: Int = (view.background as? ColorDrawable)?.color ?: Color.TRANSPARENT

    var colorOffsetRed = Color.red(targetColor) - Color.red(startColor)
    var colorOffsetGreen = Color.green(targetColor) - Color.green(startColor)
    var colorOffsetBlue = Color.blue(targetColor) - Color.blue(startColor)
    var colorOffsetAlpha = Color.alpha(targetColor) - Color.alpha(startColor)

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
        // When start and target match, the background is left alone rather than being set again
        // each frame.
        if (targetColor == startColor) return

        // Each channel moves linearly: start red 0, target 200, interpolatedTime 0.5 gives 0 + 200
        // × 0.5 = 100; toInt truncates fractions.
        val red = (Color.red(startColor) + (colorOffsetRed * interpolatedTime)).toInt()
        val green = (Color.green(startColor) + (colorOffsetGreen * interpolatedTime)).toInt()
        val blue = (Color.blue(startColor) + (colorOffsetBlue * interpolatedTime)).toInt()
        val alpha = (Color.alpha(startColor) + (colorOffsetAlpha * interpolatedTime)).toInt()

        val color = Color.argb(alpha, red, green, blue)
        view.setBackgroundColor(color)
    }

    override fun initialize(
        width: Int,
        height: Int,
        parentWidth: Int,
        parentHeight: Int
    ) {
        super.initialize(width, height, parentWidth, parentHeight)
    }
}
