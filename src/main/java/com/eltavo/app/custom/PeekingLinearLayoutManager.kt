package com.eltavo.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Sizes each item a little smaller than the list, so the next one peeks in and shows that the
 * list scrolls. A single item takes the whole width.
 */
class PeekingLinearLayoutManager(context: Context?, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    override fun generateDefaultLayoutParams(): RecyclerView.LayoutParams =
        peeking(super.generateDefaultLayoutParams())

    override fun generateLayoutParams(lp: ViewGroup.LayoutParams?): RecyclerView.LayoutParams =
        peeking(super.generateLayoutParams(lp))

    override fun generateLayoutParams(c: Context?, attrs: AttributeSet?): RecyclerView.LayoutParams =
        peeking(super.generateLayoutParams(c, attrs))

    // Params made before the list had its size or item count are sized again, in place: a copy
    // would lose the view holder that the params carry.
    override fun checkLayoutParams(lp: RecyclerView.LayoutParams?): Boolean = lp != null && peeking(lp) === lp

    private fun peeking(lp: RecyclerView.LayoutParams): RecyclerView.LayoutParams {
        val ratio = if (itemCount > 1) PEEK_RATIO else 1f
        if (orientation == HORIZONTAL) {
            val space = width - paddingStart - paddingEnd
            if (space > 0) lp.width = (space * ratio).toInt()
        } else {
            val space = height - paddingTop - paddingBottom
            if (space > 0) lp.height = (space * ratio).toInt()
        }
        return lp
    }

    companion object {
        private const val PEEK_RATIO = 0.85f
    }
}
