/*
 * Shows a bottom sheet with an icon, a close button and text rendered from an HTML string
 * resource. onCreateView fills in the content, while onCreateDialog makes the sheet take the full
 * height and open already expanded once it is shown.
 */
package com.eltavo.app.modules.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetPlaidAboutBinding

class PlaidAboutBottomSheet : BottomSheetDialogFragment() {

    companion object {

        val TAG = "BottomSheetPlaidAbout"

        fun newInstance(): PlaidAboutBottomSheet {

            val bottomSheetPlaidAboutFragment = PlaidAboutBottomSheet()

            return bottomSheetPlaidAboutFragment

        }

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // Inflated from the fragment's own inflater without attaching to the container; the
        // framework attaches the returned root.
        val binding = BottomSheetPlaidAboutBinding.inflate(layoutInflater)

        // Legacy mode renders the resource's HTML tags as styled text instead of showing them
        // literally.
        binding.plaidBottomSheetText.text  = HtmlCompat.fromHtml(getString(R.string.more_about_plaid_portal), HtmlCompat.FROM_HTML_MODE_LEGACY)
        binding.btnClose.setOnClickListener { dismiss() }

        binding.icon.setImageResource(R.drawable.plaid_shield)

        return binding.root

    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {

        val dialog = BottomSheetDialog(requireContext(), theme)

        // The sheet's container is looked up only when the dialog shows, after its views exist.
        dialog.setOnShowListener {

            val d = dialog as BottomSheetDialog
            val bottomSheet = d.findViewById<View>(com.eltavo.app.R.id.design_bottom_sheet)

            // If the container isn't found, the dialog keeps its default height and state.
            bottomSheet?.let {

                val behavior = BottomSheetBehavior.from(bottomSheet)
                val layoutParams = bottomSheet.layoutParams
                // A full-height layout combined with the expanded state below makes the sheet
                // cover the screen instead of stopping at its peek height.
                layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
                bottomSheet.layoutParams = layoutParams

                behavior.state = BottomSheetBehavior.STATE_EXPANDED

            }

        }

        return dialog

    }

}
