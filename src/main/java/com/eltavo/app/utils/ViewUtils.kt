package com.eltavo.app.utils

import android.content.Context
import android.util.TypedValue

object ViewUtils {
    /**
     * A dimension theme attribute (e.g. android.R.attr.actionBarSize) in pixels; 0 when the theme
     * does not set it.
     */
    fun getAttributedDimension(context: Context, attr: Int): Float {
        val typedValue = TypedValue()
        if (!context.theme.resolveAttribute(attr, typedValue, true)) return 0f
        return TypedValue.complexToDimension(typedValue.data, context.resources.displayMetrics)
    }
}
