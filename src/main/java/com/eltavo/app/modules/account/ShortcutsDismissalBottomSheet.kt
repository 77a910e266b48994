/*
 * Shows a bottom sheet with three icons, tinted with one color, and an accept button that
 * dismisses it. The sheet is forced to the expanded state twice: when the dialog is shown, and
 * again after the fragment view's first global layout. Both times it looks up the
 * design_bottom_sheet view inside the dialog and sets that view's BottomSheetBehavior state.
 */
package com.eltavo.app.modules.account

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetShortcutsDismissalBinding

class ShortcutsDismissalBottomSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG = "ShortcutsDismissalBottomSheet"
        fun newInstance() = ShortcutsDismissalBottomSheet()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // No binding reference is kept, so icons, tints and the click listener are all set before
        // the root is returned.
        val binding = BottomSheetShortcutsDismissalBinding.inflate(layoutInflater)

        binding.iconTop.setImageResource(R.drawable.ic_baseline_person_outline_24)
        binding.iconMiddle.setImageResource(R.drawable.ic_bolt_24)
        binding.iconBottom.setImageResource(R.drawable.ic_checkmark_shield_24)

        // The tint needs a context to resolve the color; if the fragment is detached, the icons
        // keep their own colors.
        context?.let {
            val tint = ContextCompat.getColor(it, R.color.colorPrimaryText)
            DrawableCompat.setTint(binding.iconTop.drawable, tint)
            DrawableCompat.setTint(binding.iconMiddle.drawable, tint)
            DrawableCompat.setTint(binding.iconBottom.drawable, tint)
        }

        binding.btnAccept.setOnClickListener { this.dismiss() }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs after the first layout pass, when the dialog's sheet view exists with its measured
        // size, and expands it again.
        view.viewTreeObserver.addOnGlobalLayoutListener(
            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // The listener is removed first so the sheet is expanded only once, rather
                    // than on every later layout.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    try {
                        val dialog = dialog
                        // design_bottom_sheet is the Material id of the sheet container in a
                        // BottomSheetDialog; a null dialog or a missing view skips expansion.
                        val bottomSheet = dialog?.findViewById<View?>(R.id.design_bottom_sheet)
                        bottomSheet?.let {
                            BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }  }
            }
        )
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // Expands the sheet as soon as the dialog appears, instead of leaving it at its collapsed
        // peek height.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<View>(R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).state = BottomSheetBehavior.STATE_EXPANDED
            }
        }
        return dialog
    }
}
