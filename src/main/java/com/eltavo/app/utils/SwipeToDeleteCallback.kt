/*
 * Draws an error-coloured background with a white delete icon behind a list row while it is swiped
 * left or right, and reports a finished swipe to the callback as a delete at that position. The
 * callback also decides, for each position, whether a row may be swiped at all. On each frame,
 * getBackgroundRect and getIconRect write their working coordinates into the shared mutable fields
 * before returning new rects.
 */
package com.eltavo.app.utils

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.R

class SwipeToDeleteCallback(
    val adapter: RecyclerView.Adapter<*>,
    val context: Context,
    val adapterCallback: SwipeToDeleteInterface
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT) {

    /**
     * Scratch coordinates overwritten on every getIconRect call; they carry nothing from one frame
     * to the next.
     */
    var iconLeft = 0
    var iconRight = 0
    var iconTop = 0
    var iconBottom = 0

    var padding = 0

    /**
     * Scratch edges overwritten on every getBackgroundRect call.
     */
    var left = 0
    var top = 0
    var right = 0
    var bottom = 0

    var backgroundRect: Rect? = null

    val iconWidth = 75
    val iconHeight = 75

    override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
        // This can be RecyclerView.NO_POSITION (-1) while the row is being removed or rebound, and
        // it is passed to allowSwipe unchanged.
        val position: Int = viewHolder.bindingAdapterPosition

        // return flags base on if it's allowed to swipe for that index
        return if (adapterCallback.allowSwipe(position)) {
            makeMovementFlags(0, ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT)
        } else {
            0
        }
    }

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean {
        // Drag flags are 0, so no drag move ever reaches this method.
        return false
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        adapterCallback.itemDeleted(viewHolder.bindingAdapterPosition)
    }

    @Suppress("NAME_SHADOWING")
    override fun onChildDraw(c: Canvas, recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, dX: Float, dY: Float,
                             actionState: Int, isCurrentlyActive: Boolean) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive)

        // A dX of 0 counts as LEFT and gives a zero-width background.
        val swipeDir = if (dX > 0) ItemTouchHelper.RIGHT else ItemTouchHelper.LEFT

        val icon: Drawable

        val background = Paint()
        background.color = ContextCompat.getColor(context, R.color.colorError)
        // If the drawable can't be loaded, the frame ends here with no background or icon.
        icon = DrawableUtils.getTintedDrawable(context, R.drawable.ic_delete_24px, android.R.color.white) ?: return

        backgroundRect = getBackgroundRect(swipeDir, dX, viewHolder)

        c.drawRect(backgroundRect!!, background)

        val iconRect = getIconRect(backgroundRect, swipeDir)
        icon.bounds = iconRect

        // A short swipe can leave the icon rect empty or inverted, and drawing is skipped in that
        // case.
        if (icon.bounds.width() > 0 && icon.bounds.height() > 0)
            icon.draw(c)
    }

    fun getBackgroundRect(swipeDir: Int, dX: Float, viewHolder: RecyclerView.ViewHolder): Rect {
        top = viewHolder.itemView.top
        bottom = viewHolder.itemView.bottom

        if (swipeDir == ItemTouchHelper.RIGHT) {
            left = viewHolder.itemView.left
            right = viewHolder.itemView.left + dX.toInt()
        } else {
            left = viewHolder.itemView.right + dX.toInt()
            right = viewHolder.itemView.right
        }

        return Rect(left, top, right, bottom)
    }

    fun getIconRect(redRect: Rect?, swipeDir: Int): Rect {
        // The 75px icon is centred vertically, and the same gap is used as the horizontal inset.
        // For example, a 200px row gives padding 100-37=63, so the icon is 200-126=74 tall.
        padding = (redRect!!.height() / 2) - (iconHeight / 2)
        iconTop = redRect.top + padding
        iconBottom = redRect.bottom - padding
        iconLeft = redRect.left + padding
        iconRight = redRect.right - padding

        // Until the strip is wider than padding+75+padding, the icon fills the inset strip and
        // grows with the swipe. After that it stays 75 wide at the edge where the swipe started.
        // For example, with padding 63 and a right swipe, dX=100 gives a width of -26 (not drawn),
        // and dX=250 gives a fixed 75.
        if (swipeDir == ItemTouchHelper.RIGHT) {
            if (redRect.right > (iconLeft + iconWidth + padding)) {
                iconRight = (iconLeft + iconWidth)
            }
        } else {
            if (redRect.left < (iconRight - iconWidth - padding)) {
                iconLeft = (iconRight - iconWidth)
            }
        }

        return Rect(iconLeft, iconTop, iconRight, iconBottom)
    }
}
