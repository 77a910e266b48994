/*
 * Leading-margin span for numbered list items: it reserves a fixed indent on every line and draws
 * the item number plus the divider in that margin on the first line only, colored by the emphasis
 * flag.
 */
package com.alvetec.rdcframework.views

import android.graphics.Canvas
import android.graphics.Paint
import android.text.Layout
import android.text.style.LeadingMarginSpan
import java.util.Locale

class OrderedListSpan constructor(
    private val indent: Int,
    private val index: Int,
    private val divider: String,
    private val isEmphasized: Boolean,
    private val primaryColor: Int,
    private val emphasisColor: Int)
    : LeadingMarginSpan {

    override fun getLeadingMargin(first: Boolean): Int {
        return indent
    }

    override fun drawLeadingMargin(
        canvas: Canvas,
        paint: Paint,
        x: Int,
        dir: Int,
        top: Int,
        baseline: Int,
        bottom: Int,
        text: CharSequence,
        start: Int,
        end: Int,
        first: Boolean,
        layout: Layout
    ) {
        paint.color = if (isEmphasized) emphasisColor else primaryColor
        if (first) {
            // The number is one-based and uses US locale digits, so index 0 with divider "." draws
            // "1.".
            val text = String.format(Locale.US, "%d%s", index + 1, this.divider)
            canvas.drawText(text, x.toFloat(), baseline.toFloat(), paint)
        }
    }
}
