/*
 * Row view for one validation rule, holding its icon and text views. swapIcon remembers the last
 * drawable, so it animates only when the icon actually changes.
 */
package com.eltavo.app.modules.settings

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.PorterDuff
import android.widget.ImageView
import android.widget.TextView
import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowValidationRuleBinding

class RulesRowViewHolder(binding: RowValidationRuleBinding): BaseRecyclerViewHolder(binding.root) {

    val icon: ImageView = binding.icon
    val text: TextView = binding.validationRuleText
    /**
     * Null until the first swapIcon, so the first call always animates.
     */
    var iconResource: Int? = null

    fun swapIcon(resource: Int, color: Int) {

        iconResource?.let { rs -> if (resource == rs) return }

        iconResource = resource

        // Shrink-and-spin set; the new image and tint are applied right after it starts, not when
        // it finishes.
        AnimatorSet().apply {

            playTogether(
                ObjectAnimator.ofFloat(icon, "rotation", 0.0f, 360.0f),
                ObjectAnimator.ofFloat(icon, "scaleX", 1.0f, 0.0f),
                ObjectAnimator.ofFloat(icon, "scaleY", 1.0f, 0.0f),
            )

            duration = 1000
            start()

            icon.setImageResource(resource)
            // SRC_IN recolors the drawable's visible pixels with the given color.
            icon.setColorFilter(color, PorterDuff.Mode.SRC_IN)

        }

        // Grow-and-spin set, started straight after the first; both run over the same 1000 ms.
        AnimatorSet().apply {

            playTogether(
                ObjectAnimator.ofFloat(icon, "rotation", 0.0f, 360.0f),
                ObjectAnimator.ofFloat(icon, "scaleX", 0.0f, 1.0f),
                ObjectAnimator.ofFloat(icon, "scaleY", 0.0f, 1.0f),
            )

            duration = 1000
            start()

        }

    }

}
