/*
 * Setting pagerAdapter swaps the pager's adapter and rebuilds the mediator that links the dot row
 * to the pager's pages. Page change callbacks go straight to the pager.
 */
package com.eltavo.app.custom

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.eltavo.app.databinding.ViewCustomPagerBinding
import com.google.android.material.tabs.TabLayoutMediator

/**
 * A pager with a row of page dots; the dots follow the pages and select them when tapped.
 */
class PFPagerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val binding = ViewCustomPagerBinding.inflate(LayoutInflater.from(context), this, true)
    private var mediator: TabLayoutMediator? = null

    var pagerAdapter: RecyclerView.Adapter<*>?
        get() = binding.pfpager.adapter
        set(value) {
            // The old mediator is detached before the adapter changes, so it stops tracking the
            // previous pages.
            mediator?.detach()
            binding.pfpager.adapter = value
            mediator = value?.let {
                // The tab configurer sets nothing, leaving each tab as the layout styles it. A
                // null adapter gets no mediator.
                TabLayoutMediator(binding.pageSelector, binding.pfpager) { _, _ -> }.apply { attach() }
            }
        }

    fun setOnPageChangeCallback(callback: ViewPager2.OnPageChangeCallback) {
        // Callbacks are only registered here, so each call adds one more listener.
        binding.pfpager.registerOnPageChangeCallback(callback)
    }
}
