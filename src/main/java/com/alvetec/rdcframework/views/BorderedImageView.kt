/*
 * Draws an image with a rectangular stroke border along the view's edges. The border uses the
 * UISchema secondary text color by default, or any color passed in later.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

class BorderedImageView : AppCompatImageView {

    private var mColor = 0

    private lateinit var mBorderPaint: Paint

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        val schema = UISchema.sharedInstance()
        val density = schema.getScreenDensity(context)
        mColor = schema.getColorTextSecondary(context)
        mBorderPaint = Paint()
        // The stroke width is 2 dp truncated to whole pixels: density 1.5 gives 3, and density
        // 2.625 gives 5.
        mBorderPaint.setStrokeWidth((density * 2).toInt().toFloat())
        mBorderPaint.setColor(mColor)
        mBorderPaint.setStyle(Paint.Style.STROKE)
    }

    fun setBorderColor(color: Int) {
        mColor = color
        invalidate()
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        when {
            // A fully transparent color turns the border off. Otherwise the paint takes mColor
            // here, because setBorderColor only stores the color and invalidates.
            Color.alpha(mColor) == 0 -> return
            else -> mBorderPaint.setColor(mColor)
        }
        val rect = Rect(0, 0, width, height)
        canvas.drawRect(rect, mBorderPaint)
    }
}
