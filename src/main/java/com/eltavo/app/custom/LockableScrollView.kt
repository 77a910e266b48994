/*
 * Scroll view whose scrolling is switched by mScrollable, blocking both interception and the first
 * touch of a gesture while locked.
 */
package com.eltavo.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.ScrollView

/**
 * Custom ScrollView that can be locked (no scrolling allowed)
 */
class LockableScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ScrollView(context, attrs, defStyle) {

    /**
     * When false, the view neither intercepts child touches nor starts a scroll.
     */
    var mScrollable = true

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return mScrollable && super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        return when (ev?.action) {
            // Refusing ACTION_DOWN means Android sends this view none of the gesture's later
            // events, so only the down event needs blocking.
            MotionEvent.ACTION_DOWN -> mScrollable && super.onTouchEvent(ev)
            else -> super.onTouchEvent(ev)
        }
    }
}
