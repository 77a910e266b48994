/*
 * Draws a bitmap and, when the count is nonzero, a rounded count chip at its top-right corner.
 * Colors and density are read from UISchema once at construction, and the dp constants are scaled
 * into pixel fields. Each draw sets up both paints, measures the count text, and then sizes the
 * chip around that text so the chip and its text share a centre.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable

class BadgeDrawable(
    val context: Context,
    resources: Resources,
    bitmap: Bitmap,
    val badgeCount: Int
) : BitmapDrawable(resources, bitmap) {
    val mSchema = UISchema.sharedInstance()
    val newRect = Rect()
    var backgroundPaint = Paint()
    var textPaint = Paint()
    var backgroundColor = mSchema.getColorBadgeBackground(context)
    var textColor = mSchema.getColorBadgeText(context)
    var screenDensity = mSchema.getScreenDensity(context)
    /**
     * These are the companion dp values converted to pixels, computed once when the drawable is
     * built.
     */
    var paddingHorizontal = PADDING_HORIZONTAL * screenDensity
    var paddingVertical = PADDING_VERTICAL * screenDensity
    var topOffset = TOP_OFFSET * screenDensity
    var rightOffset = RIGHT_OFFSET * screenDensity

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // Only zero skips the chip; a negative count is still drawn as its own string, such as
        // "-5".
        if (badgeCount == 0) {
            return
        }

        // If increasing the clip bounds is needed then apply it
        if (rightOffset != 0f || topOffset != 0f) {
            canvas.getClipBounds(newRect)
            // Negative insets grow the rect: at density 2, rightOffset 4 and topOffset -4 give
            // inset(-4, -4), adding 4 px on every side.
            newRect.inset(-rightOffset.toInt(), topOffset.toInt())
            canvas.clipRect(newRect)
        }
        val width = bitmap.getScaledWidth(canvas)
        // Counts above 99 collapse to "99+" so the chip width stays bounded.
        val count = if (badgeCount > 99) "99+" else badgeCount.toString()
        val textBounds = Rect()
        // Initialize the text paint based off counter text
        textPaint.isAntiAlias = true
        textPaint.color = textColor
        textPaint.textAlign = Paint.Align.CENTER
        textPaint.textSize = TEXT_SIZE * screenDensity
        // The text bounds size the chip. Its right edge sits at width + rightOffset and it spans
        // textWidth + 2 * paddingHorizontal. At density 1 with text 10 px wide, the chip runs from
        // width-16 to width+2, and the text is centred at width-7, the chip's midpoint.
        textPaint.getTextBounds(count, 0, count.length, textBounds)

        // Initialize the back paint based off the provided values
        backgroundPaint.isAntiAlias = true
        backgroundPaint.color = backgroundColor
        backgroundPaint.style = Paint.Style.FILL

        // Draw the Chip's background
        canvas.drawRoundRect(
            width - textBounds.width() - paddingHorizontal * 2 + rightOffset,
            topOffset,
            width.toFloat() + rightOffset,
            textBounds.height() + paddingVertical * 2 + topOffset,
            paddingHorizontal,
            paddingHorizontal,
            backgroundPaint
        )

        // Draw the Text in the center of the chip
        canvas.drawText(
            count,
            width - (textBounds.width() / 2f) - paddingHorizontal + rightOffset,
            textBounds.height() + paddingVertical + topOffset,
            textPaint
        )
    }

    companion object {
        private const val TEXT_SIZE = 10f
        private const val PADDING_HORIZONTAL = 4f
        private const val PADDING_VERTICAL = 3f
        private const val TOP_OFFSET = -2f
        private const val RIGHT_OFFSET = 2f
    }
}
