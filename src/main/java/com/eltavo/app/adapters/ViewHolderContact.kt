/*
 * Holds a contact row's QuickContactBadge and the text view that shows the contact's display name.
 */
package com.eltavo.app.adapters

import android.widget.QuickContactBadge
import android.widget.TextView

import com.eltavo.app.databinding.RowContactBinding

class ViewHolderContact(binding: RowContactBinding) : BaseRecyclerViewHolder(binding.root) {

    val contactBadge: QuickContactBadge = binding.contactBadge
    val displayName: TextView = binding.textLabel

}
