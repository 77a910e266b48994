/*
 * Shows an animated preview of the camera instructions. Two ViewFlippers cycle in step: one
 * through text views that each color a different phrase of the instruction red, the other through
 * FrontCheckView images set to the matching preview state. onCreateView styles the static labels,
 * then fills the flippers and gives both the same fade animations and a 3000 ms interval. onResume
 * and onPause start and stop the flipping. Both flippers get one child per state in the same order
 * and with the same timing, so the highlighted phrase and the check image change together. A short
 * pulse scales the check flipper when the first preview state fades in.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment

import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

class CameraInstructionsPreviewFragment : Fragment() {
    /**
     * Host activity, cast in onCreate; the fragment must be attached to an AppCompatActivity or
     * the cast throws.
     */
    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: UISchema
    /**
     * Both flippers stay null until onCreateView looks them up, and later calls use ?. so they do
     * nothing before that.
     */
    private var instructionsFlipper: ViewFlipper? = null
    private var checkViewFlipper: ViewFlipper? = null
    private var primaryTextColor = 0
    /**
     * Color used by getInstructions for the emphasized phrase; it is set in onCreateView, so spans
     * built before then use 0.
     */
    private var emphasisTextColor = 0
    companion object {
        /**
         * Milliseconds each flipper child stays on screen before the next one flips in.
         */
        private const val FRONT_INSTRUCTION_FLIP_INTERVAL = 3000
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mContext = activity as AppCompatActivity
        mSchema = UISchema.sharedInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.rdc_fragment_camera_instruction_preview, container, false) as ConstraintLayout
        primaryTextColor = mSchema.getColorTextPrimary(mContext)
        emphasisTextColor = Color.RED

        instructionsFlipper = view.findViewById(R.id.instructionsFlipper)

        // Style header text
        view.findViewById<AppCompatTextView>(R.id.headerText)?.let { headerLabel ->
            VIPViewUtils.setTypeface(headerLabel, mSchema.fontBody)
        }

        // Style body text
        val instructionLabel = view.findViewById<AppCompatTextView>(R.id.instructions)
        // Converts the label's pixel text size to dp, rounded up, to serve as the autosize
        // maximum; for example 42 px at density 2.625 gives 16.
        val sizeDP = Math.ceil((instructionLabel.textSize / (resources?.displayMetrics!!.density)).toDouble()).toInt()
        VIPViewUtils.setTypeface(instructionLabel, mSchema.fontBody)
        // Lets the label shrink as low as 8 in steps of 1 but never grow past its inflated size.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            instructionLabel, 8, sizeDP, 1, 2
        )

        checkViewFlipper = view.findViewById(R.id.checkViewFlipper)
        checkViewFlipper?.setBackgroundColor(Color.WHITE)

        // Must run after both flipper fields are assigned, since it adds children through them;
        // the animation setup on the next line also needs those fields.
        initViewFlippers(view)
        setPreviewAnimationDetails(500, 500)

        view.findViewById<ImageView>(R.id.info).apply {
            setImageDrawable(
                VIPViewUtils.getTintedDrawable(
                    mContext,
                    R.drawable.rdc_info,
                    mSchema.getColorTextPrimary(mContext)
                )
            )
        }

        return view
    }

    /**
     * Stops automatic flipping while the fragment is not in the foreground; onResume restarts it.
     */
    override fun onPause() {
        instructionsFlipper?.stopFlipping()
        checkViewFlipper?.stopFlipping()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        instructionsFlipper?.startFlipping()
        checkViewFlipper?.startFlipping()
    }

    /**
     * Builds one fade-in and one fade-out and gives the same objects to both flippers, so their
     * transitions run with matching durations.
     */
    fun setPreviewAnimationDetails(inDuration: Int, outDuration: Int) {
        val inAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in).apply {
            duration = inDuration.toLong()
        }
        val outAnimation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out).apply {
            duration = outDuration.toLong()
        }
        instructionsFlipper?.apply {
            this.inAnimation = inAnimation
            this.outAnimation = outAnimation
            flipInterval = FRONT_INSTRUCTION_FLIP_INTERVAL
        }
        checkViewFlipper?.apply {
            this.inAnimation = inAnimation
            this.outAnimation = outAnimation
            flipInterval = FRONT_INSTRUCTION_FLIP_INTERVAL

            // The listener sits on the fade-in shared by both flippers and runs when a new child
            // starts fading in.
            this.inAnimation.setAnimationListener(object: Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation) {
                    // Pulse the check view while the first preview state is shown
                    val checkView = checkViewFlipper?.currentView as FrontCheckView
                    // The state of the check view now shown decides whether to pulse; any other
                    // state leaves the flipper still.
                    val state = checkView.animationState

                    if (state == CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1) {
                        // Grows the flipper by 2.5% about its center over 600 ms, so a view 200 px
                        // wide reaches 205 px.
                        val scaleAnimation = ScaleAnimation(
                            1F, 1.025F, 1F, 1.025F,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F
                        ).apply {
                            interpolator = AccelerateDecelerateInterpolator()
                            duration = 600
                        }
                        checkViewFlipper?.startAnimation(scaleAnimation)
                    }
                }

                override fun onAnimationEnd(animation: Animation) {

                }

                override fun onAnimationRepeat(animation: Animation) {

                }
            })
        }
    }

    /**
     * Adds one text view and one FrontCheckView per preview state, copying the static label's
     * layout params, dp size and colors so the added text matches it.
     */
    fun initViewFlippers(layout: ConstraintLayout) {
        val instructions = getString(R.string.rdc_preview_instruction_step1)
        val instructionLabel = layout.findViewById<AppCompatTextView>(R.id.instructions)
        VIPViewUtils.setTypeface(instructionLabel, mSchema.fontBody)

        instructionLabel.text = instructions

        val layoutParams = instructionLabel.layoutParams
        val sizeDP = Math.ceil((instructionLabel.textSize / (resources?.displayMetrics!!.density)).toDouble()).toInt()
        val colors = instructionLabel.textColors

        val checkView = layout.findViewById<FrontCheckView>(R.id.checkView)
        checkView.animationState = CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL
        val checkViewLayoutParams = checkView.layoutParams

        // Iterates the ids from PREVIEW_1 to PREVIEW_2 inclusive and maps each back to its state
        // with valueOf, so every state in that id range gets a pair of children.
        for (i in CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1.id..CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2.id) {
            val animationState = CameraInstructionStates.valueOf(i)

            val instructionTextView = AppCompatTextView(mContext).apply {
                VIPViewUtils.setTypeface(this, mSchema.fontBody)
                text = getInstructions(instructions, animationState)
                textSize = sizeDP.toFloat()
                // The same LayoutParams object is shared by every added text view.
                setLayoutParams(layoutParams)
                setGravity(Gravity.CENTER_VERTICAL or Gravity.START)

                // The minimum autosize here is 1, lower than the 8 used for the static label.
                TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 1, sizeDP, 1, 2)
                setTextColor(colors)
            }
            instructionsFlipper?.addView(instructionTextView)

            val frontCheck = FrontCheckView(mContext, true).apply {
                this.animationState = animationState
                setLayoutParams(checkViewLayoutParams)
            }
            // Children are added to both flippers in the same order, so index n in each shows the
            // same state.
            checkViewFlipper?.addView(frontCheck)
        }
    }

    /**
     * Returns the instruction text with at most one phrase colored: step1_animate1 for PREVIEW_1,
     * step1_animate2 for PREVIEW_2, and none for null or any other state. Each phrase must occur
     * in instructions, because its span runs from its indexOf position to that position plus its
     * length; "here" found at 4 covers indices 4 to 8.
     */
    fun getInstructions(instructions: String, animationStateToEmphasize: CameraInstructionStates?): SpannableStringBuilder {
        val animateTextIndex1 = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate1))
        val animateTextIndex1End = animateTextIndex1 +  getString(R.string.rdc_preview_instruction_step1_animate1).length

        val animateTextIndex2 = instructions.indexOf(getString(R.string.rdc_preview_instruction_step1_animate2))
        val animateTextIndex2End = animateTextIndex2 +  getString(R.string.rdc_preview_instruction_step1_animate2).length

        val spanString = SpannableStringBuilder(instructions)

        when (animationStateToEmphasize) {
            CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1 -> {
                // SPAN_INCLUSIVE_EXCLUSIVE gives the color to text inserted at the phrase start
                // but not to text inserted at its end.
                spanString.setSpan(
                    ForegroundColorSpan(emphasisTextColor),
                    animateTextIndex1,
                    animateTextIndex1End,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2 -> {
                spanString.setSpan(
                    ForegroundColorSpan(emphasisTextColor),
                    animateTextIndex2,
                    animateTextIndex2End,
                    Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                )
            }

            else -> {}
        }
        return spanString
    }
}
