package com.eltavo.app.tour

import android.graphics.RectF

/**
 * Supplies the current location of the tour anchor, so that the background cut-out
 * follows the anchor while it moves.
 */
interface PFTourAnchorTracking {
    /**
     * Read on every draw, in the background view's coordinates with the status bar already
     * subtracted.
     */
    fun getAnchorLocation(): RectF
}
