/*
 * Runs a step-by-step guided tour in a full-screen dialog. A balloon tooltip is shown for each
 * step, and a scrim has a hole cut out around an invisible anchor view that moves to each step's
 * rectangle. Control starts in onCreate, which shifts the step rectangles and schedules the first
 * selectStep. selectStep then moves the anchor and calls showTooltip, whose Back and Next buttons
 * call selectStep again with the shared tourStepIndex. Close, or Next on the last step, goes
 * through dismissTour, which reports tourKey to the server and closes the dialog.
 */
package com.eltavo.app.tour

import android.app.Dialog
import android.content.Context
import android.graphics.Rect
import android.graphics.RectF
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.Animation
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.LinearLayoutCompat

import com.google.android.material.button.MaterialButton
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.htmlDisplayable
import com.eltavo.app.extensions.htmlReplaceListTags
import com.eltavo.app.extensions.toPx
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.PFLifecycleOwner
import com.eltavo.app.models.UserProfileResponse
import com.skydoves.balloon.ArrowOrientation
import com.skydoves.balloon.ArrowOrientationRules
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.Balloon
import com.skydoves.balloon.BalloonCenterAlign

import retrofit2.Call

/**
 * statusBarHeight is subtracted from every rectangle so that step rectangles and the anchor's
 * screen position share the dialog's coordinate space; tourSteps must hold at least one step
 * because index 0 is read on start.
 */
