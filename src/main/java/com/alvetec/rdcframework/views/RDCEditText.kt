/*
 * Edit text that passes each key event it sees before the input method to an optional listener,
 * then keeps the default handling.
 */
package com.alvetec.rdcframework.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class RDCEditText: AppCompatEditText {
    private var keyImeListener: KeyImeListener? = null

    interface KeyImeListener {
        fun onKeyIme(keyCode: Int, event: KeyEvent?)
    }

    fun setKeyImeListener(listener: KeyImeListener?) {
        keyImeListener = listener
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {}

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        // The listener cannot consume the event; the return value is always the superclass result.
        keyImeListener?.onKeyIme(keyCode, event)
        return super.onKeyPreIme(keyCode, event)
    }

}
