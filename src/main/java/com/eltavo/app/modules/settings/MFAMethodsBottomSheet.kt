/*
 * Shows a bottom-sheet dialog that opens fully expanded and closes when either of its two buttons
 * is tapped. onCreateDialog builds the dialog and sets it to expand once shown. onCreateView
 * inflates the generated binding and wires both buttons to dismiss, so nothing is returned to the
 * caller.
 */
package com.eltavo.app.modules.settings

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetMfaMethodsBinding

class MFAMethodsBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Uses the fragment's own layoutInflater and the one-argument inflate, so the view is not
        // attached to container here.
        val binding = BottomSheetMfaMethodsBinding.inflate(layoutInflater)

        // Done ボタン
        binding.btnDone.setOnClickListener {
            dismiss()
        }

        // キャンセルボタン（X）
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return BottomSheetDialog(requireContext(), theme).apply {
            setOnShowListener {
                // Expansion waits until the dialog is shown because the sheet container exists
                // only then. If it is not found, let is skipped and the default state stays.
                val bottomSheet = findViewById<View>(R.id.design_bottom_sheet)
                bottomSheet?.let {
                    BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                }
            }
        }
    }

    companion object {
        val TAG = "MFAMethodsBottomSheet"

        fun newInstance(): MFAMethodsBottomSheet {
            return MFAMethodsBottomSheet()
        }
    }
}
