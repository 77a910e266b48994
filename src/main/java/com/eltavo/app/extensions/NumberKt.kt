package com.eltavo.app.extensions

import android.content.res.Resources
import java.util.Locale

/** dp to px on this device's screen. */
val Int.toPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

val Float.toPx: Float
    get() = this * Resources.getSystem().displayMetrics.density

/** Two decimals, e.g. 2.0 gives "2.00"; always with a '.' so it parses back. */
val Double.roundCents: String
    get() = String.format(Locale.US, "%.2f", this)
