/*
 * Holds the image and title views of a warning row; icon is var, so it can be reassigned after
 * construction.
 */
package com.eltavo.app.adapters

import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowWarningItemBinding

class ViewHolderWarningItem(binding: RowWarningItemBinding) : RecyclerView.ViewHolder(binding.root){

    var icon : ImageView = binding.rowMenuItemImage
    val title : TextView = binding.rowMenuItemTitle
}
