/*
 * Holds the views of one banner row (image, header, description, close button and action button),
 * taken once from its view binding so an adapter can fill them directly. Unlike the other banner
 * holders, it extends BaseRecyclerViewHolder.
 */
package com.eltavo.app.utils

import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.eltavo.app.adapters.BaseRecyclerViewHolder
import com.eltavo.app.databinding.RowAdobeBannerBinding

class ViewHolderAdobeBanner(binding: RowAdobeBannerBinding) : BaseRecyclerViewHolder(binding.root) {

    val layout: ConstraintLayout = binding.constraintLayout

    val image: ImageView = binding.image

    val description: TextView = binding.description

    val closeButton: ImageView = binding.closeButton

    val header: TextView = binding.header

    val actionButton : Button = binding.btnAction

}
