/*
 * Offers two ways to add a transfer recipient, member or nonmember, and puts the organization's
 * short name into both labels. newInstance stores the site profile on the instance, and onAttach
 * takes the host as the callback. A tap dismisses the sheet before telling the callback which
 * option was chosen.
 */
package com.eltavo.app.modules.transfer.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.models.SiteProfile

class AddRecipientOptionsBottomSheet : BottomSheetDialogFragment() {

    /**
     * Set only by newInstance and not kept in arguments; when it is null, the name inserted into
     * both labels is empty.
     */
    private var siteProfile: SiteProfile? = null
    private var callback: AddRecipientOptionsCallBack? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.bottom_sheet_add_recipient_options, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        view.findViewById<TextView>(R.id.add_recipient_subtitle)?.apply {
            text = getString(R.string.add_recipient_subtitle)
        }

        view.findViewById<TextView>(R.id.add_recipient_member)?.apply {
            val name = siteProfile?.meta?.shortOrganizationName ?: ""
            this.text = getString(R.string.add_recipient_member, name)

            setOnClickListener {
                // dismissAllowingStateLoss lets the dismissal go through even if the host has
                // already saved its state.
                dismissAllowingStateLoss()
                callback?.didClickAddMember()
            }
        }

        view.findViewById<TextView>(R.id.add_recipient_nonmember)?.apply {
            val name = siteProfile?.meta?.shortOrganizationName ?: ""
            this.text = getString(R.string.add_recipient_nonmember, name)

            setOnClickListener {
                dismissAllowingStateLoss()
                callback?.didClickAddNonMember()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement the interface leaves callback null, so taps only dismiss
        // the sheet.
        callback = context as? AddRecipientOptionsCallBack
    }

    interface AddRecipientOptionsCallBack {
        fun didClickAddMember()
        fun didClickAddNonMember()
    }

    companion object {

        fun newInstance(bundle: Bundle, siteProfile: SiteProfile): AddRecipientOptionsBottomSheet {
            val fragment = AddRecipientOptionsBottomSheet()
            fragment.arguments = bundle
            fragment.siteProfile = siteProfile
            return fragment
        }
    }
}
