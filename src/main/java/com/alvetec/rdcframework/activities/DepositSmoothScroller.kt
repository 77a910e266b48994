/*
 * Smooth-scrolls a RecyclerView so the target item ends aligned with the start edge, left or top,
 * on both axes.
 */
package com.alvetec.rdcframework.activities

import android.content.Context

import androidx.recyclerview.widget.LinearSmoothScroller

class DepositSmoothScroller(
	context: Context
) : LinearSmoothScroller(context) {
	override fun getHorizontalSnapPreference(): Int {
		return SNAP_TO_START
	}

	override fun getVerticalSnapPreference(): Int {
		return SNAP_TO_START
	}
}
