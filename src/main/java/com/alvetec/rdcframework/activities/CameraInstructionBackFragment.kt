/*
 * Shows the instructions for photographing the back of a check, with a static numbered list and a
 * ViewFlipper that cycles through copies of that list, each copy highlighting one step, beside two
 * RearCheckView drawings. onCreate sets the activity and UISchema, which onCreateView and every
 * helper need. onCreateView inflates the layout, styles the text, fills the flipper, sets its fade
 * animations, and posts the opening check animation. Each time a flip's fade-out ends, the
 * animated check view advances one state, so the drawing moves in step with the highlighted step.
 * onResume starts flipping and onPause stops it.
 */
package com.alvetec.rdcframework.activities

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import android.view.animation.DecelerateInterpolator
import android.view.animation.RotateAnimation
import android.view.animation.ScaleAnimation
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.views.OrderedListSpan
import com.alvetec.rdcframework.views.RearCheckView
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils
import kotlin.math.ceil
import kotlin.math.max

class CameraInstructionBackFragment : Fragment() {
    /**
     * Set in onCreate, and lateinit, so any helper called before onCreate throws instead of
     * getting null.
     */
    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: UISchema
    /**
     * Stays null until onCreateView looks it up, so the lifecycle callbacks and helpers check it
     * before use.
     */
    private var instructionsFlipper: ViewFlipper? = null

    /**
     * Text colors passed to every OrderedListSpan by getInstructions; onCreateView must set them
     * before it calls initViewFlippers, or the spans get 0.
     */
    private var primaryTextColor = 0
    private var emphasisTextColor = 0

    /**
     * Called when the fragment is first created. Initializes the context and the UI schema instance.
     *
     * @param savedInstanceState the previously saved state of the fragment, if there is one
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the host activity is not an AppCompatActivity.
        mContext = activity as AppCompatActivity
        mSchema = UISchema.sharedInstance()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.rdc_fragment_camera_instruction_back, container, false) as ConstraintLayout

        primaryTextColor = mSchema.getColorTextPrimary(mContext)
        emphasisTextColor = Color.RED

        // Must be assigned before initViewFlippers and setBackAnimationDetails, because both skip
        // their flipper work while this is null.
        instructionsFlipper = v.findViewById<ViewFlipper>(R.id.instructionsFlipper)

        val header = v.findViewById<AppCompatTextView>(R.id.headerText)
        if (header != null) VIPViewUtils.setTypeface(header, mSchema.fontBody)

        val instr = v.findViewById<AppCompatTextView>(R.id.instructions)
        // textSize is in pixels, and dividing by density and rounding up gives a whole-unit
        // ceiling; for example, 42 px at density 2.625 gives 16.0, so 16.
        val tvSize = instr.textSize
        val qmMaxTextSize =
            ceil((tvSize / resources.displayMetrics.density).toDouble())
        VIPViewUtils.setTypeface(instr, mSchema.fontBody)
        // Uniform autosize from 8 up to that ceiling in steps of 1, with unit 2
        // (TypedValue.COMPLEX_UNIT_SP), so the text can only shrink below its layout size.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
            instr,
            8,
            qmMaxTextSize.toInt(),
            1,
            2
        )
        // Fills the flipper, and through getInstructions it reads primaryTextColor and
        // emphasisTextColor, which were set above.
        initViewFlippers(v)

        // Both fades last 500 ms, which is well under the flip interval set inside, at least 2400
        // ms.
        setBackAnimationDetails(500, 500, v)
        val questionMark = v.findViewById<ImageView>(R.id.info)
        val questionMarkID = R.drawable.rdc_endorse
        questionMark.setImageDrawable(
            VIPViewUtils.getTintedDrawable(
                mContext,
                questionMarkID,
                mSchema.getColorTextPrimary(mContext)
            )
        )

        val animatedCheckView = v.findViewById<RearCheckView>(R.id.animatedCheckView)
        val staticCheckView = v.findViewById<RearCheckView>(R.id.staticCheckView)
        // Posted so it runs after layout, because the rotate pivot comes from the view's width,
        // height, x and y, which are still zero before the first layout pass.
        animatedCheckView.post(Runnable {
            rearCheckInitialAnimations(animatedCheckView, staticCheckView, ROTATE_ANIMATION_DURATION)
        })
        return v
    }

    override fun onResume() {
        super.onResume()
        if (instructionsFlipper != null) {
            // The 50 ms delay and the isResumed check mean a pause that comes before the runnable
            // runs leaves the flipper stopped.
            instructionsFlipper!!.postDelayed(Runnable {
                if (instructionsFlipper != null && isResumed) instructionsFlipper!!.startFlipping()
            }, 50)
        }
    }

    override fun onPause() {
        super.onPause()
        if (instructionsFlipper != null) instructionsFlipper!!.stopFlipping()
    }

    /**
     * Set the animation effects that display when the back check instructions change.
     * @param inDuration: Time(ms) for the instructions to fade-in
     * @param outDuration: Time(ms) for the instructions to fade-out
     * @param layout: The inflated view
     */
    fun setBackAnimationDetails(inDuration: Int, outDuration: Int, layout: ConstraintLayout) {
        // Precondition: the layout holds an animatedCheckView, because its animation time is read
        // without a null check.
        val animatedCheckView = layout.findViewById<RearCheckView>(R.id.animatedCheckView)
        val inAnim = AnimationUtils.loadAnimation(
            mContext,
            android.R.anim.fade_in
        )
        val outAnim = AnimationUtils.loadAnimation(
            mContext,
            android.R.anim.fade_out
        )
        inAnim.duration = inDuration.toLong()
        outAnim.duration = outDuration.toLong()
        if (instructionsFlipper != null) {
            instructionsFlipper!!.inAnimation = inAnim
            instructionsFlipper!!.outAnimation = outAnim
            // The interval is the longer of the check view's animation time and 2400 ms; for
            // example, 3000 gives 3000, and 1500 gives 2400.
            val flipInterval = max(
                animatedCheckView.getAnimationTime().toDouble(),
                BACK_INSTRUCTION_FLIP_INTERVAL.toDouble()
            ).toInt()
            instructionsFlipper!!.flipInterval = flipInterval
            if (instructionsFlipper!!.outAnimation != null) {
                // The advance is tied to the end of the fade-out, so the check drawing changes
                // once per flip, only while flipping runs.
                instructionsFlipper!!.outAnimation.setAnimationListener(object :
                    Animation.AnimationListener {
                    override fun onAnimationStart(animation: Animation) {
                    }

                    override fun onAnimationEnd(animation: Animation) {
                        animatedCheckView.incrementAnimationState()
                    }

                    override fun onAnimationRepeat(animation: Animation) {
                    }
                })
            }
        }
    }

