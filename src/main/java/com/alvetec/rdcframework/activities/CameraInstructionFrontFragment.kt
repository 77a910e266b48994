/*
 * Shows the front-of-check capture instructions as two ViewFlippers. One cycles the numbered
 * instruction list, emphasizing a different step on each page; the other cycles FrontCheckView
 * illustrations set to the matching state. onCreate caches the host activity and the shared
 * UISchema, and onCreateView needs both. onCreateView styles the static views, calls
 * initViewFlippers to build the pages in pairs, then applies fade timing through
 * setFrontAnimationDetails. Flipping runs only between onResume and onPause.
 */
package com.alvetec.rdcframework.activities

import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.ViewFlipper
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.text.HtmlCompat
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.views.FrontCheckView
import com.alvetec.rdcframework.views.OrderedListSpan
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

class CameraInstructionFrontFragment : Fragment() {
    private var instructionsFlipper: ViewFlipper? = null
    private var checkViewFlipper: ViewFlipper? = null
    private lateinit var mContext: AppCompatActivity
    private lateinit var mSchema: UISchema
    private var primaryTextColor = 0
    private var emphasisTextColor = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `as` cast throws if the fragment is not attached to an AppCompatActivity, so this
        // must run after attachment.
        mContext = activity as AppCompatActivity
        mSchema = UISchema.sharedInstance()
    }
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = inflater.inflate(R.layout.rdc_fragment_camera_instruction_front, container, false) as ConstraintLayout
        // This must be set before initViewFlippers runs, because getInstructions passes
        // primaryTextColor and emphasisTextColor into every OrderedListSpan.
        primaryTextColor = mSchema.getColorTextPrimary(mContext)
        emphasisTextColor = Color.RED
        instructionsFlipper = layout.findViewById(R.id.instructionsFlipper)
        val textView = layout.findViewById<AppCompatTextView>(R.id.headerText)
        textView?.let{ VIPViewUtils.setTypeface(it, mSchema.fontBody)}
        val instructionsText: AppCompatTextView = layout.findViewById(R.id.instructions)
        // Converts the pixel text size to sp and rounds it up. For example, 40px at density 3.0
        // gives 13.33, which becomes 14sp. That value is the upper bound for autosizing.
        val sizeForSP = Math.ceil((instructionsText.textSize / resources.displayMetrics.density).toDouble()).toInt()
        VIPViewUtils.setTypeface(instructionsText, mSchema.fontBody)
        // Autosizes uniformly from 8 up to sizeForSP in steps of 1. The final 2 is
        // TypedValue.COMPLEX_UNIT_SP.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionsText, 8, sizeForSP, 1, 2)
        checkViewFlipper = layout.findViewById(R.id.checkViewFlipper)
        checkViewFlipper?.setBackgroundColor(ContextCompat.getColor(mContext, R.color.rdcColorCheckBackground))
        initViewFlippers(layout)
        // Fades last 500 ms each way, and pages change every FRONT_INSTRUCTION_FLIP_INTERVAL
        // milliseconds.
        setFrontAnimationDetails(500, 500)
        val infoView: ImageView = layout.findViewById(R.id.info)
        infoView.setImageDrawable(VIPViewUtils.getTintedDrawable(
                mContext, R.drawable.rdc_info, mSchema.getColorTextPrimary(mContext)))
        return layout
    }

    override fun onPause() {
        // Flipping is halted while the fragment is paused and restarted in onResume, so the timers
        // do not run in the background.
        instructionsFlipper?.stopFlipping()
        checkViewFlipper?.stopFlipping()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        instructionsFlipper?.startFlipping()
        checkViewFlipper?.startFlipping()
    }

    fun setFrontAnimationDetails(inDuration: Int, outDuration: Int) {
        // The same two Animation instances are assigned to both flippers, so both use identical
        // fade timing.
        val animIn: Animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_in)
        animIn.duration = inDuration.toLong()
        val animOut: Animation = AnimationUtils.loadAnimation(mContext, android.R.anim.fade_out)
        animOut.duration = outDuration.toLong()
        instructionsFlipper?.let {
            it.inAnimation = animIn
            it.outAnimation = animOut
            it.flipInterval = FRONT_INSTRUCTION_FLIP_INTERVAL
        }
        checkViewFlipper?.let{
            it.inAnimation = animIn
            it.outAnimation = animOut
            it.flipInterval = FRONT_INSTRUCTION_FLIP_INTERVAL
        }
    }

    fun initViewFlippers(layout: ConstraintLayout) {
        val instructions: Array<String> = resources.getStringArray(R.array.rdcCheckFrontInstructions)
        val instructionsText: AppCompatTextView = layout.findViewById(R.id.instructions)
        VIPViewUtils.setTypeface(instructionsText, mSchema.fontBody)
        // The static list is rendered for INSTRUCTION_STATE_NORMAL, the same state given to the
        // static checkView below.
        instructionsText.text = getInstructions(instructions, CameraInstructionStates.INSTRUCTION_STATE_NORMAL)
        // This single LayoutParams object is assigned to every generated page text, so all pages
        // share one instance.
        val checkViewLayoutParameters: ViewGroup.LayoutParams = instructionsText.layoutParams
        val sizeForSP = Math.ceil((instructionsText.textSize / resources.displayMetrics.density).toDouble()).toInt()
        val textColors: ColorStateList = instructionsText.textColors
        val checkView: FrontCheckView = layout.findViewById(R.id.checkView)
        checkView.animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL
        val layoutParams: ViewGroup.LayoutParams = checkView.layoutParams
        // One instruction text and one check view per state, each emphasizing its own step
        for (i in instructions.indices) {
            // Array index i maps to state valueOf(i + 1). With three instructions, pages get
            // states 1, 2 and 3, and page k emphasizes item k-1 in its list.
            val state = CameraInstructionStates.valueOf(i + 1)
            val instructionText = AppCompatTextView(mContext)
            VIPViewUtils.setTypeface(instructionText, mSchema.fontBody)
            instructionText.text = getInstructions(instructions, state)
            // Each page starts at the static view's sp size. Autosizing below then limits it to
            // the range 1 to sizeForSP.
            instructionText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeForSP.toFloat())
            instructionText.layoutParams = checkViewLayoutParameters
            instructionText.gravity = Gravity.START or Gravity.CENTER_VERTICAL
            TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(instructionText, 1, sizeForSP, 1, 2)
            instructionText.setTextColor(textColors)
            instructionsFlipper?.addView(instructionText)
            val frontCheckView = FrontCheckView(mContext, false)
            frontCheckView.animationState = state
            frontCheckView.layoutParams = layoutParams
            // Text pages and check views are added in pairs within the same iteration, so child n
            // of each flipper represents the same state.
            checkViewFlipper?.addView(frontCheckView)
        }
    }

    fun getInstructions(list: Array<String>, animationStateToEmphasize: CameraInstructionStates): SpannableStringBuilder {
        val result = SpannableStringBuilder()
        val screenDensity = mSchema.getScreenDensity(mContext)
        for (i in list.indices) {
            // An item is emphasized only when the state derived from its own index is the
            // requested one.
            val needToEmphasize = CameraInstructionStates.valueOf(i + 1) === animationStateToEmphasize
            val BEGIN = result.length
            // Each entry is parsed as legacy-mode HTML, so markup in the string resource becomes
            // styled spans.
            val instructionsItems = HtmlCompat.fromHtml(list[i], HtmlCompat.FROM_HTML_MODE_LEGACY)
            result.append(instructionsItems)
            if (i < list.size - 1) result.append("\n")
            // The span runs from BEGIN to the first newline, including it. A leading margin of 22
            // density units is converted to pixels, so density 2.0 gives 44px. The last item gets
            // no newlines, so its span covers only its text.
            result.setSpan(OrderedListSpan((22 * screenDensity).toInt(), i, ".", needToEmphasize, primaryTextColor, emphasisTextColor), BEGIN, result.length, 0)
            // A second newline is appended outside the span, which leaves a blank line between
            // items.
            if (i < list.size - 1) result.append("\n")
        }
        return result
    }

    companion object {
        /**
         * Time each page stays visible, in milliseconds.
         */
        private const val FRONT_INSTRUCTION_FLIP_INTERVAL = 3000
    }
}
