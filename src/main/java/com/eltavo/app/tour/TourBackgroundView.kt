/*
 * Draws a full-size scrim with a rounded hole over the tour anchor. On every draw the hole
 * rectangle is fetched from the PFTourAnchorTracking delegate, so calling invalidate while the
 * anchor moves makes the hole follow it. The hole is cleared with a CLEAR transfer mode rather
 * than drawn in a colour.
 */
package com.eltavo.app.tour

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

import androidx.core.content.ContextCompat

import com.eltavo.app.R

class TourBackgroundView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): View(context, attrs, defStyleAttr) {

    private var outerPath = RectF()
    private var innerPath = RectF()
    private var scrimColor = ContextCompat.getColor(context, R.color.colorBackgroundModals)
    /**
     * Without a delegate, innerPath keeps its last value and stays empty at first.
     */
    private var anchorDelegate: PFTourAnchorTracking? = null
    private var backgroundPaint = Paint().apply {
        color = scrimColor
        style = Paint.Style.FILL
    }
    private var anchorPaint = Paint().apply {
        style = Paint.Style.FILL
        // CLEAR erases the pixels under the shape, which turns the anchor area of the scrim
        // transparent.
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }

    fun setDelegate(delegate: PFTourAnchorTracking) {
        anchorDelegate = delegate
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Recomputed on each draw so the scrim always fills the view's current size.
        outerPath = RectF(0f, 0f, width.toFloat(), height.toFloat())
        anchorDelegate?.let {
            innerPath = it.getAnchorLocation()
        }

        if (outerPath.width() > 0) {
            canvas.drawRect(outerPath, backgroundPaint)
        }

        // A zero-width anchor, as used for steps without showAnchor, cuts no hole, so the scrim
        // stays whole.
        if (innerPath.width() > 0) {
            val radius = context.resources.getDimension(R.dimen.tour_inner_corner_radius)
            canvas.drawRoundRect(innerPath, radius, radius, anchorPaint)
        }
    }
}
