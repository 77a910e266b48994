package com.eltavo.app.extensions

import android.graphics.BitmapFactory
import android.util.Base64
import android.view.animation.AnimationSet
import android.view.animation.OvershootInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.view.animation.Animation
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.squareup.picasso.Callback
import com.squareup.picasso.Picasso

fun ImageView.loadDrawable(@DrawableRes resId: Int) {
    setImageResource(resId)
}

// The view-first form some adapters use; the JVM name keeps it apart from the extension.
@JvmName("loadDrawableInto")
fun loadDrawable(imageView: ImageView, @DrawableRes resId: Int) = imageView.loadDrawable(resId)

/**
 * Shows an image sent as base64 (e.g. an external institution's logo); a "data:" URL prefix is
 * skipped. Undecodable data leaves the view empty.
 */
fun ImageView.loadBase64Image(base64: String) {
    val bytes = try {
        Base64.decode(base64.substringAfter("base64,"), Base64.DEFAULT)
    } catch (e: IllegalArgumentException) {
        null
    }
    setImageBitmap(bytes?.let { BitmapFactory.decodeByteArray(it, 0, it.size) })
}

@JvmName("loadBase64ImageInto")
fun loadBase64Image(imageView: ImageView, base64: String) = imageView.loadBase64Image(base64)

/**
 * Loads the image in the background; callback hears whether it arrived.
 */
fun ImageView.loadUrl(url: String?, callback: Callback? = null) {
    Picasso.get().load(url).into(this, callback)
}

/**
 * Grows the view from fromScale to toScale about its centre while turning it once, e.g. the
 * result icon of a transfer.
 */
fun ImageView.scaleAndRotateAnimation(fromScale: Float, toScale: Float, duration: Long) {
    val animation = AnimationSet(true).apply {
        addAnimation(
            ScaleAnimation(
                fromScale, toScale, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f
            )
        )
        addAnimation(
            RotateAnimation(-360f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f)
        )
        interpolator = OvershootInterpolator()
        this.duration = duration
    }
    startAnimation(animation)
}
