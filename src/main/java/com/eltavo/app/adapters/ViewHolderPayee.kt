/*
 * Exposes a payee row's first and last name layouts and edit fields, typed as EditText, plus an
 * add-from-contacts button.
 */
package com.eltavo.app.adapters

import android.widget.EditText

import com.eltavo.app.databinding.RowPayeeBinding

class ViewHolderPayee (binding: RowPayeeBinding) : BaseRecyclerViewHolder(binding.root) {
    val firstNameLayout = binding.firstNameLayout
    val firstNameEditText: EditText = binding.firstName
    val lastNameLayout = binding.lastNameLayout
    val lastNameEditText: EditText = binding.lastName
    val addFromContactsButton = binding.addFromContacts
}
