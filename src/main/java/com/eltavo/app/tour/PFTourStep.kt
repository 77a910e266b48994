/*
 * Holds one tour step: its rectangle, text, and anchor-highlight switch.
 */
package com.eltavo.app.tour

import android.graphics.RectF

class PFTourStep(val viewRect: RectF, val title: String, val description: String, val showAnchor: Boolean = true) {
}
