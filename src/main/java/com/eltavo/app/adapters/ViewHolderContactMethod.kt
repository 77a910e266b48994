/*
 * Holds a contact method row's icon, the method text itself, and the text view that shows its
 * type.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView

import com.eltavo.app.databinding.RowContactMethodBinding

class ViewHolderContactMethod(binding: RowContactMethodBinding) : BaseRecyclerViewHolder(binding.root) {

    val contactIcon: ImageView = binding.icon
    val contactMethod: TextView = binding.contactMethodText
    val contactType: TextView = binding.contactMethodType

}
