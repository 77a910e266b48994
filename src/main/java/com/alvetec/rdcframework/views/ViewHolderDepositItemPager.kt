package com.alvetec.rdcframework.views

import android.content.Context
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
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
    private val lifecycleOwner = fragment as LifecycleOwner
    private val modelObserver = Observer<Any?> { updateUI() }

    // The items load apart from the deposit and change without a rebind of the list, so the row
    // follows them and the scrubber's choice itself
    init {
        itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                depositViewModel.getDepositItems().observe(lifecycleOwner, modelObserver)
                depositViewModel.getSelectedItemIndex().observe(lifecycleOwner, modelObserver)
            }

            override fun onViewDetachedFromWindow(v: View) {
                depositViewModel.getDepositItems().removeObserver(modelObserver)
                depositViewModel.getSelectedItemIndex().removeObserver(modelObserver)
            }
        })
    }

    fun updateUI() {
        val item = depositViewModel.getCurrentItem()
        viewHolderCurrentItem?.updateUIFromModel(item)
        if (item != null) {
            viewHolderCurrentItem?.updateSpinner(item)
        }
    }
}
