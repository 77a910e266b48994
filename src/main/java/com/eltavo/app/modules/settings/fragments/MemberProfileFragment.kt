/*
 * Each profile that dataManager emits is stored and turned into a fresh list adapter through
 * rows(). A tap reaches clickListener, which uses the stored profile and the host's callback to
 * open the matching options through EditPhoneNumberHandler, or asks the host to add a number. The
 * callback is taken in onAttach, so taps are dropped until then, and always when the host is not
 * MemberProfileActivity.
 */
package com.eltavo.app.modules.settings.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.DetailHeader
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.adapters.ProfileActionItem
import com.eltavo.app.adapters.ProfileNoTitleAccessoryItem
import com.eltavo.app.databinding.FragmentViewProfileBinding
import com.eltavo.app.fragments.ChooseNameValuePairFragment
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.settings.MemberProfileActivity
import com.eltavo.app.utils.AddressUtils
import com.eltavo.app.utils.NameValuePair
import com.eltavo.app.utils.UserProfileUtils

/**
 * The member's addresses, emails and phone numbers; a row offers its edit options, which the host
 * carries out through MemberProfileCallback.
 */
class MemberProfileFragment : BaseSecureFragment() {

    companion object {
        const val TAG = "MemberProfileFragment"
        fun newInstance() = MemberProfileFragment()
    }

    /**
     * What the contact-information screens ask their host to do. The last three do nothing unless
     * the host overrides them.
     */
    interface MemberProfileCallback {
        fun showEditEmail(email: Email)
        fun showEditAddress(isPrimaryAddress: Boolean)
        /**
         * primaryClicked tells the host whether the add came from the primary phone row; this
         * fragment's add row passes false.
         */
        fun showAddNewNumber(primaryClicked: Boolean)
        fun showEditNumber(phoneNumber: PhoneNumber)
        fun selectPhoneNumber()
        fun updatePrimaryPhoneNumber(phoneNumber: String?)
        fun onShowNameValuePair(nameValueFragment: ChooseNameValuePairFragment, callBack: OnItemClickListener<NameValuePair>)
        fun showAmountFragment(amountFragment: EditAmountFragment, amountFragmentCallBack: OnItemClickListener<Double>) {}
        fun deletePhoneNumber(phoneNumber: PhoneNumber) {}
        fun showAddNewEmail() {}
    }

    private lateinit var binding: FragmentViewProfileBinding
    /**
     * Null until onAttach, and stays null under any host other than MemberProfileActivity;
     * clickListener then ignores taps.
     */
    private var callback: MemberProfileCallback? = null
    /**
     * The latest emitted profile, read by clickListener for the phone options; null before the
     * first emission.
     */
    private var userProfile: UserProfile? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentViewProfileBinding.inflate(inflater, container, false)
        binding.recyclerView.layoutManager = LinearLayoutManager(activity)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Each new profile replaces the whole adapter rather than updating rows, so the list
        // matches the latest profile.
        dataManager.userProfile.observe(viewLifecycleOwner) { profile ->
            userProfile = profile
            activity?.let {
                binding.recyclerView.adapter = NotificationPreferencesAdapter(rows(profile), it, dataManager, clickListener)
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Only the member profile screen hosts this; elsewhere the rows do nothing.
        callback = (context as? MemberProfileActivity)?.profileCallback
    }

    /**
     * Headers are added even when their section is empty. Rows that open options carry a tag,
     * which is either a string key or the Email or PhoneNumber object itself, and clickListener
     * matches on it.
     */
    private fun rows(profile: UserProfile?): ArrayList<DetailBase> {
        val rows = ArrayList<DetailBase>()
        // A null profile yields an empty list.
        profile ?: return rows
        val chevron = R.drawable.ic_baseline_chevron_right_24

        rows.add(DetailHeader(getString(R.string.primary_address)))
        profile.primaryAddress?.takeIf { it.isNotEmpty() }?.let {
            rows.add(ProfileNoTitleAccessoryItem(AddressUtils.addressInfoAsString(it), chevron, "kAddress"))
        }
        rows.add(DetailHeader(getString(R.string.mailing)))
        profile.mailingAddress?.takeIf { it.isNotEmpty() }?.let {
            rows.add(ProfileNoTitleAccessoryItem(AddressUtils.addressInfoAsString(it), chevron, "kMailingAddress"))
        }

        rows.add(DetailHeader(getString(R.string.emailAddressTitle)))
        // Emails with no text are skipped; the filter has already checked the text the !! below
        // reads.
        profile.emails?.filter { !it.email.isNullOrEmpty() }?.forEach {
            rows.add(ProfileNoTitleAccessoryItem(it.email!!, chevron, it))
        }

        rows.add(DetailHeader(getString(R.string.primary_phone_number)))
        // With no primary number the row shows a no-number label but keeps its kPrimaryPhone tag,
        // so it still opens the primary phone options.
        val primary = UserProfileUtils.primaryPhoneNumber(profile)?.displayString
            ?: getString(R.string.i_dont_have_phone_number)
        rows.add(ProfileNoTitleAccessoryItem(primary, chevron, "kPrimaryPhone"))

        rows.add(DetailHeader(getString(R.string.phone_numbers)))
        profile.phoneNumbers?.forEach { number ->
            number.displayString?.let { rows.add(ProfileNoTitleAccessoryItem(it, chevron, number)) }
        }
        // The add row ends the list whenever there is a profile, even with no numbers.
        rows.add(ProfileActionItem(getString(R.string.add_phone_number), "kAddPhone"))
        return rows
    }

    private val clickListener = object : OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            // A tap needs the callback, the stored profile and the activity; if any is missing it
            // is dropped.
            val callback = callback ?: return
            val profile = userProfile ?: return
            val activity = activity ?: return
            // kAddress and kMailingAddress open address options, with true for the primary
            // address. kPrimaryPhone opens phone options with no number and primary true, a
            // PhoneNumber tag opens them for that number, and an Email tag opens email options.
            // kAddPhone asks the host to add a number; headers and other tags do nothing.
            when (item) {
                is ProfileNoTitleAccessoryItem -> when (val tag = item.tag) {
                    "kAddress" -> EditPhoneNumberHandler.showAddressUpdateOptions(activity, callback, true)
                    "kMailingAddress" -> EditPhoneNumberHandler.showAddressUpdateOptions(activity, callback, false)
                    "kPrimaryPhone" -> EditPhoneNumberHandler.showPhoneUpdateOptions(activity, profile, null, true, callback)
                    is PhoneNumber -> EditPhoneNumberHandler.showPhoneUpdateOptions(activity, profile, tag, false, callback)
                    is Email -> EditPhoneNumberHandler.showEmailUpdateOptions(activity, callback, tag)
                }
                is ProfileActionItem -> if (item.tag == "kAddPhone") callback.showAddNewNumber(false)
            }
        }
    }
}
