/*
 * Caches the single label of a card warning row. It extends the plain RecyclerView holder, not the
 * app's base holder.
 */
package com.eltavo.app.adapters

import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.databinding.RowCardWarningMessageBinding

class ViewHolderRowCardWarningMessage(binding: RowCardWarningMessageBinding)
    : RecyclerView.ViewHolder(binding.root){

    val message: TextView = binding.label
}
