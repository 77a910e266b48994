/*
 * Extension functions that set a view's visibility, hide its click action from accessibility
 * services, and run short rotate and scale animations.
 */
package com.eltavo.app.extensions

import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

fun View.toggleVisibility() {
    // Only GONE becomes VISIBLE. Both VISIBLE and INVISIBLE become GONE.
    visibility = if (visibility == View.GONE) View.VISIBLE else View.GONE
}

fun View.hide() {
    visibility = View.GONE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.show() {
    visibility = View.VISIBLE
}

fun View.setAccessibilityNotSelectable() {
    ViewCompat.setAccessibilityDelegate(this, object : AccessibilityDelegateCompat() {
        override fun onInitializeAccessibilityNodeInfo(
            host: View,
            info: AccessibilityNodeInfoCompat
        ) {
            super.onInitializeAccessibilityNodeInfo(host, info)
            // Accessibility services no longer announce the view as clickable, but its own touch
            // handling is unchanged.
            info.removeAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.ACTION_CLICK)
            info.isClickable = false
        }
    })
}

fun View.rotate(fromDegree: Float, toDegree: Float) {
    val anim = RotateAnimation(
        fromDegree, toDegree,
        Animation.RELATIVE_TO_SELF, 0.5f,
        Animation.RELATIVE_TO_SELF, 0.5f
    )
    // The rotation turns about the view's centre and lasts 50 ms, and fillAfter keeps the final
    // angle after it ends.
    anim.duration = 50
    anim.fillAfter = true
    anim.interpolator = LinearInterpolator()
    startAnimation(anim)
}

fun View.pulse(
    toScale: Float,
    duration: Long,
    delay: Long
) {
    // Scales to toScale after delay, then back to 1 over the same duration, so one pulse lasts
    // delay plus twice duration.
    animate()
        .scaleX(toScale)
        .scaleY(toScale)
        .setDuration(duration)
        .setStartDelay(delay)
        .withEndAction {
            animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(duration)
        }
}
