/*
 * Drives the camera screen's alignment-hint animation by reading and changing fields of the
 * CameraActivity passed in. When the animation starts, it schedules a call to showFocusRect at the
 * preview center after 1600 ms, but only if mCameraMode is unchecked. When the animation ends, it
 * hides the alignment layout, sets the overlay mode and may show a tooltip.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.animation.Animation
import com.alvetec.rdcframework.RDCConstants
import com.alvetec.rdcframework.model.DepositModel

internal class AlignmentImageAnimationListener(private val activity: CameraActivity): Animation.AnimationListener {

    override fun onAnimationStart(animation: Animation) {
        // initialize the auto focus after telling the user to align the document
        val handler = Handler(Looper.getMainLooper())
        // The delayed block reads mCameraMode when it runs, not when it is posted, so toggling the
        // mode within the 1600 ms changes the outcome.
        handler.postDelayed({
            if (!activity.mCameraMode.isChecked) {
                // Uses integer halves, so a 1080x1920 preview gives the point (540, 960).
                val cameraCenterX = activity.mCameraPreview.width / 2
                val cameraCenterY = activity.mCameraPreview.height / 2
                val centerCoordinates = Point(cameraCenterX, cameraCenterY)
                activity.showFocusRect(centerCoordinates, false)
            }
        }, 1600)
    }

    override fun onAnimationEnd(animation: Animation) {
        activity.mLayoutAlignment.visibility = View.INVISIBLE
        activity.mOverlay!!.setCameraMode(if (activity.mCameraMode.isChecked) 0 else 1)
        if (!activity.mCameraMode.isChecked) {
            // show tooltips when the instructions are not shown
            if (activity.mImageSide == DepositModel.RDCImageSide.FRONT) {
                // Shows the tooltip only when this side's instruction screen was turned off
                // (stored false) and its tooltip flag still reads true; both keys count as true
                // when unset.
                if (!activity.sharedPrefs.getBoolean(RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_FRONT_INSTRUCTION, true) &&
                        activity.sharedPrefs.getBoolean(RDCConstants.RDC_PREFERENCE_SHOW_FRONT_INSTRUCTIONS_TOOLTIP, true)) {
                    activity.showTooltip()
                }

            } else if (activity.mImageSide == DepositModel.RDCImageSide.BACK) {
                if (!activity.sharedPrefs.getBoolean(RDCConstants.RDC_PREFERENCE_DEPOSIT_SHOW_BACK_INSTRUCTION, true) &&
                        activity.sharedPrefs.getBoolean(RDCConstants.RDC_PREFERENCE_SHOW_BACK_INSTRUCTIONS_TOOLTIP, true)) {
                    activity.showTooltip()
                }
            }
        }
    }

    override fun onAnimationRepeat(animation: Animation) {
        // do nothing upon animation repeat
    }

}
