/*
 * Draws the back of a check as a rotated endorsement area and can animate handwriting on it. The
 * height follows from the measured width. On the first draw, the paints, font sizes and line
 * spacing are computed from that size. Each draw then fills the background, rotates the canvas a
 * quarter turn, and draws the rules, captions, signature and endorsement in that rotated frame.
 * incrementAnimationState cycles the state and starts a main-thread runnable that raises
 * mHandwritingIndex and redraws. The draw methods reveal only that many characters of the
 * signature in step one, or of the endorsement in step two.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.TextPaint
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import com.alvetec.rdcframework.model.DepositModel

class RearCheckView : View {
    private var mPaint: Paint? = null
    private var mTextPaint: TextPaint? = null
    private var mViewRect: Rect? = null
    private var mLineWidth = 0f
    private var mColorText = 0
    private var mColorBackground = 0
    private var mColorStroke = 0
    private var mColorHandwriting = 0
    private var mTypeFaceHelvetica: Typeface? = null
    private var mTypeFaceCursive: Typeface? = null
    private var mTypeFaceCasual: Typeface? = null

    // height of the view 
    private var mHeight = 0

    // width of the view 
    private var mWidth = 0
    private var mFontSize3Pt5 = 0f
    private var mFontSize6 = 0f
    private var mFontSize12 = 0f

    // animation handlers
    private var mHandwritingIndex = 0
    /**
     * Delay in milliseconds between revealed characters, and the unit that getAnimationTime
     * multiplies.
     */
    private val letterInterval = 50
    /**
     * Bounds the handwriting runnable; both draw paths overwrite it during onDraw and
     * writeTextWrap runs last, so after a full draw it holds the endorsement.
     */
    private var textToHandwrite = ""
    private var animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL
    lateinit var mHandler: Handler

    /**
     * Each run requests a redraw, reposts itself while the index is below the text length, then
     * increments, so a 5-character text runs with index 0 through 5 and stops at 6, which
     * drawSignature clamps back to 5.
     */
    private val incrementIndex: Runnable = object : Runnable {
        override fun run() {
            invalidate()
            if (mHandwritingIndex < textToHandwrite.length) {
                mHandler.postDelayed(this, letterInterval.toLong())
            }
            mHandwritingIndex++
        }
    }
    lateinit var signature: String
    lateinit var endorsement: String
    /**
     * Public, yet overwritten during drawing: padding before each text block, and mLineSpacing on
     * the first draw.
     */
    var padding = 0f
    var mLineSpacing = 0f

    constructor(context: Context) : super(context) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        init(context)
    }

    private fun init(context: Context) {
        val uiSchema = UISchema.sharedInstance()
        val depositModel = DepositModel.sharedInstance()
        // Main-looper handler, so the runnable's invalidate calls run on the UI thread.
        mHandler = Handler(Looper.getMainLooper())
        mColorText = Color.LTGRAY
        mColorBackground = ContextCompat.getColor(context, R.color.rdcRearCheckBackground)
        mColorStroke = Color.LTGRAY
        mColorHandwriting = ContextCompat.getColor(context, R.color.rdcColorCheckHandwriting)
        mTypeFaceHelvetica = Typeface.create("Helvetica", Typeface.NORMAL)
        mTypeFaceCursive = Typeface.create("cursive", Typeface.NORMAL)
        mTypeFaceCasual = Typeface.create("casual", Typeface.NORMAL)
        signature = this.resources.getString(R.string.rdc_endorsement_signature)
        // Takes the first endorsement from the shared deposit model, or the default instruction
        // string when the list is empty; it is read once here, so later model changes are not
        // shown.
        endorsement = String.format(
            "%s",
            if (depositModel.endorsements.isNotEmpty()) depositModel.endorsements[0] else
                context.resources.getString(R.string.rdc_endorsement_instruction_default)
        )

        // Stroke width of one unit scaled by the density UISchema reports.
        mLineWidth = 1 * uiSchema.getScreenDensity(context)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        // Fixed aspect ratio that ignores the height spec: a width of 1150 px gives a height of
        // 500 px.
        mHeight = (mWidth / 2.3f).toInt()
        setMeasuredDimension(mWidth, mHeight)
    }

    override fun onDraw(canvas: Canvas) {
        // Sizes are derived once, from the dimensions measured before the first draw; for 1150 by
        // 500 the fonts are 17.5, 30 and 60 px and the line spacing is 57.5 px.
        if (mPaint == null) {
            mPaint = Paint()
            mTextPaint = TextPaint()
            mViewRect = Rect(0, 0, mWidth, mHeight)
            
            mFontSize3Pt5 = mHeight * 0.035f
            mFontSize6    = mHeight * 0.060f
            mFontSize12   = mHeight * 0.120f
            
            mLineSpacing  = mWidth * 0.05f
        }

        mPaint?.run {
            style = Paint.Style.FILL
            color = mColorBackground
            canvas.drawRect(mViewRect!!, mPaint!!)

            // Draw the outline 
            style = Paint.Style.STROKE
            color = Color.DKGRAY
            strokeWidth = mLineWidth
            canvas.drawRect(mViewRect!!, mPaint!!)

            // A 90 degree rotation maps (x, y) to screen (-y, x), so x here runs down the view and
            // y = -0.92 * width lands at 0.92 of the width. The rotation is never undone, so all
            // later drawing in onDraw uses this frame.
            canvas.rotate(90f)
            style = Paint.Style.STROKE
            color = mColorStroke
            strokeWidth = mLineWidth
            val x1 = mHeight * 0.02f
            val x2 = (mHeight * 0.98).toInt()
            val y1 = -mWidth * 0.92f
            canvas.drawLine(x1, y1, x2.toFloat(), y1, mPaint!!)

            // Each further rule sits one line spacing nearer the left edge on screen, giving rules
            // at 0.92, 0.87, 0.82 and 0.77 of the width.
            var y2 = y1 + mLineSpacing
            canvas.drawLine(x1, y2, x2.toFloat(), y2, mPaint!!)
            
            y2 += mLineSpacing
            canvas.drawLine(x1, y2, x2.toFloat(), y2, mPaint!!)
            
            y2 += mLineSpacing
            canvas.drawLine(x1, y2, x2.toFloat(), y2, mPaint!!)
        }

        mTextPaint?.run {
            style = Paint.Style.FILL
            color = mColorText
            isAntiAlias = true
            typeface = mTypeFaceHelvetica
            textSize = mFontSize3Pt5


            val x = mHeight * 0.02f
            val y = -mWidth * 0.98f
            canvas.drawText("ENDORSE CHECK HERE", x, y, this)

            // center text 
            val endorsementText = "DO NOT WRITE, SIGN, OR STAMP BELOW THIS LINE"
            // Centers along the view height, which is the horizontal axis of the rotated frame.
            val centered_text_pos = mHeight / 2.0f - measureText(endorsementText) / 2.0f
            val y1 = -mWidth * 0.75f
            canvas.drawText(endorsementText, centered_text_pos, y1, this)

            // draw the signature 
            val x1 = mHeight * 0.02f + mFontSize12 * 0.5f
            val y3 = -mWidth * 0.92f
            // Lifts the baseline off the first rule by 15 percent of the font size; padding is
            // shared and is reset for the endorsement below.
            padding = mFontSize12 * 0.15f
            drawSignature(canvas, x1, y3 - padding)

            // draw the endorsementStmt 
            val x3 = mHeight * 0.02f + mFontSize6 * 0.5f
            // Starts one line spacing past the signature rule, so the first endorsement line sits
            // on the second rule.
            val y4 = -mWidth * 0.92f + mLineSpacing
            padding = mFontSize6 * 0.15f
            drawEndorsementStmt(canvas, x3, y4 - padding)
        }

        super.onDraw(canvas)
    }

    fun drawSignature(canvas: Canvas, x: Float, y: Float) {
        mTextPaint?.run {
            this.color = mColorHandwriting
            this.typeface = mTypeFaceCursive
            this.textSize = mFontSize12
            // Outside step one the whole signature is drawn; in step one only the first
            // mHandwritingIndex characters are drawn, clamped to the signature length.
            if (animationState != CameraInstructionStates.INSTRUCTION_STATE_STEP1) {
                canvas.drawText(signature, x, y, mTextPaint!!)
            } else {
                textToHandwrite = signature
                if (mHandwritingIndex > textToHandwrite.length) {
                    mHandwritingIndex = textToHandwrite.length
                }
                val substr = textToHandwrite.substring(0, mHandwritingIndex)
                canvas.drawText(substr, x, y, mTextPaint!!)
            }
        }
    }

    fun drawEndorsementStmt(canvas: Canvas, dx: Float, dy: Float) {
        mTextPaint?.run {
            this.color = mColorHandwriting
            this.typeface = mTypeFaceCasual
            this.textSize = mFontSize6
            canvas.save()
            // writeTextWrap draws from (0, 0), so the translation sets the start point and
            // save/restore keeps it out of later drawing.
            canvas.translate(dx, dy)
            // Only step two reveals the endorsement gradually; every other state draws it in full.
            val animated = animationState == CameraInstructionStates.INSTRUCTION_STATE_STEP2
            writeTextWrap(animated, mTextPaint!!, endorsement, canvas)
            canvas.restore()
        }
    }

    fun setAnimationState(animationState: CameraInstructionStates) {
        this.animationState = animationState
    }

    /**
     * Cycles NORMAL, STEP1, STEP2 and back to NORMAL, keeping any other state. It then resets the
     * reveal index and cancels a pending tick; only a non-normal state restarts the runnable, with
     * no delay.
     */
    fun incrementAnimationState() {
        when (animationState) {
            CameraInstructionStates.INSTRUCTION_STATE_NORMAL -> {
                animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP1
            }
            CameraInstructionStates.INSTRUCTION_STATE_STEP1 -> {
                animationState = CameraInstructionStates.INSTRUCTION_STATE_STEP2
            }
            CameraInstructionStates.INSTRUCTION_STATE_STEP2 -> {
                animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL
            }
            else -> {

            }
        }

        mHandwritingIndex = 0
        mHandler.removeCallbacks(incrementIndex)

        if (animationState == CameraInstructionStates.INSTRUCTION_STATE_NORMAL) {
            return
        }
        mHandler.postDelayed(incrementIndex, 0)
    }

    fun writeTextWrap(animated: Boolean, tp: TextPaint, text: String, canvas: Canvas) {
        textToHandwrite = text
        // Starting position 
        var line = 0
        var pos = 0
        var index = 0

        // Split the textToDraw into words, dropping trailing empty entries
        val words = text.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        for (word in words) {
            /* Test if word overflows with the next addition, if so then it splits to the new line, 
        *  Note that current line has already gone past the threshold by one word, at this point we
        *  should be splitting and then writing the word on the new line.
        */if (pos + tp.measureText(word) > mHeight * 0.9f) { // sub 10 % for the margins
                pos = 0
                // Lines advance by whole pixels, so a spacing of 57.5 moves each line by 57.
                line += mLineSpacing.toInt()
            }
            // Start drawing text per character 
            for (character in word.toCharArray()) {
                // index counts every character and space across all words; when animating,
                // characters above mHandwritingIndex are skipped, so an index of 2 on "ab cd"
                // shows "ab". Spaces are drawn without this check.
                if (mHandwritingIndex < index && animated) {
                    index++
                    continue
                }

                // if we're not animated, just print
                canvas.drawText("" + character, pos.toFloat(), line.toFloat(), tp)
                // Each character is drawn on its own, and pos advances by its measured width
                // truncated to whole pixels.
                pos += tp.measureText("" + character).toInt()
                index++
            }
            // Add the space. 
            canvas.drawText(" ", pos.toFloat(), line.toFloat(), tp)
            pos += tp.measureText(" ").toInt()
            index++
        }
    }

    fun getAnimationTime(): Int {
        // the letter interval * (the longest between the signature, and endorsementStmt) + 1
        val longest = if (endorsement.length > signature.length) endorsement else signature
        // A 10-character signature and a 30-character endorsement give 31 * 50 = 1550 ms.
        return (longest.length + 1) * letterInterval
    }
}
