/*
 * Hides the CameraActivity's focus rectangle once its animation ends, using INVISIBLE so the view
 * keeps its layout space; start and repeat do nothing.
 */
package com.alvetec.rdcframework.activities

import android.view.View
import android.view.animation.Animation

internal class FocusRectAnimationListener(private val activity: CameraActivity): Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // do nothing here
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.mFocusRectView.visibility = View.INVISIBLE
    }

    override fun onAnimationRepeat(animation: Animation) {
        // do nothing upon animation repeat
    }

}
