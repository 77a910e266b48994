/*
 * Wraps a single option button and sends its clicks to a listener that the adapter passes in when
 * it creates the holder.
 */
package com.eltavo.app.adapters

import android.view.View
import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowOutlineSelectOptionBinding

class ViewHolderRowOutlineSelectOption(
        binding: RowOutlineSelectOptionBinding,
        onClickListener: View.OnClickListener
) : BaseRecyclerViewHolder(binding.root) {

    val option: MaterialButton = binding.btnOption

    init {
        // The clicked view is passed through, so one listener can serve every row and tell them
        // apart by view.
        option.setOnClickListener { view ->
            onClickListener.onClick(view)
        }
    }
}
