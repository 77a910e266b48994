/*
 * Supplies a fixed list of strings to a spinner and adds a bottom padding of 4 converted by toPx
 * to each selected-item view. setWidth can size the spinner to fit the longest string.
 */
package com.eltavo.app.adapters

import android.content.Context
import android.graphics.Paint
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import androidx.appcompat.widget.AppCompatSpinner
import com.eltavo.app.extensions.toPx
import kotlin.math.max

class PFArrayAdapter(context: Context, resourceId: Int, val items: List<String>) :
    ArrayAdapter<String>(context, resourceId, items) {
    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        val view = super.getView(position, convertView, parent)
        view.setPadding(view.paddingStart, view.paddingTop, view.paddingEnd, 4f.toPx.toInt())
        return view
    }

    // Sets the width of the spinner
    fun setWidth(spinner: AppCompatSpinner, sizeDimen: Int) {
        val paint = Paint()
        paint.textSize = context.resources.getDimensionPixelSize(sizeDimen).toFloat()
        // Get the width of the longest item in the array, including padding
        var maxWidth = 0f
        items.forEach { item ->
            val width = paint.measureText(item)
            maxWidth = max(width, maxWidth)
        }
        // For example, if the widest item measures 120 px, the width becomes 120 plus 36 converted
        // by toPx.
        maxWidth += 36f.toPx
        val params = spinner.layoutParams
        params.width = maxWidth.toInt()
    }

}
