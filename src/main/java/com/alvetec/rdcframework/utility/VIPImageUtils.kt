/*
 * Provides bitmap and hashing helpers: rendering a drawable resource into a bitmap of a given
 * size, decoding image bytes at reduced resolution, and computing a Base64 MD5 digest.
 */
package com.alvetec.rdcframework.utility

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.Base64
import androidx.core.content.ContextCompat
import java.security.MessageDigest

object VIPImageUtils {
    fun getBitmapFromVectorDrawable(
        context: Context,
        drawableId: Int,
        width: Int,
        height: Int
    ): Bitmap? {
        val drawable: Drawable? = ContextCompat.getDrawable(context, drawableId)

        // Returns null when the resource yields no drawable; otherwise the drawable is stretched
        // over the whole width-by-height ARGB_8888 bitmap.
        return drawable?.let {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            it.setBounds(0, 0, canvas.width, canvas.height)
            it.draw(canvas)
            bitmap
        }
    }

    fun getBitmapThumbFromBytes(image: ByteArray, width: Int): Bitmap {
        // First decode with inJustDecodeBounds=true to check dimensions
        val options = BitmapFactory.Options()
        options.inJustDecodeBounds = true
        // This bounds-only pass fills outWidth without allocating pixels, and calculateSampleSize
        // needs that width before the real decode.
        BitmapFactory.decodeByteArray(image, 0, image.size, options)

        options.inSampleSize = calculateSampleSize(options, width)
        options.inJustDecodeBounds = false

        return BitmapFactory.decodeByteArray(image, 0, image.size, options)
    }

    private fun calculateSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int
    ): Int {
        // Raw width of image
        val width = options.outWidth

        var inSampleSize = 1

        // For a 4000 px image and reqWidth 500, halfWidth is 2000, the size doubles 1, 2, 4, 8 and
        // stops at 250 < 500, so the result is 8 and the decoded width is 500; images no wider
        // than reqWidth keep 1.
        if (width > reqWidth) {
            val halfWidth = width / 2

            // Calculate the largest inSampleSize value that is a power of 2 and keeps
            // the width at least the requested width.
            while ((halfWidth / inSampleSize) >= reqWidth) {
                inSampleSize *= 2
            }
        }

        return inSampleSize
    }


    fun getHashMD5(inputBytes: ByteArray): String {
        try {
            val messageDigest = MessageDigest.getInstance("MD5")
            val digest = messageDigest.digest(inputBytes)
            // Base64.DEFAULT ends the string with a line break; on any exception the method
            // returns an empty string instead.
            return Base64.encodeToString(digest, Base64.DEFAULT)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return ""
    }
}
