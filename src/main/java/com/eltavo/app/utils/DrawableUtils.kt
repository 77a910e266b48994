/*
 * Turns drawable resources into forms other code can use: resource URIs as text, tinted copies,
 * and bitmaps drawn at intrinsic size, padded into a square or cropped to a circle. The bitmap
 * helpers all follow one pattern: allocate an ARGB_8888 bitmap, wrap it in a Canvas, set the
 * drawable's bounds to the canvas and draw into it. getTintedBitmap builds on getTintedDrawable,
 * and getCircleBitmapFromDrawable builds on getDrawableAsBitmap.
 */
package com.eltavo.app.utils

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.net.Uri

import androidx.core.content.ContextCompat

class DrawableUtils {
    companion object {
        fun drawableToURLString(context: Context, res: Int): String {
            return getUriToDrawable(context, res).toString()
        }

        /**
         * Package, type and entry names are all looked up from the id, and an id missing from the
         * resources makes these lookups throw Resources.NotFoundException.
         */
        private fun getUriToDrawable(context: Context, drawableId: Int): Uri {
            val imageUri = Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(context.resources.getResourcePackageName(drawableId))
                .appendPath(context.resources.getResourceTypeName(drawableId)).appendPath(
                    context.resources.getResourceEntryName(drawableId)).build()
            return imageUri
        }

        fun getTintedDrawable(context: Context, drawableResource: Int, color: Int): Drawable? {
            // mutate gives this drawable its own state, so the colour filter does not tint other
            // drawables loaded from the same resource. The return inside apply leaves the whole
            // function, so the null below is reached only when no drawable is found.
            ContextCompat.getDrawable(context, drawableResource)?.mutate()?.apply {
                colorFilter =
                    PorterDuffColorFilter(ContextCompat.getColor(context, color), PorterDuff.Mode.SRC_IN)
                return this
            }
            return null
        }

        fun getTintedBitmap(context: Context, drawableResource: Int, color: Int): Bitmap? {
            val drawable = getTintedDrawable(context, drawableResource, color)
            return drawable?.run {
                // The bitmap takes the drawable's intrinsic size, which must be positive for
                // createBitmap; drawables without a size report -1.
                val bitmap =
                    Bitmap.createBitmap(intrinsicWidth, intrinsicHeight, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                setBounds(0, 0, canvas.width, canvas.height)
                draw(canvas)
                bitmap
            }
        }

        fun getDrawableAsBitmap(drawable: Drawable?): Bitmap? {
            if (drawable != null) {
                // Same rendering as getTintedBitmap for any drawable; a null input gives null.
                val bitmap = Bitmap.createBitmap(
                    drawable.intrinsicWidth,
                    drawable.intrinsicHeight,
                    Bitmap.Config.ARGB_8888
                )
                val canvas = Canvas(bitmap)
                drawable.setBounds(0, 0, canvas.width, canvas.height)
                drawable.draw(canvas)
                return bitmap
            }
            return null
        }

        fun getSquareBitmapIconFromDrawable(context: Context, drawableId: Int): Bitmap? {
            val drawable = ContextCompat.getDrawable(context, drawableId)
            drawable?.run {
                val drawableSize = intrinsicWidth.coerceAtLeast(intrinsicHeight)
                // The drawable sits centred with about a sixth of its larger side as margin on
                // each side. For 60x40: drawableSize 60, viewSize 60 + 10*2 = 80, center 40,
                // bounds (10, 20, 70, 60).
                val viewSize = drawableSize + drawableSize / 6 * 2
                val bitmap = Bitmap.createBitmap(viewSize, viewSize, Bitmap.Config.ARGB_8888)
                val c = Canvas(bitmap)
                val center = viewSize / 2
                this.setBounds(
                    center - this.intrinsicWidth / 2,
                    center - this.intrinsicHeight / 2, this.intrinsicWidth / 2 + center,
                    center + this.intrinsicHeight / 2
                )
                draw(c)
                return bitmap
            }
            return null
        }

        fun getCircleBitmapFromDrawable(context: Context, drawableResId: Int): Bitmap? {
            val drawableAsBitmap =
                getDrawableAsBitmap(ContextCompat.getDrawable(context, drawableResId))
            drawableAsBitmap?.run {
                // The square side is the shorter edge, so the circle fits inside the source.
                val size = width.coerceAtMost(height)
                val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                val paint = Paint().apply {
                    isAntiAlias = true
                }
                val rect = Rect(0, 0, size, size)
                // The opaque oval acts as a mask: with SRC_IN on the next draw, source pixels
                // survive only where the oval was painted.
                canvas.drawOval(RectF(rect), paint)

                paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
                // Negative offsets centre the source over the square. For example, 100x60 gives
                // size 60 and an x offset of -20, cropping 20 pixels from each side.
                canvas.drawBitmap(
                    this, (size - width) / 2f, (size - height) / 2f,
                    paint
                )
                // The intermediate bitmap is created here and never returned, so its memory is
                // released; only the circular copy leaves.
                this.recycle()
                return bitmap
            }
            return null
        }
    }
}
