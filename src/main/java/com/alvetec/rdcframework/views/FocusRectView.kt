/*
 * Draws a fixed-size focus marker: a translucent white outer ring, a thicker inner ring and a
 * horizontal bar through the centre, each with a small black shadow. Sizes come from dp constants
 * and UISchema density, computed once in init. onMeasure reports that square whatever the parent
 * allows. onDraw builds one Paint and one Path on the first draw and reuses them after that.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

class FocusRectView : View {
    private var mPaint: Paint? = null
    private var mPathLine: Path? = null
    private var mWidth = 0
    private var mHeight = 0
    private var mRadius = 0f
    private var mRadiusInner = 0f
    private var mStrokeWidth = 0f
    private var mStrokeWidthInner = 0f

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
        val uiSchema = UISchema.sharedInstance()
        val density = uiSchema.getScreenDensity(context)
        mWidth = (VIP_FOCUS_RECT_WIDTH * density).toInt()
        mHeight = mWidth
        mStrokeWidth = VIP_FOCUS_RECT_STROKE_WIDTH * density
        mStrokeWidthInner = VIP_FOCUS_RECT_STROKE_WIDTH_INNER * density
        // Subtracting the stroke keeps the outer ring inside the square: at density 2, width 144
        // and stroke 4 give radius 70, so the ring's outer edge reaches 72, the half-width.
        mRadius = (mWidth - mStrokeWidth) / 2
        // Inner radius at density 2: (144 - 6) / 5 = 27.6.
        mRadiusInner = (mWidth - mStrokeWidthInner) / 5
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        if (mPaint == null) {
            mPaint = Paint()
            mPathLine = Path()
        }
        if (mPaint != null) {
            mPaint!!.setShadowLayer(1f, 1f, -1f, Color.BLACK)
            mPaint!!.style = Paint.Style.STROKE
            mPaint!!.color = Color.WHITE
            mPaint!!.isAntiAlias = true
            mPaint!!.strokeWidth = mStrokeWidth
            // Alpha is set after color because assigning Color.WHITE resets alpha to opaque.
            mPaint!!.alpha = VIP_FOCUS_RECT_ALPHA
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, mRadius, mPaint!!)
            mPaint!!.strokeWidth = mStrokeWidthInner
            mPaint!!.alpha = VIP_FOCUS_RECT_ALPHA_INNER
            canvas.drawCircle(mWidth / 2f, mHeight / 2f, mRadiusInner, mPaint!!)
            mPathLine?.reset()
            // The bar spans the inner circle, shortened by one inner stroke width at each end: at
            // density 2 it runs from 72 - 21.6 to 72 + 21.6.
            mPathLine?.moveTo(mWidth / 2f - mRadiusInner + mStrokeWidthInner, mHeight / 2f)
            mPathLine?.lineTo(mWidth / 2f + mRadiusInner - mStrokeWidthInner, mHeight / 2f)
            canvas.drawPath(mPathLine!!, mPaint!!)
        }
        super.onDraw(canvas)
    }

    companion object {
        const val VIP_FOCUS_RECT_HEIGHT = 72
        const val VIP_FOCUS_RECT_WIDTH = 72
        private const val VIP_FOCUS_RECT_STROKE_WIDTH = 2f
        private const val VIP_FOCUS_RECT_ALPHA = 0xF2
        private const val VIP_FOCUS_RECT_ALPHA_INNER = 0xFF
        private const val VIP_FOCUS_RECT_STROKE_WIDTH_INNER = 3f
    }
}