    /**
     * returns a SpannableStringBuilder for the instructions emboldening the instruction specified
     * by animationStateToEmphasize
     *
     * @param list     raw string array containing the instructions
     * @param animationStateToEmphasize     instruction state to be emphasized
     * @return SpannableStringBuilder for formatted instructions
     */
    fun getInstructions(
        list: Array<String>,
        animationStateToEmphasize: CameraInstructionStates
    ): SpannableStringBuilder {
        // Builds one numbered list in which the item whose 1-based position maps to
        // animationStateToEmphasize is emphasized; positions map through
        // CameraInstructionStates.valueOf and are compared by identity.
        val ssb = SpannableStringBuilder()
        val model = DepositModel.sharedInstance()
        val windowDensity = mSchema.getScreenDensity(mContext)
        var i = 0
        val len = list.size
        while (i < len) {
            val position = i + 1
            val emphasize =
                CameraInstructionStates.valueOf(position) === animationStateToEmphasize
            val instruction = list[i]
            // The replacement is written back into the caller's array, so later calls with the
            // same array find no placeholder; initViewFlippers depends on this by passing one
            // array to every call.
            if (instruction.contains("{ENDORSEMENT}")) {
                // Uses the first endorsement from DepositModel, or the default resource string
                // when the list is empty, HTML-escaped and wrapped in bold quotes before being
                // parsed as HTML.
                val endorsement = if (model.endorsements.isNotEmpty()) model.endorsements[0] as String else mContext.resources.getString(
                    R.string.rdc_endorsement_instruction_default
                )
                list[i] = instruction.replace(
                    "{ENDORSEMENT}",
                    String.format("<b>\"%s\"</b>", TextUtils.htmlEncode(endorsement))
                )
            }
            // Start offset of this item, so the span covers only the text appended for it.
            val startIndex = ssb.length
            ssb.append(
                HtmlCompat.fromHtml(
                    list[i],
                    HtmlCompat.FROM_HTML_MODE_LEGACY
                )
            )
            // The newline appended before setSpan falls inside this item's span, and the one
            // appended after falls outside it; for items A, B and C the result is "A\n" span,
            // "\n", "B\n" span, "\n", "C" span, and the last item gets no newline.
            if (i < list.size - 1) {
                ssb.append("\n")
            }
            // Width passed to the span, 22 scaled by the schema's screen density; for example,
            // density 2.0 gives 44.
            val emphasizedStrokeWidth = (22 * windowDensity).toInt()
            // The span gets the 0-based index i, a "." suffix, the emphasis flag and both colors,
            // and flags 0.
            ssb.setSpan(
                OrderedListSpan(
                    emphasizedStrokeWidth,
                    i,
                    ".",
                    emphasize,
                    primaryTextColor,
                    emphasisTextColor
                ),
                startIndex,
                ssb.length,
                0
            )
            if (i < list.size - 1) {
                ssb.append("\n")
            }
            i++
        }
        return ssb
    }

