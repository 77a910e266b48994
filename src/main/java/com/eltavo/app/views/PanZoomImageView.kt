/*
 * Displays a drawable that pinch and drag gestures scale and move within set bounds. Two matrices
 * hold the state. fitMatrix centres the drawable's intrinsic rectangle in the view. zoomMatrix
 * holds the user's scaling and panning in view coordinates, and zoom tracks its total scale. Both
 * detectors get every touch event, and their callbacks change zoomMatrix and then call apply,
 * which combines the two matrices, clamps the result and installs it as imageMatrix.
 */
package com.eltavo.app.views

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import androidx.appcompat.widget.AppCompatImageView

/**
 * An image that starts fitted to the view and can be pinched up to MAX_SCALE times and dragged;
 * it never shrinks below the fitted size nor drifts off screen. Double tap fits it again.
 */
class PanZoomImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val fitMatrix = Matrix()
    private val zoomMatrix = Matrix()
    private var zoom = 1f

    private val scaleDetector = ScaleGestureDetector(context, object : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // The clamp is on the new total, not on the step. At zoom 4 with scaleFactor 1.5 the
            // total would be 6, so it becomes 5 and factor is 1.25.
            val factor = (zoom * detector.scaleFactor).coerceIn(1f, MAX_SCALE) / zoom
            zoom *= factor
            // Scaling about the focus point keeps the spot under the fingers in place.
            zoomMatrix.postScale(factor, factor, detector.focusX, detector.focusY)
            apply()
            return true
        }
    })

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onScroll(e1: MotionEvent?, e2: MotionEvent, distanceX: Float, distanceY: Float): Boolean {
            // The distances are the previous position minus the current one, so negating them
            // moves the image with the finger.
            zoomMatrix.postTranslate(-distanceX, -distanceY)
            apply()
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            zoom = 1f
            zoomMatrix.reset()
            apply()
            return true
        }
    })

    init {
        // MATRIX makes the view draw with the imageMatrix that apply sets, unaltered.
        scaleType = ScaleType.MATRIX
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // fitMatrix depends on both the view size and the drawable size, so a change to either
        // refits it.
        fit()
    }

    override fun setImageBitmap(bm: android.graphics.Bitmap?) {
        super.setImageBitmap(bm)
        fit()
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        scaleDetector.onTouchEvent(event)
        gestureDetector.onTouchEvent(event)
        // Returning true claims the gesture from its first event, so the detectors keep getting
        // the moves that follow.
        return true
    }

    private fun fit() {
        val d = drawable ?: return
        // Before layout the size is zero, and onSizeChanged runs fit again once the view has a
        // size.
        if (width == 0 || height == 0) return
        fitMatrix.setRectToRect(
            RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat()),
            RectF(0f, 0f, width.toFloat(), height.toFloat()),
            Matrix.ScaleToFit.CENTER
        )
        zoom = 1f
        zoomMatrix.reset()
        apply()
    }

    // Keeps the zoomed image covering the view where it is large enough, centred where it is not.
    private fun apply() {
        val d = drawable ?: return
        // postConcat applies zoomMatrix after the fit, so gestures act in view coordinates.
        val m = Matrix(fitMatrix).apply { postConcat(zoomMatrix) }
        val r = RectF(0f, 0f, d.intrinsicWidth.toFloat(), d.intrinsicHeight.toFloat())
        m.mapRect(r)
        val dx = when {
            // An image narrower than the view is centred. With width 1000 and the image 600 wide
            // at left 50, dx is 150. A wider image that leaves a gap on one side is shifted flush
            // with that edge.
            r.width() <= width -> (width - r.width()) / 2 - r.left
            r.left > 0 -> -r.left
            r.right < width -> width - r.right
            else -> 0f
        }
        val dy = when {
            r.height() <= height -> (height - r.height()) / 2 - r.top
            r.top > 0 -> -r.top
            r.bottom < height -> height - r.bottom
            else -> 0f
        }
        // The correction is also written into zoomMatrix, so the next gesture starts from the
        // clamped position.
        zoomMatrix.postTranslate(dx, dy)
        m.postTranslate(dx, dy)
        imageMatrix = m
    }

    companion object {
        private const val MAX_SCALE = 5f
    }
}
