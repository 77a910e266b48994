/*
 * Date picker that, on each press or release, asks its parent not to intercept the touch, so an
 * enclosing scroll container does not take the picker's drag gestures.
 */
package com.eltavo.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.DatePicker

class CustomDatePicker(context: Context, attributeSet: AttributeSet) : DatePicker(context, attributeSet) {

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        if (ev!!.action == MotionEvent.ACTION_DOWN || ev.action == MotionEvent.ACTION_UP) {
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        // Returning false leaves the picker's own children to receive and handle the event.
        return false
    }
}
