package com.eltavo.app.utils

import android.view.View
import android.view.ViewTreeObserver
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Calls back when the soft keyboard opens or closes over rootView, once per change, until the
 * activity is destroyed.
 */
class KeyboardEventListener(
    activity: AppCompatActivity,
    private val rootView: View,
    private val callback: (isKeyboardVisible: Boolean) -> Unit
) : DefaultLifecycleObserver {

    private var keyboardVisible = isKeyboardOpen(rootView)

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val visible = isKeyboardOpen(rootView)
        if (visible != keyboardVisible) {
            keyboardVisible = visible
            callback(visible)
        }
    }

    init {
        rootView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
        activity.lifecycle.addObserver(this)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        rootView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }
}