    /**
     * Create the animations for the rear check view to initially display.
     */
    fun rearCheckInitialAnimations(
        animatedCheckView: RearCheckView,
        staticCheckView: RearCheckView,
        duration: Int
    ) {
        // Slight fade animation for the static check view
        val fadeAnimation = AlphaAnimation(1.0f, 0.5f)
        fadeAnimation.fillAfter = true
        fadeAnimation.duration = duration.toLong()
        fadeAnimation.startOffset = BACK_CHECK_ANIMATION_START_DELAY.toLong()

        // Fade-in animation for the animated check view
        val fadeAnimation2 = AlphaAnimation(0.0f, 1.0f)
        fadeAnimation2.duration = duration.toLong()
        fadeAnimation2.fillAfter = true

        // Rotate back check (connecting to the front) animation
        val cW = animatedCheckView.width
        val cH = animatedCheckView.height
        // Corner A is the view's top-right corner, and corner B is the same x but two view heights
        // lower; getRotateAnimation rotates about a point that moves both corners to their
        // targets.
        val xStartingPtA = animatedCheckView.getX() + cW
        val yStartingPtA = animatedCheckView.getY()
        val xStartingPtB = xStartingPtA
        val yStartingPtB = yStartingPtA + cH * 2.0f
        val originX = animatedCheckView.getX()
        val originY = animatedCheckView.getY()
        val rotateAnim = getRotateAnimation(
            cH.toFloat(),
            xStartingPtA,
            yStartingPtA,
            xStartingPtB,
            yStartingPtB,
            originX,
            originY
        )
        rotateAnim.duration = duration.toLong()
        rotateAnim.fillAfter = true

        // Scale animation for the check view
        val scaleAnimation = ScaleAnimation(1.0f, 2.0f, 1.0f, 2.0f)
        scaleAnimation.duration = duration.toLong()
        scaleAnimation.fillAfter = true

        // Combining animation objects into one animation for the full check view
        val animSet = AnimationSet(true)
        animSet.startOffset = BACK_CHECK_ANIMATION_START_DELAY.toLong()
        animSet.fillAfter = true
        animSet.interpolator = DecelerateInterpolator(4f)
        animSet.addAnimation(fadeAnimation2)
        animSet.addAnimation(rotateAnim)
        animSet.addAnimation(scaleAnimation)

        // Start animations
        animatedCheckView.startAnimation(animSet)
        staticCheckView.startAnimation(fadeAnimation)
    }


