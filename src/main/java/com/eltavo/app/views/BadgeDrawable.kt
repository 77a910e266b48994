/*
 * Draws a bitmap and centers a badge count over it as text, using the canvas clip bounds as the
 * area. Counts above 99 show as "99+" with a smaller font dimension, and a zero count draws only
 * the bitmap.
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
import com.eltavo.app.R

class BadgeDrawable(val context: Context,
                    resources: Resources,
                    bitmap: Bitmap,
                    val badgeCount: Int,
                    val textColorId: Int)
    : BitmapDrawable(resources, bitmap) {

    var textPaint: Paint = Paint()
    var textBounds: Rect = Rect()
    var canvasBounds: Rect = Rect()

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // canvasBounds, textBounds and textPaint are fields reused on each draw rather than made
        // new each time.
        canvas.getClipBounds(canvasBounds)

        if (badgeCount == 0) {
            return
        }

        val width = canvasBounds.width()
        val height = canvasBounds.height()

        val text: String = if (badgeCount > 99) "99+" else badgeCount.toString()
        val textSize: Float = if (badgeCount > 99) {
            context.resources.getDimension(R.dimen.badge_small_font)
        } else {
            context.resources.getDimension(R.dimen.badge_font)
        }

        textPaint.isAntiAlias = true
        textPaint.textAlign = Paint.Align.LEFT
        textPaint.color = ContextCompat.getColor(this.context, textColorId)
        textPaint.textSize = textSize
        textPaint.getTextBounds(text, 0, text.length, textBounds)

        val centerX: Float = width / 2F
        val centerY: Float = height / 2F
        // Subtracting textBounds.left and textBounds.bottom offsets the glyph bearings, so the
        // visible text is centered rather than its pen origin. Example: a 40-wide area with text
        // 12 wide and left 1 gives x = 20 - 6 - 1 = 13.
        val x = centerX - textBounds.width() / 2F - textBounds.left
        val y = centerY + textBounds.height() / 2F - textBounds.bottom

        canvas.drawText(text, x, y, textPaint)
    }
}
