/*
 * Draws a bitmap and, when the count is nonzero, a filled rounded pill in its top-right corner
 * holding the count, with "99+" past 99. Sizes start as dp constants and are multiplied by the
 * application's screen density. Padding and offsets are scaled once at construction, and text size
 * is scaled on each draw. Colors come from resources.
 */
package com.eltavo.app.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import androidx.core.content.ContextCompat
import com.eltavo.app.PFApplication
import com.eltavo.app.R

class BadgeOnIconDrawable(val context: Context,
                          resources: Resources,
                          bitmap: Bitmap,
                          val badgeCount: Int) : BitmapDrawable(resources, bitmap) {

    var backgroundPaint: Paint = Paint()
    var textPaint: Paint = Paint()
    var backgroundColor: Int = ContextCompat.getColor(context, R.color.colorError)
    var textColor: Int = ContextCompat.getColor(context, R.color.colorTertiaryText)
    var screenDensity: Float = PFApplication.getApplication().screenDensity
    var paddingHorizontal: Float = PADDING_HORIZONTAL * screenDensity
    var paddingVertical: Float = PADDING_VERTICAL * screenDensity
    var topOffset: Float = TOP_OFFSET * screenDensity
    var rightOffset: Float = RIGHT_OFFSET * screenDensity

    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        if (badgeCount == 0) {
            return
        }

        // Uses the bitmap's width scaled to the canvas density, not the drawable's bounds, so the
        // pill is placed against the bitmap's own width.
        val width = bitmap.getScaledWidth(canvas)

        val text: String = if (badgeCount > 99) "99+" else badgeCount.toString()
        val rect = Rect()

        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textAlign = android.graphics.Paint.Align.CENTER
        textPaint.textSize = TEXT_SIZE * screenDensity

        textPaint.getTextBounds(text, 0, text.length, rect)

        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL

        // Badge sits in the top-right corner of the icon
        val left = width - rect.width() - paddingHorizontal * 2 + rightOffset
        val top = topOffset
        val right = width.toFloat() + rightOffset
        // Height is the text height plus vertical padding above and below.
        val bottom = top + (rect.height() + paddingVertical * 2)

        // Horizontal padding doubles as the corner radius, so the ends round as far as the padding
        // reaches.
        canvas.drawRoundRect(left, top, right, bottom, paddingHorizontal, paddingHorizontal, backgroundPaint)

        // With CENTER alignment, x is the pill's middle. In the example above, 48 - 6 - 8 = 34,
        // halfway between 20 and 48. y puts the baseline at top plus padding plus text height,
        // which is bottom minus padding.
        val x = width - rect.width() / 2F - paddingHorizontal + rightOffset
        val y = topOffset + (rect.height() + paddingVertical)

        canvas.drawText(text, x, y, textPaint)
    }

    companion object {
        /**
         * Values are in dp. Zero offsets keep the pill flush with the top and right edges of the
         * bitmap.
         */
        private const val RIGHT_OFFSET = 0F
        private const val TOP_OFFSET = 0F
        private const val TEXT_SIZE: Float = 10F
        private const val PADDING_HORIZONTAL: Float = 4F
        private const val PADDING_VERTICAL: Float = 3F
    }
}
