/*
 * Lists account actions in a bottom sheet, using the AccountViewViewModel shared with the host
 * activity for the current account and its feature list. onCreateView sets the RecyclerView
 * adapter only when the feature list, the account and the activity's callbacks are all present. If
 * any of them is missing, the list stays empty. Row taps go to the host activity, which must
 * implement AccountActionsBottomSheetAdapterCallbacks. After the first layout pass the sheet is
 * moved to its expanded state.
 */
package com.eltavo.app.modules.account

import android.graphics.PorterDuff
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.databinding.FragmentAccountActionsBottomSheetBinding
import com.eltavo.app.models.Account

class AccountActionsBottomSheet : BottomSheetDialogFragment() {

    companion object {
        val TAG = "AccountActionsBottomSheet"

        fun newInstance(): AccountActionsBottomSheet {
            return AccountActionsBottomSheet()
        }
    }

    // MARK - Delegates

    private var adapterCallbacks: AccountActionsBottomSheetAdapterCallbacks? = null

    // MARK - Variables

    private lateinit var viewModel: AccountViewViewModel
    private lateinit var analyticsManager: AnalyticsManager
    /**
     * Snapshot of the view model's account taken in onCreateView, so the adapter does not see
     * later changes to it.
     */
    private var account: Account? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = FragmentAccountActionsBottomSheetBinding.inflate(layoutInflater)

        // Scoped to the activity, so the sheet gets the same instance and account as the screen
        // that opened it.
        viewModel = ViewModelProvider(requireActivity())[AccountViewViewModel::class.java]
        account = viewModel.getAccount()
        analyticsManager = AnalyticsManager.instance
        // The safe cast gives null when the host activity does not implement the callbacks, and
        // then no adapter is set below.
        adapterCallbacks = activity as? AccountActionsBottomSheetAdapterCallbacks

        context?.let { context ->
            binding.btnClose.setColorFilter(
                ContextCompat.getColor(context, R.color.colorSecondaryText),
                PorterDuff.Mode.SRC_IN
            )
        }

        binding.btnClose.setOnClickListener {
            dismiss()
        }

        binding.recyclerView.layoutManager = LinearLayoutManager(context)

        viewModel.featuresList?.let {
            account?.let { account ->
                adapterCallbacks?.let { adapterCallbacks ->
                    binding.recyclerView.adapter = AccountActionsBottomSheetAdapter(
                        layoutInflater,
                        requireContext(),
                        account,
                        it,
                            analyticsManager,
                        adapterCallbacks
                    )
                }
            }
        }

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Expand the sheet once it has been laid out
        view.viewTreeObserver.addOnGlobalLayoutListener(

            object : ViewTreeObserver.OnGlobalLayoutListener {
                override fun onGlobalLayout() {
                    // Removed first so the expansion runs only once, not on every later layout.
                    view.viewTreeObserver.removeOnGlobalLayoutListener(this)
                    // Any exception while finding or expanding the sheet is printed and swallowed,
                    // and the sheet keeps its default state.
                    try {
                        dialog?.let {
                            val parentLayout =
                                it.findViewById<View>(R.id.design_bottom_sheet)
                            parentLayout?.let { bsv ->
                                val behaviour = BottomSheetBehavior.from(bsv)
                                behaviour.state = BottomSheetBehavior.STATE_EXPANDED
                            }
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
            }
        )

    }
}
