package com.eltavo.app.extensions

import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator

/**
 * Scrolls smoothly until the item at position is at the top (or start) of the list.
 */
fun RecyclerView.smoothSnapToPosition(position: Int) {
    val scroller = object : LinearSmoothScroller(context) {
        override fun getVerticalSnapPreference(): Int = SNAP_TO_START
        override fun getHorizontalSnapPreference(): Int = SNAP_TO_START
    }
    scroller.targetPosition = position
    layoutManager?.startSmoothScroll(scroller)
}

/**
 * Taps the item at position as the user would; when it is not laid out yet (a scroll to it is
 * running), once the scroll comes to rest.
 */
fun RecyclerView.touchPosition(position: Int) {
    findViewHolderForAdapterPosition(position)?.let {
        it.itemView.performClick()
        return
    }
    addOnScrollListener(object : RecyclerView.OnScrollListener() {
        override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
            if (newState != RecyclerView.SCROLL_STATE_IDLE) return
            recyclerView.removeOnScrollListener(this)
            recyclerView.findViewHolderForAdapterPosition(position)?.itemView?.performClick()
        }
    })
}

/**
 * Rows updated in place are redrawn without the cross-fade, which flickers on frequent updates.
 */
fun RecyclerView.disableChangeAnimations() {
    (itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
}