class PFTourDialog(
    context: Context,
    val tourSteps: ArrayList<PFTourStep>,
    val statusBarHeight: Int,
    val tourKey: String) : Dialog(context, android.R.style.ThemeOverlay) {

    /**
     * Given to every balloon; started and stopped with the dialog in onStart and onStop.
     */
    private val lifecycleOwner: PFLifecycleOwner by lazy {
        PFLifecycleOwner()
    }

    private var layoutView: FrameLayout? = null
    private lateinit var backgroundView: TourBackgroundView
    private lateinit var anchorView: View
    private var balloon: Balloon? = null
    /**
     * Index of the step on screen; only the Back and Next handlers change it, and selectStep is
     * always called with the step at this index.
     */
    private var tourStepIndex = 0

    init {
        // A back press cancels the dialog directly, so dismissTour does not run and tourKey is not
        // reported in that case.
        setCancelable(true)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Dimming is enabled with an amount of 0, so the window adds no shade of its own; the
        // visible scrim is drawn by backgroundView.
        window?.let {
            it.attributes = it.attributes.apply {
                dimAmount = 0f
            }

            it.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            it.setBackgroundDrawableResource(android.R.color.transparent)
        }

        setContentView(R.layout.dialog_pftour)

        layoutView = findViewById<FrameLayout>(R.id.layoutView)
        backgroundView = findViewById(R.id.backgroundView)
        anchorView = findViewById(R.id.anchorView)

        // Shifts each caller-supplied rectangle in place, up by the status bar height.
        tourSteps.forEach {
            it.viewRect.offset(0f, -statusBarHeight.toFloat())
        }

        // Reports the anchor's on-screen rectangle, shifted by the same status bar height as the
        // steps, so the cut-out lines up with the step rectangles.
        backgroundView.setDelegate(object: PFTourAnchorTracking {
            override fun getAnchorLocation(): RectF {
                val rect = Rect()
                anchorView.getGlobalVisibleRect(rect)
                val result = RectF(rect)
                result.offset(0f, -statusBarHeight.toFloat())
                return result
            }
        })

        // The first step is shown 400 ms after onCreate, on the main thread.
        Handler(Looper.getMainLooper()).postDelayed( {
            selectStep(tourSteps[tourStepIndex])
        }, 400)
    }

    override fun onStart() {
        super.onStart()
        lifecycleOwner.start()
    }

    override fun onStop() {
        super.onStop()
        lifecycleOwner.stop()
    }

    /**
     * Dismisses the previous balloon, then places the anchor for this step and shows its tooltip
     * once the anchor is in place.
     */
    private fun selectStep(step: PFTourStep) {
        // Remove balloon
        balloon?.dismiss()

        // With showAnchor the anchor spans the rectangle, e.g. (10,100,110,150) gives x=10, y=100,
        // toX=110, toY=150 and a size of 100x50; without it the anchor collapses to the centre
        // point (60,125) with size 0, so no hole is cut.
        val x = if (step.showAnchor) step.viewRect.left.toInt() else step.viewRect.centerX().toInt()
        val y = if (step.showAnchor) step.viewRect.top.toInt() else step.viewRect.centerY().toInt()
        val toX = if (step.showAnchor) step.viewRect.right.toInt() else step.viewRect.centerX().toInt()
        val toY = if (step.showAnchor) step.viewRect.bottom.toInt() else step.viewRect.centerY().toInt()
        val width = if (step.showAnchor) step.viewRect.width().toInt() else 0
        val height = if (step.showAnchor) step.viewRect.height().toInt() else 0

        // An anchor with zero width, as on the first step or after a step without an anchor, is
        // placed at once through margins instead of being animated.
        if (anchorView.width > 0) {
            val a = ResizeMoveAnimation(
                anchorView,
                x,
                y,
                toX,
                toY,
                Runnable {
                    // Redraws the scrim so the cut-out follows the anchor while it moves.
                    backgroundView.invalidate()
                })
            a.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    // The tooltip waits for the animation to end so the balloon attaches to the
                    // anchor's final position.
                    showTooltip(step)
                }

                override fun onAnimationStart(animation: Animation?) {
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

            })

            anchorView.startAnimation(a)

        } else {
            val params = FrameLayout.LayoutParams(
                width,
                height)
            params.leftMargin = x
            params.topMargin = y
            params.width = width
            params.height = height
            anchorView.layoutParams = params
            anchorView.visibility = View.VISIBLE
            showTooltip(step)
        }
    }

    private fun showTooltip(step: PFTourStep) {
        val inflater = LayoutInflater.from(context)
        val layout = inflater.inflate(R.layout.tour_step, null, false)
        val titleView = layout.findViewById<TextView>(R.id.title)
        val messageView = layout.findViewById<TextView>(R.id.message)
        val bottomBar = layout.findViewById<LinearLayoutCompat>(R.id.bottomBar)
        val stepView = layout.findViewById<TextView>(R.id.step)
        val closeButton = layout.findViewById<AppCompatImageButton>(R.id.close_button)
        val backButton = layout.findViewById<MaterialButton>(R.id.buttonBack)
        val nextButton = layout.findViewById<MaterialButton>(R.id.buttonNext)

        titleView.text = step.title
        messageView.text = step.description.htmlReplaceListTags().htmlDisplayable()
        // Step numbers are 1-based; indexOf finds the step by equality, which for this class means
        // the same instance.
        stepView.text = context.getString(R.string.tour_step, tourSteps.indexOf(step) + 1, tourSteps.size)

        if (tourSteps.size == 1) {
            // With a single step, the back, next and counter bar is hidden.
            bottomBar.hide()
        }

        // On the last step Next reads as finish, and its handler below ends the tour instead of
        // advancing.
        if (tourStepIndex == tourSteps.size - 1) {
            nextButton.text = context.getString(R.string.finish)
        }

        // Int.MIN_VALUE makes the balloon wrap its content
        val balloonBuilder = Balloon.Builder(context)
            .setLayout(layout)
            .setWidth(Int.MIN_VALUE)
            .setHeight(Int.MIN_VALUE)
            .setMarginHorizontalResource(R.dimen.standard_horizontal_margin)
            .setCornerRadius(4.toPx)
            .setDismissWhenTouchOutside(false)
            .setLifecycleOwner(lifecycleOwner)
            .setBackgroundColorResource(R.color.colorPopoverTint)
            .setArrowColorResource(R.color.colorPopoverTint)
            .setIsVisibleArrow(step.showAnchor)

        if (step.showAnchor) {
            balloonBuilder.setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
        } else {
            balloonBuilder.setArrowOrientationRules(ArrowOrientationRules.ALIGN_FIXED)
                .setArrowOrientation(ArrowOrientation.TOP)
        }

        // A new balloon is built for every step; the old one was dismissed in selectStep.
        this.balloon = balloonBuilder.build()

        this.balloon?.let {
            closeButton.setOnClickListener {
                dismissTour()
            }

            backButton.setOnClickListener {
                if (tourStepIndex > 0) {
                    // The index is decremented before use, so the previous step is shown and the
                    // index stays in step with it.
                    selectStep(tourSteps[--tourStepIndex])
                }
            }

            nextButton.setOnClickListener {
                if (tourStepIndex < tourSteps.size - 1) {
                    selectStep(tourSteps[++tourStepIndex])
                } else {
                    dismissTour()
                }
            }

            backButton.isEnabled = tourStepIndex > 0

            // An anchor whose centre is in the lower half of the window gets the balloon above it;
            // e.g. with a height of 2000 and centerY 1200 showAlignTop is used, and with centerY
            // 800 showAlignBottom.
            val fullHeight = PFApplication.getApplication().windowHeight
            if (step.showAnchor) {
                if (step.viewRect.centerY() >= fullHeight / 2) {
                    it.showAlignTop(anchorView)
                } else {
                    it.showAlignBottom(anchorView)
                }
            } else {
                // Steps without an anchor show the balloon over the background at its centre, with
                // the START alignment and no offset.
                it.showAtCenter(backgroundView, 0, 0, BalloonCenterAlign.START)
            }
            backgroundView.invalidate()
        }
    }

    /**
     * Marks the tour as seen on the server under tourKey and closes the dialog at once, without
     * waiting for the reply.
     */
    private fun dismissTour() {
        val dataManager = DataManager.instance

        ServiceCallManager.getInstance(dataManager).setUIFlag(tourKey,
        object: ServiceCallback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>?,
                response: UserProfileResponse
            ) {
                // On success the stored user profile is replaced with the returned one; failures
                // are ignored, so the tour may show again.
                dataManager.setUserProfile(response.userProfileData?.userProfile)
            }

            override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {
                // Do nothing
            }
        })

        this@PFTourDialog.balloon?.dismiss()
        this@PFTourDialog.dismiss()
    }
}
