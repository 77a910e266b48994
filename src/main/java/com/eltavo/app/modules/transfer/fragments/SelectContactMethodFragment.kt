/*
 * A bottom sheet that lists one contact's phone and email entries and lets the user pick one as
 * the payee. The header (name, photo, badge) comes from the first entry in the list passed to the
 * constructor, and the inner adapter draws one row per entry. Tapping a row posts a fragment
 * result under TAG_RESULT with RESULT_OK, passes the chosen entry to the activity-scoped
 * P2PViewModel, then dismisses the sheet. The view model is fetched in onCreate and the binding is
 * inflated in onCreateView, so both are ready before onViewCreated or any row click uses them.
 */
package com.eltavo.app.modules.transfer.fragments

import android.app.Activity
import android.os.Bundle
import android.provider.ContactsContract
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.eltavo.app.R
import com.eltavo.app.adapters.ViewHolderContactMethod
import com.eltavo.app.databinding.BottomSheetSelectContactMethodBinding
import com.eltavo.app.databinding.RowContactMethodBinding
import com.eltavo.app.viewmodels.P2PViewModel

/**
 * The list is used as given and read directly by the adapter. Every entry is expected to belong to
 * the same contact, since only the first one fills the header.
 */
class SelectContactMethodFragment(val contactMethods: List<P2PViewModel.ContactsDataModel> = emptyList()) :
    BottomSheetDialogFragment() {

    /**
     * TAG_RESULT is used both as the fragment result request key and as the bundle key, so a
     * listener must read the bundle with that same string.
     */
    companion object {
        const val TAG = "SelectContactMethodFragment"
        const val TAG_RESULT = "SelectContactMethodFragmentResult"
    }

    lateinit var binding: BottomSheetSelectContactMethodBinding
    /**
     * Scoped to the activity, so the payee set here is seen by any other fragment that gets
     * P2PViewModel from the same activity.
     */
    private lateinit var p2pViewModel: P2PViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        p2pViewModel = ViewModelProvider(requireActivity()).get(P2PViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflates without attaching to the container; the bottom sheet dialog adds the returned
        // root itself.
        binding = BottomSheetSelectContactMethodBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With an empty list the header keeps whatever the layout defines, and the adapter shows
        // zero rows.
        contactMethods.firstOrNull()?.let {
            binding.textLabel.text = it.displayName
            binding.contactBadge.setImageURI(it.photoUri)
            binding.contactBadge.assignContactUri(it.contactUri)
        }
        binding.listContactMethod.layoutManager = LinearLayoutManager(context)
        binding.listContactMethod.adapter = SelectContactMethodAdapter()
    }

    /**
     * Has no data of its own; size and items come straight from the outer contactMethods.
     */
    inner class SelectContactMethodAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun getItemCount(): Int {
            return contactMethods.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ViewHolderContactMethod(
                RowContactMethodBinding.inflate(LayoutInflater.from(context), parent, false)
            )
        }

        /**
         * Holders of any other type are left unbound.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as? ViewHolderContactMethod)?.let { viewHolder ->
                val currentMethod = contactMethods[position]

                // Handle the icon and description
                if (currentMethod.phone != null) {
                    // Phone wins when an entry has both a phone and an email, so such a row shows
                    // the SMS icon and the number.
                    viewHolder.contactIcon.setImageResource(R.drawable.ic_outline_textsms_24)
                    viewHolder.contactIcon.contentDescription = getString(R.string.payee_phone)
                    viewHolder.contactMethod.text = currentMethod.phone
                } else if (currentMethod.email != null) {
                    viewHolder.contactIcon.setImageResource(R.drawable.ic_outline_mail_outline_24)
                    viewHolder.contactIcon.contentDescription = getString(R.string.payee_email)
                    viewHolder.contactMethod.text = currentMethod.email
                } else{
                    // An entry with neither value still gets a row, using the mail icon, the
                    // unknown description and the na text.
                    viewHolder.contactIcon.setImageResource(R.drawable.ic_outline_mail_outline_24)
                    viewHolder.contactIcon.contentDescription = getString(R.string.unknown)
                    viewHolder.contactMethod.text = getString(R.string.na)
                }

                // Email rows use email type labels and other rows use phone type labels. A null
                // type is shown as TYPE_OTHER, and the unknown string only appears for TYPE_CUSTOM.
                viewHolder.contactType.text =
                    if (currentMethod.phone == null && currentMethod.email != null)
                        ContactsContract.CommonDataKinds.Email.getTypeLabel(
                            resources,
                            currentMethod.contactType ?: ContactsContract.CommonDataKinds.Email.TYPE_OTHER, getString(
                                R.string.unknown))
                    else
                    ContactsContract.CommonDataKinds.Phone.getTypeLabel(
                        resources,
                        currentMethod.contactType ?: ContactsContract.CommonDataKinds.Phone.TYPE_OTHER, getString(
                            R.string.unknown))

                // Handle the click listener
                viewHolder.itemView.setOnClickListener {
                    // The result is posted and the view model updated before dismiss(), so both
                    // have happened by the time the sheet closes. The listener captures
                    // currentMethod for this bind, so a recycled row takes the entry from its
                    // latest bind.
                    setFragmentResult(TAG_RESULT, bundleOf(TAG_RESULT to Activity.RESULT_OK))
                    p2pViewModel.setPayeeFromContacts(currentMethod)
                    dismiss()
                }
            }
        }
    }

}
