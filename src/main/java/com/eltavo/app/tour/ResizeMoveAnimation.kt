package com.eltavo.app.tour

import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation

/**
 * Moves and resizes the tour's highlight from where it is to the rectangle
 * (toLeft, toTop)-(toRight, toBottom) of its parent, through its margins and size; onStep runs
 * after each frame so the scrim can redraw its cut-out.
 */
class ResizeMoveAnimation(
    private val view: View,
    private val toLeft: Int,
    private val toTop: Int,
    private val toRight: Int,
    private val toBottom: Int,
    private val onStep: Runnable
) : Animation() {

    private val fromLeft = view.left
    private val fromTop = view.top
    private val fromRight = view.right
    private val fromBottom = view.bottom

    init {
        duration = 300
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val left = between(fromLeft, toLeft, interpolatedTime)
        val top = between(fromTop, toTop, interpolatedTime)
        val params = view.layoutParams as ViewGroup.MarginLayoutParams
        params.leftMargin = left
        params.topMargin = top
        params.width = between(fromRight, toRight, interpolatedTime) - left
        params.height = between(fromBottom, toBottom, interpolatedTime) - top
        view.layoutParams = params
        onStep.run()
    }

    override fun willChangeBounds(): Boolean = true

    private fun between(from: Int, to: Int, fraction: Float): Int = from + ((to - from) * fraction).toInt()
}
