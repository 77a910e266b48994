/*
 * Builds a popup bubble with a pointer, shows it above an anchor view and records its dismissal in
 * the "RDCSettings" shared preferences. TooltipBuilder gathers text, colors, icon, pointer
 * fraction and preference key, with defaults from UISchema, then inflates the layout and
 * constructs Tooltip, whose init styles the views and measures the content once. showAboveAnchor
 * uses that measurement to move the pointer so the bubble stays inside the window width, then
 * shows the popup. A companion flag records whether a tooltip is showing; companion helpers read
 * and clear a preference key, which reads true until written false.
 */
package com.alvetec.rdcframework.dialogs

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.Guideline

import com.alvetec.rdcframework.R
import com.alvetec.rdcframework.views.UISchema
import com.alvetec.rdcframework.views.VIPViewUtils

class Tooltip(contentView: View, private val context: Context, messageText: String?, dismissalText: String?,
                       messageColor: Int, dismissalColor: Int, tooltipColor: Int, leftDrawableId: Int, pointerPosition: Float, tooltipPref: String?) :
        PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true) {
    val guide: Guideline
    private val dismissBtn: Button
    private val tooltipPref: String?
    private var _pointerPosition: Float
    private val initialPointerPosition: Float = pointerPosition
    private val contentView: View
    var xOffset = 0
    var yOffset = 0

    fun showAboveAnchor(anchor: View) {
        // The dismiss button writes false under the tooltip's key only when that key is non-empty;
        // the builder's default key "" skips the write.
        dismissBtn.setOnClickListener { v: View? ->
            if (tooltipPref?.isNotEmpty() == true) {
                val preferences: SharedPreferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
                val edit = preferences.edit()
                edit.putBoolean(tooltipPref, false)
                edit.apply()
            }
            dismiss()
        }
        // The context must be an Activity, or this cast throws ClassCastException.
        val width: Float = VIPViewUtils.getWindowWidth(context as Activity).toFloat()
        setBackgroundDrawable(ColorDrawable())
        val anchorLocation = IntArray(2)
        anchor.getLocationInWindow(anchorLocation)
        // Anchor centre x in window coordinates; anchorCenter is the room from that centre to the
        // right edge of the window.
        val pointerCenter = anchorLocation[0] + anchor.width / 2f
        val anchorCenter = width - (anchorLocation[0] + anchor.width / 2f)
        // Resetting first keeps a shift from an earlier show from carrying into this one.
        _pointerPosition = initialPointerPosition
        val defaultPointer = contentView.measuredWidth * _pointerPosition.toDouble()
        // Example: bubble 200 px wide, fraction 0.5, window 1080, anchor at x 1000 and 40 wide.
        // pointerCenter is 1020 and anchorCenter is 60. The right half needs 100, so the fraction
        // becomes 1 - 60/200 = 0.7. The else branch handles an anchor too close to the left edge
        // in the same way.
        if (anchorCenter < contentView.measuredWidth * (1 - _pointerPosition)) {
            _pointerPosition = 1 - anchorCenter / contentView.measuredWidth
        } else if (pointerCenter < defaultPointer) {
            _pointerPosition = pointerCenter / contentView.measuredWidth
        }
        guide.setGuidelinePercent(_pointerPosition)
        // This shifts the popup left so the pointer sits over the anchor centre. With the example
        // above, -(200 * 0.7) + 20 = -120. The bubble starts at 880, so the pointer lands at 1020.
        xOffset = (-1 * (contentView.measuredWidth * _pointerPosition) + anchor.width / 2).toInt()
        // showAsDropDown places the popup below the anchor. Moving it up by the anchor height plus
        // the bubble height puts the bubble's bottom at the anchor's top.
        yOffset = -1 * (anchor.height + contentView.measuredHeight)
        showAsDropDown(anchor, xOffset, yOffset)
        tooltipVisible = true
    }

    class TooltipBuilder constructor(private val context: Context) {
        private var messageText: String? = ""
        private var messageColor: Int
        private var tooltipColor: Int
        /**
         * 0 means no left icon, since init only sets a drawable when the id is non-zero.
         */
        private var drawableId = 0
        private var pointerPosition = 0.5f
        private var preference: String? = ""
        private var dismissalText: String?
        private var dismissalColor: Int
        private var anchor: View? = null
        fun addMessageText(text: String): TooltipBuilder {
            messageText = text
            return this
        }

        fun setMessageColor(@ColorInt color: Int): TooltipBuilder {
            messageColor = color
            return this
        }

        fun addDismissalText(text: String): TooltipBuilder {
            dismissalText = text
            return this
        }

        fun setDismissalColor(@ColorInt color: Int): TooltipBuilder {
            dismissalColor = color
            return this
        }

        fun setLeftDrawable(@DrawableRes drawableId: Int): TooltipBuilder {
            this.drawableId = drawableId
            return this
        }

        fun setPointerPosition(pointerPosition: Float): TooltipBuilder {
            this.pointerPosition = pointerPosition
            return this
        }

        fun setTooltipColor(@ColorInt color: Int): TooltipBuilder {
            tooltipColor = color
            return this
        }

        fun setAssociatedPreference(pref: String): TooltipBuilder {
            preference = pref
            return this
        }

        fun setAnchor(anchor: View?): TooltipBuilder {
            this.anchor = anchor
            return this
        }

        fun build(): Tooltip {
            val inflater = LayoutInflater.from(context)
            val view = inflater.inflate(R.layout.rdc_tooltip, null)
            val tooltip = Tooltip(
                    view,
                    context,
                    messageText,
                    dismissalText,
                    messageColor,
                    dismissalColor,
                    tooltipColor,
                    drawableId,
                    pointerPosition,
                    preference)
            // With an anchor set, the tooltip is shown before the dismiss listener below is
            // attached.
            this.anchor?.let { tooltip.showAboveAnchor(it) }
            // This listener is what clears the shared visible flag that showAboveAnchor sets.
            tooltip.setOnDismissListener { tooltipVisible = false }
            return tooltip
        }

        init {
            val schema = UISchema.sharedInstance()
            messageColor = schema.getColorPopoverLabelTint(context)
            dismissalColor = schema.getColorPopoverButtonTint(context)
            tooltipColor = schema.getColorPopoverTint(context)
            dismissalText = context.getString(R.string.rdc_tooltip_dismissal_message)
        }
    }

    companion object {
        private var tooltipVisible = false
        fun getTooltipPreference(context: Context, preferenceName: String): Boolean {
            val preferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
            // An unset key reads as true.
            return preferences.getBoolean(preferenceName, true)
        }

        fun clearTooltipPreference(context: Context?, preferenceName: String?) {
            // A null context returns without writing anything.
            if (context == null) return
            val preferences: SharedPreferences = context.getSharedPreferences("RDCSettings", Context.MODE_PRIVATE)
            val edit = preferences.edit()
            edit.putBoolean(preferenceName, false)
            edit.apply()
        }

        val isTooltipVisible: Boolean
            get() = tooltipVisible
    }

    init {
        val schema = UISchema.sharedInstance()
        val messageText1 = contentView.findViewById<TextView>(R.id.message_view)
        val bitmap = contentView.findViewById<ImageView>(R.id.bubble)
        val pointer = contentView.findViewById<ImageView>(R.id.pointer)
        guide = contentView.findViewById(R.id.pointer_start_guideline)
        guide.setGuidelinePercent(pointerPosition)
        dismissBtn = contentView.findViewById(R.id.dismiss_btn)
        _pointerPosition = pointerPosition
        this.tooltipPref = tooltipPref
        this.contentView = contentView
        VIPViewUtils.setTypeface(messageText1, schema.fontBody)
        messageText1.text = messageText
        messageText1.setTextColor(messageColor)
        if (leftDrawableId != 0) {
            messageText1.setCompoundDrawablesWithIntrinsicBounds(leftDrawableId, 0, 0, 0)
            // Index 0 is the left drawable just set, tinted to the message color.
            messageText1.compoundDrawables[0].setTint(messageColor)
        }
        bitmap.setColorFilter(tooltipColor)
        pointer.setColorFilter(tooltipColor)
        schema.fontButton?.let { dismissBtn.typeface = it }
        dismissBtn.setTextColor(dismissalColor)
        dismissBtn.text = dismissalText
        // Measuring with UNSPECIFIED gives the natural size before the popup is shown.
        // showAboveAnchor depends on these measuredWidth and measuredHeight values, and the popup
        // width is fixed to that width.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        width = contentView.measuredWidth
    }
}
