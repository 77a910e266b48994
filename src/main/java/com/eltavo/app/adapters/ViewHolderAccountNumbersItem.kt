/*
 * Holds the views of an account-number row for its caller to fill: a title, a subtitle, a number,
 * an image used as a button and a progress spinner.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import com.eltavo.app.databinding.RowAccountNumbersItemBinding

class ViewHolderAccountNumbersItem(binding: RowAccountNumbersItemBinding): BaseRecyclerViewHolder(binding.root) {
    val title: TextView = binding.title
    val subtitle: TextView = binding.subtitle
    val number: TextView = binding.number
    val button: ImageView = binding.imageButton
    val spinner: ProgressBar = binding.progress
}
