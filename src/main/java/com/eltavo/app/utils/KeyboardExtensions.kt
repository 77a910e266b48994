package com.eltavo.app.utils

import android.app.Activity
import android.graphics.Rect
import android.view.View

fun isKeyboardOpen(rootView: View): Boolean {
    val r = Rect()
    //r will be populated with the coordinates of your view that area still visible.
    rootView.getWindowVisibleDisplayFrame(r)
    val heightDiff = rootView.rootView.height - r.bottom
    // The keyboard counts as open when more than 15% of the root height is hidden. For example, a
    // 1920 px root with a visible bottom of 1200 hides 720, which is more than 288.
    return heightDiff > rootView.rootView.height * 0.15 //keyboard custom level
}

fun Activity.isKeyboardClosed(rootView: View): Boolean {
    return !isKeyboardOpen(rootView)
}
