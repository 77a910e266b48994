/*
 * Text field that passes each key event it sees before the input method, such as the back key that
 * hides the keyboard, to an optional listener, then handles it normally.
 */
package com.eltavo.app.views

import android.content.Context
import android.util.AttributeSet
import android.view.KeyEvent
import androidx.appcompat.widget.AppCompatEditText

class PFEditTextIme : AppCompatEditText {

    private var keyImeListener: KeyImeListener? = null

    /**
     * A null context throws here because of the non-null assertion.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context!!, attrs)

    fun setKeyImeListener(listener: KeyImeListener?) {
        keyImeListener = listener
    }

    override fun onKeyPreIme(keyCode: Int, event: KeyEvent): Boolean {
        keyImeListener?.onKeyIme(keyCode, event)
        // The listener only observes and can't consume the event; super's result still decides
        // whether the event is handled.
        return super.onKeyPreIme(keyCode, event)
    }

    interface KeyImeListener {
        fun onKeyIme(keyCode: Int, event: KeyEvent?)
    }
}
