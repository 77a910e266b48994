/*
 * Runs screen transitions and view fades. The two slide helpers must be called right after
 * startActivity or finish, since they override the activity's pending transition. crossfade fades
 * one view out while fading another in, then hides the old view and runs an optional completion.
 */
package com.eltavo.app.utils

import android.app.Activity
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import com.eltavo.app.R

class AnimationUtils {
    companion object {
        fun slideAnimationToTheLeftFromTheRight(act: Activity) {
            act.overridePendingTransition(R.anim.slide_on_screen_from_right, R.anim.slide_off_screen_to_the_left)
        }
        fun slideAnimationToTheRightFromTheLeft(act: Activity) {
            act.overridePendingTransition(R.anim.slide_on_screen_from_left, R.anim.slide_off_screen_to_right)
        }

        fun crossfade(viewToHide: View, viewToShow: View, duration: Long, completion: (() -> Unit)? = null ) {
            // AlphaAnimation scales the view's own alpha, so the incoming view must already be
            // fully opaque and visible, or it would stay faint or hidden during the fade.
            viewToShow.alpha = 1f
            viewToShow.visibility = View.VISIBLE

            val animationIncoming = AlphaAnimation(0f, 1f)
            animationIncoming.duration = duration
            animationIncoming.interpolator = LinearInterpolator()

            val animationOutgoing = AlphaAnimation(1f, 0f)
            animationOutgoing.duration = duration
            animationOutgoing.interpolator = LinearInterpolator()

            // Only the outgoing animation has a listener. Both animations use the same duration,
            // so its end also marks the end of the fade in.
            animationOutgoing.setAnimationListener(object:  Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    viewToShow.alpha = 1f
                    // INVISIBLE rather than GONE keeps the hidden view's layout space, so
                    // surrounding views do not jump.
                    viewToHide.visibility = View.INVISIBLE
                    completion?.invoke()
                }

                override fun onAnimationRepeat(animation: Animation) {
                }
            })

            viewToHide.startAnimation(animationOutgoing)
            viewToShow.startAnimation(animationIncoming)
        }
    }
}
