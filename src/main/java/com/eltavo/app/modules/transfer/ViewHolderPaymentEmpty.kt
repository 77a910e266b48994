/*
 * Holds the label and action button of the empty payment activity row. Both are taken once from
 * its view binding when the holder is created.
 */
package com.eltavo.app.modules.transfer

import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.button.MaterialButton
import com.eltavo.app.databinding.RowEmptyPaymentActivityBinding

class ViewHolderPaymentEmpty(binding: RowEmptyPaymentActivityBinding) :
    RecyclerView.ViewHolder(binding.root) {
    val label: TextView
    val button: MaterialButton

    init {
        label = binding.label;
        button = binding.buttonAction;
    }

}
