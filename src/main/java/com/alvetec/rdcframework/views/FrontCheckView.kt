/*
 * Draws a sample bank check front in a custom View, with one field or several picked out by colour
 * and highlight boxes. onMeasure fixes the height from the width. The first onDraw uses those
 * measured sizes to derive font sizes, guide lines, highlight rectangles and scaled bitmaps, and
 * caches them all. Each draw then paints the background, border, ruled lines, printed labels,
 * simulated handwriting, highlights, MICR strip and logo, in that order. The externally set
 * animationState is read on every draw by onDraw, setPaintColor and setHighlights to choose the
 * border, the text colours and which boxes appear, while isPreview picks the palette and hides the
 * logo.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.model.CameraInstructionStates
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/**
 * Sizes in the geometry block are computed only on the first draw, while mPaint is null, so a
 * later change in measured size does not move any cached line or rectangle.
 */
class FrontCheckView: View {
    /**
     * Colours derived from this flag are fixed in init, so changing it after construction only
     * affects the places that read it directly: the background fill, the text colour and the logo.
     */
    var isPreview = false
    /**
     * Read on every draw but nothing here calls invalidate, so a caller that changes it must also
     * request a redraw to see the new state.
     */
    var animationState = CameraInstructionStates.INSTRUCTION_STATE_NORMAL
    private lateinit var mContext : Context
    private lateinit var mSchema : UISchema
    private var mWidth : Int = 0
    private var mHeight : Int = 0
    /**
     * Formatted once in init, so the drawn date stays at the day the view was built.
     */
    private var mToday : String? = null
    /**
     * These stay null until the first onDraw builds them; setHighlights reaches them only through
     * ?.let.
     */
    private var mHighlightRectPayee : Rect? = null
    private var mHighlightRectAmtWords : Rect? = null
    private var mHighlightRectAmtNum : Rect? = null
    private var mHighlightRectSignature : Rect? = null
    private var mHighlightRectMicr : Rect? = null
    private var mHighlightRectDate : Rect? = null
    /**
     * Doubles as the marker for whether the first-draw geometry has been built.
     */
    private var mPaint : Paint? = null
    private var mViewRect : Rect? = null
    private var mAmountRect : Rect? = null
    /**
     * Each size is a fixed fraction of the view height; for example, a height of 200 px gives
     * mFontSize8 = 16 px and mFontSize10 = 20 px.
     */
    private var mFontSize5 = 0f
    private var mFontSize4 = 0f
    private var mFontSize6 = 0f
    private var mFontSize8 = 0f
    private var mFontSize10 = 0f
    private var mFontSize12 = 0f
    private var mColorBackground : Int = 0
    private var mColorStroke : Int = 0
    private var mColorText : Int = 0
    /**
     * A scratch offset that is reassigned several times inside onDraw, so each use depends on the
     * most recent assignment before it.
     */
    private var padding = 0f
    private var mLineWidth = 0f
    private var leftVGuideline = 0f
    private var endVGuideline = 0f
    private var bottomHGuideline = 0f
    private var middleHGuideline = 0f
    private var topHGuideline = 0f
    private var middleVGuideline = 0f
    private var mTypeFaceHelvetica : Typeface? = null
    private var mTypeFaceCasual : Typeface? = null
    private var mTypeFaceCursive : Typeface? = null
    private var mBitmapMICR : Bitmap? = null
    private var mBitmapLogo : Bitmap? = null

    /**
     * These are the handwritten fields that setPaintColor can colour on their own.
     */
    private enum class FrontInstructionField {
        PAYEE, AMT, SIGNATURE, DATE
    }

