/*
 * Animates a view's height and background colour together, from the values it has when the
 * animation is built to given targets. The constructor snapshots the start height and plain colour
 * background, then precomputes signed offsets for height and each ARGB channel. On each frame,
 * applyTransformation adds offset times interpolatedTime to each start value and writes the result
 * back to the view.
 */
package com.eltavo.app.modules.account

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class AccountActionsFragmentAnimation : Animation {
    var startHeight: Int = 0
    var heightOffset: Int = 0

    var startColor: Int = 0
    var colorOffsetAlpha: Int = 0
    var colorOffsetRed: Int = 0
    var colorOffsetGreen: Int = 0
    var colorOffsetBlue: Int = 0

    val view: View
    val targetHeight: Int
    val targetColor: Int

    constructor(view: View, targetHeight: Int, targetColor: Int) : super() {
        this.view = view
        this.targetHeight = targetHeight
        this.startHeight = this.view.height
        // Signed: start 200 and target 80 give -120, so the view shrinks.
        heightOffset = this.targetHeight - this.startHeight

        var temp = this.view.background
        this.targetColor = targetColor
        // Only a ColorDrawable yields one colour; any other background starts from 0, fully
        // transparent.
        this.startColor =  if (temp is ColorDrawable) {
            temp.color
        } else {
            0
        }
        this.colorOffsetRed = Color.red(this.targetColor) - Color.red(startColor)
        this.colorOffsetGreen = Color.green(this.targetColor) - Color.green(startColor)
        this.colorOffsetBlue = Color.blue(this.targetColor) - Color.blue(startColor)
        this.colorOffsetAlpha = Color.alpha(this.targetColor) - Color.alpha(startColor)
    }

    override fun initialize(width: Int, height: Int, parentWidth: Int, parentHeight: Int) {
        super.initialize(width, height, parentWidth, parentHeight)
    }

    override fun willChangeBounds(): Boolean {
        return true
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (this.targetColor != this.startColor) {
            // Each channel is interpolated on its own; for alpha 0 to 255 at time 0.5, 127.5
            // truncates to 127.
            this.view.setBackgroundColor(Color.argb(
                (Color.alpha(startColor) + (colorOffsetAlpha * interpolatedTime)).toInt(),
                (Color.red(startColor) + (colorOffsetRed * interpolatedTime)).toInt(),
                (Color.green(startColor) + (colorOffsetGreen * interpolatedTime)).toInt(),
                (Color.blue(startColor) + (colorOffsetBlue * interpolatedTime)).toInt()
            ))
        }

        if (this.targetHeight != this.startHeight) {
            val height = (this.startHeight + heightOffset * interpolatedTime).toInt()
            // Setting the height alone does nothing until requestLayout triggers a new measure and
            // layout pass.
            this.view.layoutParams.height = height
            this.view.requestLayout()
        }
    }
}
