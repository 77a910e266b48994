/*
 * Shows daily and monthly ACH limits in a bottom sheet. onCreateView requests the limits for the
 * delivery date and fills them in when the reply arrives, while it sets the title, date and
 * disclosure at once. Mode and date come from companion fields that newInstance writes, so
 * newInstance must run before the view is created.
 */
package com.eltavo.app.modules.transfer.fragments

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.databinding.BottomSheetAchLimitAboutBinding
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.PaymentLimitsResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DateUtil
import retrofit2.Call

class ACHLimitBottomSheet : BottomSheetDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding: BottomSheetAchLimitAboutBinding = BottomSheetAchLimitAboutBinding.inflate(layoutInflater)

        // Request ACH Limits
        DataManager.instance.serviceCallManager.getACHLimits(DateUtil.todayDay(deliverDate, DateUtil.shortDashDateFormatter), object : ServiceCallback<PaymentLimitsResponse> {
            override fun onResponse(call: Call<PaymentLimitsResponse>?, response: PaymentLimitsResponse) {
                val data = response.data
                // When data is null, the loading layouts stay visible and the limit layouts stay
                // hidden.
                if (data != null) {
                    binding.dailyLoadingLayout.hide()
                    binding.monthlyLoadingLayout.hide()
                    binding.dailyLayout.show()
                    binding.monthlyLayout.show()
                    // A null limit shows as a formatted 0.0 instead of a blank field.
                    binding.dailyLimit.text = CurrencyUtil.formatCurrency(data.limits.a2aDaily ?: 0.0)
                    binding.monthlyLimit.text = CurrencyUtil.formatCurrency(data.limits.a2aMonthly ?: 0.0)
                }
            }
            override fun onFailure(call: Call<PaymentLimitsResponse>?, t: Throwable) {
                // requireContext throws once the fragment is detached, so a late failure is
                // dropped instead of shown.
                if (!isAdded) return
                Toast.makeText(requireContext(), t.message, Toast.LENGTH_LONG).show()
                dismiss()
            }
        })

        // Setup View Data
        if (isErrorView) {
            binding.warningIcon.show()
            binding.title.text = getString(R.string.ach_limit_error_title)
        } else {
            binding.warningIcon.hide()
            binding.title.text = getString(R.string.ach_limit_about_title)
        }

        binding.titleDate.text = DateUtil.todayDay(deliverDate, DateUtil.transactionLongDateFormatter)

        // Remove disclosure if one was not provided
        val siteProfile = DataManager.instance.siteProfile.value
        // A disclosure containing "(1)" keeps the layout's own daily and monthly titles; a
        // disclosure without that marker, or no disclosure at all, swaps them for the plain title
        // strings.
        var disclaimer = siteProfile?.disclosures?.transferLimitsDisclosure
        if (disclaimer != null) {
            binding.limitsDisclosure.show()
            binding.limitsDisclosure.text = disclaimer
            if (!disclaimer.contains("(1)")) {
                removeTitleSuperscripts(binding)
            }
        } else {
            binding.limitsDisclosure.hide()
            removeTitleSuperscripts(binding)
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.closeButton.setOnClickListener {
            dismiss()
        }

        return binding.root
    }

    /**
     * Overwrites both titles with ach_limit_daily_title and ach_limit_monthly_title, used when no
     * "(1)" footnote exists for them to point at.
     */
    private fun removeTitleSuperscripts(binding: BottomSheetAchLimitAboutBinding) {
        binding.dailyTitle.text = getString(R.string.ach_limit_daily_title)
        binding.monthlyTitle.text = getString(R.string.ach_limit_monthly_title)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = BottomSheetDialog(requireContext(), theme)
        // The sheet's height and state are set on show, when the design_bottom_sheet container
        // exists; if it is not found the sheet keeps its defaults.
        dialog.setOnShowListener { di: DialogInterface? ->
            val bottomSheetDialog = dialog
            val bottomSheet =
                bottomSheetDialog.findViewById<View>(R.id.design_bottom_sheet) ?: return@setOnShowListener
            val behavior = BottomSheetBehavior.from(bottomSheet)
            val layoutParams = bottomSheet.layoutParams
            // Wrap content height plus STATE_EXPANDED opens the sheet at its full content height
            // instead of a partial peek.
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
            bottomSheet.layoutParams = layoutParams

            // Expand fully
            behavior.state = BottomSheetBehavior.STATE_EXPANDED
        }
        return dialog
    }

    companion object {
        val TAG = "BottomSheetACHLimit"
        /**
         * These fields are shared by every instance, so the last newInstance call decides what any
         * sheet created afterwards shows; the arguments bundle stays empty.
         */
        var isErrorView = false
        var deliverDate: Long = 0

        fun newInstance(isErrorView: Boolean, deliverDate: Long): ACHLimitBottomSheet {
            val bottomSheetFragment = ACHLimitBottomSheet()
            ACHLimitBottomSheet.isErrorView = isErrorView
            ACHLimitBottomSheet.deliverDate = deliverDate
            val args = Bundle()
            bottomSheetFragment.arguments = args
            return bottomSheetFragment
        }
    }
}