    constructor(context: Context, isPreview: Boolean) : super(context) {
        this.isPreview = isPreview
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Reads the first attribute of the styleable as isPreview, and recycles the array before
        // init, because init needs isPreview to choose its colours.
        val array = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView)
        isPreview = array.getBoolean(0, false)
        array.recycle()
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int)
            : super(context, attrs, defStyle) {
        val array : TypedArray = context.obtainStyledAttributes(attrs, R.styleable.FrontCheckView)
        isPreview = array.getBoolean(0, false)
        array.recycle()
        init(context)
    }

    /**
     * Every constructor sets isPreview before calling this, since the three colours below depend
     * on it.
     */
    private fun init(context: Context) {
        mContext = context
        mSchema = UISchema.sharedInstance()

        mColorText = if (isPreview) {
            Color.BLACK
        } else {
            Color.DKGRAY
        }

        mColorBackground = if (isPreview) {
            Color.WHITE
        } else {
            ContextCompat.getColor(context, R.color.rdcColorCheckBackground)
        }

        mColorStroke = if (isPreview) {
            Color.BLACK
        } else {
            Color.LTGRAY
        }

        // One density-independent pixel, scaled by the schema's screen density.
        mLineWidth = 1 * mSchema.getScreenDensity(context)

        mTypeFaceHelvetica = Typeface.create("Helvetica", Typeface.NORMAL)
        mTypeFaceCasual = Typeface.create("casual", Typeface.NORMAL)
        mTypeFaceCursive = Typeface.create("cursive", Typeface.NORMAL)

        val instance : Calendar = Calendar.getInstance(Locale.getDefault())

        // Uses a fixed US pattern with month and day unpadded, so the text does not change with
        // the device locale.
        mToday = SimpleDateFormat("M/d/yyyy", Locale.US).format(instance.time)

    }

    /**
     * Ignores the height spec and keeps a 2.3:1 aspect ratio; a width of 460 gives a height of
     * 200.
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        mWidth = MeasureSpec.getSize(widthMeasureSpec)
        mHeight = (mWidth / 2.3f).toInt()
        setMeasuredDimension(mWidth, mHeight)

    }

    /**
     * Each draw overwrites paint properties (style, colour, stroke, typeface, alignment, size)
     * just before using them, because one shared Paint carries state from one call to the next.
     */
    override fun onDraw(canvas: Canvas) {
        if (mPaint == null) {
            mPaint = Paint()
            mViewRect = Rect(0, 0, mWidth, mHeight)

            mFontSize4 = mHeight * 0.04f
            mFontSize5 = mHeight * 0.05f
            mFontSize6 = mHeight * 0.06f
            mFontSize8 = mHeight * 0.08f
            mFontSize10 = mHeight * 0.10f
            mFontSize12 = mHeight * 0.12f

            // horizontal guide lines
            topHGuideline = mHeight * 0.45f
            middleHGuideline = mHeight * 0.60f
            bottomHGuideline = mHeight * 0.85f

            // vertical guide lines
            leftVGuideline = mWidth * 0.03f
            endVGuideline = mWidth * 0.98f
            // The amount box is four 10% fonts wide, ending at endVGuideline; with a width of 460
            // and a height of 200, endV is 450.8, mFontSize10 is 20 and middleV is 370.8.
            middleVGuideline = endVGuideline - mFontSize10 * 4

            padding = mFontSize10 * 0.15f

            // The box bottom sits padding below the top guide line and its height is one 10% font
            // plus padding; at a height of 200, topH is 90, inner is 93 and the top is 93 − 20 − 3
            // = 70.
            val inner: Int = (topHGuideline + padding).toInt()
            mAmountRect = Rect(
                middleVGuideline.toInt(),
                (inner - mFontSize10 - padding).toInt(), endVGuideline.toInt(),
                inner
            )
            padding = mFontSize6 * 5

            // highlight rectangles
            var top: Int = (topHGuideline - mFontSize8).toInt()
            // Each highlight spans from one font height above its writing line down to the line,
            // which covers the simulated handwriting baseline.
            var left: Int = (leftVGuideline + padding).toInt()
            mHighlightRectPayee = Rect(left, top, (mWidth * 0.7f).toInt(), topHGuideline.toInt())
            left = middleVGuideline.toInt()
            mHighlightRectAmtNum = Rect(
                left,
                top,
                endVGuideline.toInt(),
                topHGuideline.toInt()
            )
            top = (middleHGuideline - mFontSize8).toInt()
            mHighlightRectAmtWords = Rect(
                leftVGuideline.toInt(),
                top,
                middleVGuideline.toInt(),
                middleHGuideline.toInt()
            )
            top = (bottomHGuideline - mFontSize10).toInt()
            mHighlightRectSignature = Rect(
                (mWidth * 0.5f).toInt(),
                top,
                endVGuideline.toInt(),
                bottomHGuideline.toInt()
            )
            // Here top holds the date line's y and bottom holds a point one font above it, so
            // Rect(left, bottom, right, top) still gives a box whose top edge is above its bottom
            // edge.
            top = (mHeight * 0.22f).toInt()
            left = (mWidth * 0.62f).toInt()
            var right: Int = middleVGuideline.toInt()
            var bottom: Int = (top - mFontSize8).toInt()
            mHighlightRectDate = Rect(left, bottom, right, top)
            // The MICR box covers 9%–71% of the width and 88%–97% of the height, which encloses
            // the MICR bitmap drawn at 10% across and 90% down with 60% of the width.
            bottom = (mHeight * 0.88f).toInt()
            top = (mHeight * 0.97f).toInt()
            left = (mWidth * 0.09f).toInt()
            right = (mWidth * 0.71f).toInt()
            mHighlightRectMicr = Rect(left, bottom, right, top)


            // A bounds-only decode reads the image size without loading pixels, so the full decode
            // can be scaled to 60% of the view width with its aspect ratio kept.
            try {
                val options = BitmapFactory.Options()
                options.inJustDecodeBounds = true
                BitmapFactory.decodeResource(mContext.resources, R.drawable.rdc_micr, options)
                val w: Float = options.outWidth.toFloat()
                val h: Float = options.outHeight.toFloat()
                val ar: Float = w / h
                val microWidth: Float = mWidth * 0.6f
                val microHeight: Float = (microWidth / ar)

                mBitmapMICR = Bitmap.createScaledBitmap(
                    BitmapFactory.decodeResource(
                        mContext.resources,
                        R.drawable.rdc_micr
                    ), microWidth.toInt(), microHeight.toInt(), false
                )

                // The logo comes from the shared schema and is drawn only outside preview, scaled
                // to 15% of the width with its aspect ratio kept.
                if (!isPreview) {
                    val bitmap: Bitmap? = mSchema.bitmapLogo
                    if (bitmap != null) {
                        val w2: Float = bitmap.width.toFloat()
                        val h2: Float = bitmap.height.toFloat()
                        val ar2: Float = w2 / h2
                        val width: Float = mWidth * 0.15f
                        val height: Float = width / ar2
                        mBitmapLogo = Bitmap.createScaledBitmap(
                            bitmap, width.toInt(),
                            height.toInt(), false
                        )
                    }
                }
            } catch (e: Exception) {
                // Any exception leaves whichever bitmap was not yet assigned null; the draw code
                // then skips it.
                e.printStackTrace()
            }
        }

        mPaint?.apply {
            style = Paint.Style.FILL
            // Fills the whole view first so everything later paints over the background.
            color = if (isPreview) Color.WHITE else mColorBackground
            canvas.drawRect(mViewRect!!, this)

            // border
            style = Paint.Style.STROKE

            // Only STEP4 draws a green border three line widths thick; every other state draws a
            // thin dark grey one.
            when (animationState) {
                CameraInstructionStates.INSTRUCTION_STATE_STEP4 -> {
                    color = Color.GREEN
                    strokeWidth = mLineWidth * 3.toFloat()
                    canvas.drawRect(
                        mViewRect!!,
                        this
                    )
                }
                else -> {
                    color = Color.DKGRAY
                    strokeWidth = mLineWidth
                    canvas.drawRect(
                        mViewRect!!,
                        this
                    )
                }
            }

            style = Paint.Style.STROKE
            color = mColorStroke
            // line
            strokeWidth = mLineWidth
            // Reset on every draw because padding still holds the small handwriting offset left
            // from the previous draw.
            padding = mFontSize6 * 5.0f
            canvas.drawLine(
                leftVGuideline + padding,
                topHGuideline,
                (mWidth * 0.7).toInt()
                    .toFloat(),
                topHGuideline,
                this
            )
            // Ends at the same x as middleVGuideline, so the written-amount line stops where the
            // amount box's column begins.
            canvas.drawLine(
                leftVGuideline,
                middleHGuideline,
                (endVGuideline - mFontSize10 * 4).toInt()
                    .toFloat(),
                middleHGuideline,
                this
            )
            // Indents the memo line by 1.5 six-percent fonts so it starts after the "For" label.
            padding = mFontSize6 * 1.5f
            canvas.drawLine(
                leftVGuideline + padding,
                bottomHGuideline,
                (mWidth * 0.4).toInt()
                    .toFloat(),
                bottomHGuideline,
                this
            )
            // The signature line runs from mid-width to endVGuideline, matching the signature
            // highlight box.
            canvas.drawLine(
                mWidth * 0.5f, bottomHGuideline,
                endVGuideline.toInt().toFloat(), bottomHGuideline, this
            )
            canvas.drawRect(mAmountRect!!, this)

            // date line
            canvas.drawLine(
                mWidth * 0.62f, mHeight * 0.22f, middleVGuideline,
                mHeight * 0.22f, this
            )

            // check number
            style = Paint.Style.FILL
            // Text is drawn with FILL, and setHighlights also draws its boxes with this same FILL
            // style.
            color = if (isPreview) Color.BLACK else mColorText
            isAntiAlias = true

            typeface = mTypeFaceHelvetica
            textAlign = Paint.Align.RIGHT
            textSize = mFontSize8
            // Right alignment puts the end of the number on endVGuideline.
            canvas.drawText("1234", endVGuideline, mHeight * 0.10f, this)
            textAlign = Paint.Align.LEFT
            textSize = mFontSize6

            // One line step, used to put "Pay to the" one step above the payee line and "Order of"
            // on it.
            val leftMargin = mFontSize6 * 1.2f
            padding = mFontSize6 * 5
            // pay to the ...
            var baseline = topHGuideline - leftMargin
            canvas.drawText("Pay to the", leftVGuideline, baseline, this)
            baseline += leftMargin
            canvas.drawText("Order of", leftVGuideline, baseline, this)

            // $
            textSize = mFontSize8
            // Placed one 8% font left of the amount box, on the payee baseline.
            canvas.drawText(
                "$",
                middleVGuideline - mFontSize8,
                baseline,
                this
            )

            // dollars
            textSize = mFontSize6
            canvas.drawText(
                " Dollars", middleVGuideline,
                middleHGuideline,
                this
            )

            // for
            canvas.drawText(
                "For",
                leftVGuideline,
                bottomHGuideline, this
            )

            //payer info
            textSize = mFontSize5
            var left = (mWidth * 0.03f)
            baseline = (mHeight * 0.10f)
            // Line spacing is 1.2 × the 4% font size even though these lines are drawn at 5%.
            canvas.drawText(mContext.getString(R.string.rdc_payer_name), left, baseline, this)
            baseline += mFontSize4 * 1.2f
            canvas.drawText(mContext.getString(R.string.rdc_payer_address1), left, baseline, this)
            baseline += mFontSize4 * 1.2f
            canvas.drawText(mContext.getString(R.string.rdc_payer_address2), left, baseline, this)

            // date label
            left = middleVGuideline - mFontSize6 * 1.4f
            // Puts the label just inside the right end of the date line, a little below it.
            baseline = (mHeight * 0.22f) + mFontSize6 * 0.6f
            canvas.drawText("Date", left, baseline, this)

            // handwriting simulation
            typeface = mTypeFaceCasual
            textSize = mFontSize8
            // Lifts each handwritten value slightly above its line.
            padding = mFontSize8 * 0.2f

            // amount in numbers
            setPaintColor(FrontInstructionField.AMT)
            // Before each field, setPaintColor resets the colour and then applies any highlight
            // for the current animationState.
            canvas.drawText("10.00", middleVGuideline + padding, topHGuideline, this)

            // payee name
            setPaintColor(FrontInstructionField.PAYEE)
            canvas.drawText(
                mContext.getString(R.string.rdc_payee_name),
                (leftVGuideline + mFontSize6 * 5) + 2 * padding, topHGuideline - padding, this
            )

            // dollars written out
            setPaintColor(FrontInstructionField.AMT)
            canvas.drawText(
                "Ten and XX/100 ---",
                leftVGuideline + 2 * padding,
                middleHGuideline - padding,
                this
            )

            // date
            setPaintColor(FrontInstructionField.DATE)
            // Always set by init, so the non-null assertion holds.
            canvas.drawText(
                mToday!!,
                (mWidth * 0.62f) + padding, (mHeight * 0.22f) - padding, this
            )

            // signature
            setPaintColor(FrontInstructionField.SIGNATURE)
            // The signature alone uses a larger cursive face; the setHighlights call that follows
            // draws after all handwriting, so its boxes lie on top of the text.
            textSize = mFontSize12
            typeface = mTypeFaceCursive
            canvas.drawText(
                mContext.getString(R.string.rdc_payer_signature),
                (mWidth * 0.52f), bottomHGuideline - padding, this
            )

            // draw highlights
            setHighlights(canvas)

            // micr
            left = (mWidth * 0.1f)
            // At a width of 460 the bitmap starts at x = 46 and spans 276 px, staying inside the
            // MICR highlight box.
            val top = (mHeight * 0.9f)
            mBitmapMICR?.let {
                canvas.drawBitmap(it, left, top, this)
            }

            // logo
            if (!isPreview) {
                // Centred horizontally by subtracting half the scaled bitmap width, at 5% of the
                // height.
                mBitmapLogo?.let {
                    canvas.drawBitmap(it,
                        ((mWidth / 2.0f) - (it.width / 2.0f)), (mHeight * 0.05f), this
                    )
                }
            }

        }

        super.onDraw(canvas)

    }

    /**
     * Starts from the handwriting colour, then turns the active step's fields red, turns every
     * field black in the BW_PREVIEW_1 and BW_NORMAL states, and in BW_PREVIEW_2 turns every field
     * red except the date, which is black.
     */
    private fun setPaintColor(currentField: FrontInstructionField) {
        mPaint?.let { paint ->
            paint.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHandwriting)

            when (animationState) {
                CameraInstructionStates.INSTRUCTION_STATE_STEP1 -> {
                    if (currentField == FrontInstructionField.PAYEE) {
                        paint.color = Color.RED
                    }
                }
                CameraInstructionStates.INSTRUCTION_STATE_STEP2 -> {
                    if (currentField == FrontInstructionField.AMT) {
                        paint.color = Color.RED
                    }
                }
                CameraInstructionStates.INSTRUCTION_STATE_STEP3 -> {
                    if (currentField == FrontInstructionField.SIGNATURE ||
                        currentField == FrontInstructionField.DATE
                    ) {
                        paint.color = Color.RED
                    }
                }
                CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_1,
                CameraInstructionStates.INSTRUCTION_STATE_BW_NORMAL -> {
                    if (currentField == FrontInstructionField.AMT ||
                        currentField == FrontInstructionField.DATE ||
                        currentField == FrontInstructionField.PAYEE ||
                        currentField == FrontInstructionField.SIGNATURE
                    ) {
                        paint.color = Color.BLACK
                    }
                }
                CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2 -> {
                    if (currentField == FrontInstructionField.AMT ||
                        currentField == FrontInstructionField.PAYEE ||
                        currentField == FrontInstructionField.SIGNATURE
                    ) {
                        paint.color = Color.RED
                    } else if (currentField == FrontInstructionField.DATE) {
                        paint.color = Color.BLACK
                    }
                }
                else -> {}
            }
        }
    }

    /**
     * Draws filled boxes with the paint's current FILL style; BW_PREVIEW_2 is the only state that
     * boxes the MICR area, and it leaves out the date box.
     */
    private fun setHighlights(canvas: Canvas) {
        mPaint?.let {
            when (animationState) {
                CameraInstructionStates.INSTRUCTION_STATE_STEP1 -> {
                    it.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight)
                    mHighlightRectPayee?.let { r -> canvas.drawRect(r, it) }
                }
                CameraInstructionStates.INSTRUCTION_STATE_STEP2 -> {
                    it.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight)
                    mHighlightRectAmtWords?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectAmtNum?.let { r -> canvas.drawRect(r, it) }
                }
                CameraInstructionStates.INSTRUCTION_STATE_STEP3 -> {
                    it.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight)
                    mHighlightRectSignature?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectDate?.let { r -> canvas.drawRect(r, it) }
                }
                CameraInstructionStates.INSTRUCTION_STATE_BW_PREVIEW_2 -> {
                    it.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHighlight)
                    mHighlightRectSignature?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectAmtWords?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectAmtNum?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectPayee?.let { r -> canvas.drawRect(r, it) }
                    mHighlightRectMicr?.let { r -> canvas.drawRect(r, it) }
                }
                else -> {}
            }
            // Restores the handwriting colour so the shared paint does not keep the highlight
            // colour.
            it.color = ContextCompat.getColor(mContext, R.color.rdcColorCheckHandwriting)
        }
    }
}
