package com.eltavo.app.extensions

import android.view.View

// The forms taking the view, which some screens call instead of view.hide() / view.show().

fun hide(view: View) = view.hide()

fun show(view: View) = view.show()
