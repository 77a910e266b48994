/*
 * Shows an informational bottom sheet with two close controls and a tappable link. Tapping the
 * link reads the security center endpoint from the shared Config and opens it through an
 * ACTION_VIEW intent, so a browser can handle it. The dialog built here makes the sheet container
 * full height and expanded each time it is shown, so the content never opens collapsed at peek
 * height.
 */
package com.eltavo.app.modules.account

import android.app.Dialog
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetAchHoldAboutBinding
import com.eltavo.app.settings.Config

class ACHHoldAboutBottomSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG = "BottomSheetACHHoldAbout"

        fun newInstance(): ACHHoldAboutBottomSheet {
            return ACHHoldAboutBottomSheet()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates with the fragment's own layoutInflater rather than the passed one, and returns
        // the root unattached.
        val binding = BottomSheetAchHoldAboutBinding.inflate(layoutInflater)

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        binding.linkTapTarget.setOnClickListener {
            val securityCenterEndpoint = Config.getInstance().securityCenterEndpoint
            // If no endpoint is configured the tap does nothing, and the null-safe context ignores
            // a tap after the fragment is detached.
            if (securityCenterEndpoint != null) {
                val intent =
                    Intent(Intent.ACTION_VIEW, Uri.parse(securityCenterEndpoint))
                intent.addCategory(Intent.CATEGORY_BROWSABLE)
                context?.startActivity(intent)
            }
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)

        // Open the sheet fully expanded at full height
        dialog.setOnShowListener {
            val parentLayout =
                dialog.findViewById<View>(R.id.design_bottom_sheet)
            parentLayout?.let { bsv ->
                val behaviour = BottomSheetBehavior.from(bsv)
                val layoutParams = bsv.layoutParams
                // A MATCH_PARENT container lets the expanded state fill the screen instead of
                // stopping at the content's own height.
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT
                bsv.layoutParams = layoutParams
                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
            }
        }

        return dialog
    }
}
