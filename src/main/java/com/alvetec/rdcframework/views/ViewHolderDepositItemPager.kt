package com.alvetec.rdcframework.views

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.activities.DepositFragmentInterface
import com.alvetec.rdcframework.viewmodel.DepositViewModel

/**
 * The deposit list's item row. It shows one deposit item at a time, the one the scrubber selected,
 * by rebinding a single ViewHolderDepositItem over the row's views.
 */
internal class ViewHolderDepositItemPager(
    context: Context,
    fragment: DepositFragmentInterface,
    private val depositViewModel: DepositViewModel,
    itemView: View
) : RecyclerView.ViewHolder(itemView) {
    var viewHolderCurrentItem: ViewHolderDepositItem? = ViewHolderDepositItem(context, fragment, depositViewModel, itemView)

    // The items load apart from the deposit and change without a rebind of the list, so the row
    // follows them and the scrubber's choice itself
    init {
        depositViewModel.getDepositItems().observe(fragment as LifecycleOwner) { updateUI() }
        depositViewModel.getSelectedItemIndex().observe(fragment as LifecycleOwner) { updateUI() }
    }

    fun updateUI() {
        val item = depositViewModel.getCurrentItem()
        viewHolderCurrentItem?.updateUIFromModel(item)
        if (item != null) {
            viewHolderCurrentItem?.updateSpinner(item)
        }
    }
}
