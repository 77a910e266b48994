/*
 * Bottom sheet that asks the user to confirm opening an external website. Close and cancel both
 * only dismiss the sheet. Accept builds a browsable VIEW intent for a fixed address and starts it
 * from the fragment's context, leaving the sheet open. The body text comes from a string resource
 * rendered as HTML.
 */
package com.eltavo.app.modules.settings

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.text.HtmlCompat
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetGoToPlaidBinding

class GoToPlaidBottomSheet: BottomSheetDialogFragment() {

    companion object {
        val TAG = "GoToPlaidBottomSheet"
        fun newInstance(): GoToPlaidBottomSheet {
            return GoToPlaidBottomSheet()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = BottomSheetGoToPlaidBinding.inflate(layoutInflater)

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.btnCancel.setOnClickListener {
            dismiss()
        }

        // The resource string is parsed as HTML in legacy mode, so its markup appears as styled
        // text instead of raw tags.
        binding.externalLinkSheetText.text = HtmlCompat.fromHtml(getString(R.string.external_link_sheet_text), HtmlCompat.FROM_HTML_MODE_LEGACY)

        binding.btnAccept.setOnClickListener {
            val plaidUrl = "https://my.plaid.com"

            Uri.parse(plaidUrl)?.let { uri ->
                Intent(Intent.ACTION_VIEW, uri).also { intent ->
                    intent.addCategory(Intent.CATEGORY_BROWSABLE)
                    // context is null when the fragment is detached, and in that case no activity
                    // is started.
                    context?.startActivity(intent)
                }
            }
        }
        return binding.root
    }
}