    /**
     * Calculate the rotation animation for the back check to "connect" to the front.
     * The pivot is the intersection of the perpendicular bisectors of the paths of two check corners.
     *
     * @param cH - Check height
     */
    fun getRotateAnimation(
        cH: Float,
        xStartingPtA: Float,
        yStartingPtA: Float,
        xStartingPtB: Float,
        yStartingPtB: Float,
        originX: Float,
        originY: Float
    ): RotateAnimation {
        // Corner A's target is horizontally centered in the window, at 2% of the check height
        // below its start; corner B's target has the same y and lies two check heights to the
        // right of center.
        val halfWindowWidth = VIPViewUtils.getWindowWidth(mContext) * 0.5f
        val endingYPtA = cH * 0.02f + yStartingPtA
        val endingXPtB = cH * 2.0f + halfWindowWidth
        // Slope of path A, replaced by the slope of its perpendicular bisector when not zero
        var slopeA = (yStartingPtA - endingYPtA) / (xStartingPtA - halfWindowWidth)
        val midXPtA = (xStartingPtA + halfWindowWidth) / 2.0f
        val midYPtA = (yStartingPtA + endingYPtA) / 2.0f
        val hasSlope: Boolean
        // A zero slope means path A is horizontal, so its bisector is the vertical line x =
        // midXPtA, and intPerpA is not used for the intersection.
        if (slopeA == 0.0f) {
            hasSlope = false
        } else {
            slopeA = -1 / slopeA
            hasSlope = true
        }
        val intPerpA = midYPtA - slopeA * midXPtA
        // These are Float divisions, so a zero denominator gives Infinity or NaN in the pivot
        // instead of an exception.
        val slopePerpB = -1 / ((yStartingPtB - endingYPtA) / (xStartingPtB - endingXPtB))
        val intPerpB = (yStartingPtB + endingYPtA) / 2.0f - (xStartingPtB + endingXPtB) / 2.0f * slopePerpB
        // The two bisectors meet where their y values are equal, which is the center of the
        // rotation that moves each corner to its target.
        val xIntersection = if (hasSlope) (intPerpB - intPerpA) / (slopeA - slopePerpB) else midXPtA
        // Animation.ABSOLUTE pivots are measured from the view's own top-left corner, so the
        // window-space intersection is shifted by the view's origin.
        val pivotX = xIntersection - originX
        val pivotY = slopePerpB * xIntersection + intPerpB - originY
        // Rotates from 0 to -90 degrees about that pivot.
        return RotateAnimation(0.0f, -90.0f, Animation.ABSOLUTE, pivotX, Animation.ABSOLUTE, pivotY)
    }

    /**
     * Initialize the ViewFlipper object for the instructions and fill it with the
     * back check instructions.
     * @param layout: The inflated view
     */
    fun initViewFlippers(layout: ConstraintLayout) {
        // The static list is built first with INSTRUCTION_STATE_NORMAL, and that first
        // getInstructions call also fills the {ENDORSEMENT} placeholder in this array for every
        // later call.
        val instructions = resources.getStringArray(R.array.rdcCheckBackInstructions)
        val instructionsTextView = layout.findViewById<AppCompatTextView>(R.id.instructions)
        VIPViewUtils.setTypeface(instructionsTextView, mSchema.fontBody)
        instructionsTextView.text = getInstructions(instructions, CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        // The size, colors and layout params of the static text view are copied to each flipper
        // page, so the pages match it; the same layout params object is given to every page.
        val instructionsLayoutParams = instructionsTextView.layoutParams
        val layoutSize = instructionsTextView.textSize
        val qmMaxTextSize =
            ceil((layoutSize / resources.displayMetrics.density).toDouble())
        val colorStateList = instructionsTextView.textColors
        val staticCheckView = layout.findViewById<RearCheckView>(R.id.staticCheckView)
        // Both check views start at NORMAL, and from then on only the flipper's fade-out listener
        // advances the animated one.
        staticCheckView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        val animatedCheckView = layout.findViewById<RearCheckView>(R.id.animatedCheckView)
        animatedCheckView.setAnimationState(CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        var i = 0
        val len = instructions.size
        // Adds one page per instruction; page i highlights the item whose state is valueOf(i + 1),
        // so the page count equals the array length.
        while (i < len) {
            val state = CameraInstructionStates.valueOf(i + 1)
            val viewFlipperInstruction = AppCompatTextView(mContext)
            VIPViewUtils.setTypeface(viewFlipperInstruction, mSchema.fontBody)
            viewFlipperInstruction.setGravity(Gravity.START or Gravity.CENTER_VERTICAL)
            // Unlike the static text, which has a minimum of 8, the pages can autosize down to 1.
            viewFlipperInstruction.setTextSize(TypedValue.COMPLEX_UNIT_SP, qmMaxTextSize.toInt().toFloat())
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                viewFlipperInstruction,
                1,
                qmMaxTextSize.toInt(),
                1,
                2
            )
            viewFlipperInstruction.text = getInstructions(instructions, state)
            viewFlipperInstruction.setTextColor(colorStateList)
            viewFlipperInstruction.layoutParams = instructionsLayoutParams
            viewFlipperInstruction.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            if (instructionsFlipper != null) instructionsFlipper!!.addView(viewFlipperInstruction)
            i++
        }
    }

    companion object {
        /**
         * Shortest flip interval, in milliseconds.
         */
        private const val BACK_INSTRUCTION_FLIP_INTERVAL = 2400
        /**
         * Delay in milliseconds before the static fade and the animated set start.
         */
        private const val BACK_CHECK_ANIMATION_START_DELAY = 1000
        /**
         * Duration in milliseconds of each initial check animation.
         */
        private const val ROTATE_ANIMATION_DURATION = 1_000
    }
}
