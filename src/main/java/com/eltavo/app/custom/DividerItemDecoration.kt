/*
 * RecyclerView decoration that draws a divider drawable under every laid-out child, spanning the
 * list's width minus its start and end padding.
 */
package com.eltavo.app.custom

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

class DividerItemDecoration : RecyclerView.ItemDecoration {

    private var divider: Drawable? = null

    /**
     * Uses the current theme's listDivider attribute; the typed array is recycled after the
     * drawable is read.
     */
    constructor(context: Context) {
        val typedArray = context.obtainStyledAttributes(ATTRS)
        divider = typedArray.getDrawable(0)
        typedArray.recycle()
    }

    /**
     * Uses an explicit drawable resource instead of the theme's divider.
     */
    constructor(context: Context, resId: Int) {
        divider = ContextCompat.getDrawable(context, resId)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val left = parent.paddingStart
        val right = parent.width - parent.paddingEnd
        val childCount = parent.childCount

        for (i in 0 until childCount) {
            val child = parent.getChildAt(i)
            val params = child.layoutParams as RecyclerView.LayoutParams

            // The divider starts below the child's bottom margin, e.g. bottom 200 and margin 8
            // with a 2px drawable gives bounds 208 to 210.
            val top = child.bottom + params.bottomMargin
            val bottom = top + divider!!.intrinsicHeight
            divider!!.setBounds(left, top, right, bottom)
            divider!!.draw(c)

        }
    }

    companion object {
        private val ATTRS = intArrayOf(android.R.attr.listDivider)
    }
}
