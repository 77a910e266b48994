/*
 * Lists the profile's emails, then its phone numbers, for picking a preferred contact method. Each
 * profile emission from the data manager is stored and triggers populateData, which rebuilds the
 * whole adapter. A row gets a checkmark and a selected description when both its kind and its id
 * match the stored selection. A tap is turned into a method type and id from the row's tag and
 * reported through CallBack.onUpdatedMethod unless the id equals the stored one.
 */
package com.eltavo.app.modules.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationAccessoryItem
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.databinding.FragmentPreferredContactBinding
import com.eltavo.app.enums.PreferredContactMethod
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.UserProfile
import com.eltavo.app.utils.UserProfileUtils

class PreferredContactMethodFragment : BaseSecureFragment() {

    companion object {
        var TAG: String = PreferredContactMethodFragment::class.java.name
        fun newInstance(): PreferredContactMethodFragment {
            val fragment = PreferredContactMethodFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    interface CallBack {
        fun onBackPressed()
        fun onUpdatedMethod(methodType: PreferredContactMethod, methodId: String)
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: NotificationPreferencesAdapter
    private lateinit var binding: FragmentPreferredContactBinding
    private var userProfile: UserProfile? = null
    /**
     * Compared with Email.value and Phone.value to decide which list may show a checkmark.
     */
    private var selectedMethodType: Int? = null
    /**
     * Used both for the checkmark and to skip the callback when the selected entry is tapped
     * again.
     */
    private var selectedMethodId: String = ""
    /**
     * Stays null unless the host sets it; taps then report nothing.
     */
    var callBack: CallBack? = null

    // region Override methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentPreferredContactBinding.inflate(inflater, container, false)

        recyclerView = binding.fragmentPreferredContactRecyclerView
        linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        dataManager.userProfile.observe(viewLifecycleOwner, { _userProfile->
            userProfile = _userProfile
            populateData()
        })

    }

    // endregion

    // region Populate data
    fun populateData() {
        // recyclerView is lateinit, so this must run after onCreateView; nothing happens when
        // detached.
        if (activity != null) {
            val data = ArrayList<DetailBase>()
            data.addAll(emails())
            data.addAll(phoneNumbers())
            adapter = NotificationPreferencesAdapter(data, mContext, dataManager, onClickListener)
            recyclerView.adapter = adapter
        }
    }

    private fun emails(): List<DetailBase> {
        val emails = ArrayList<DetailBase>()
        userProfile?.let {
            // Null unless the selected type is Email, so a phone selection never marks an email
            // even if the ids match.
            val selectedId = if (selectedMethodType == PreferredContactMethod.Email.value) { selectedMethodId } else null
            it.emails?.let {
                for (email in it) {
                    val emailString = email.email
                    // Example: with type Email and selected id "e2", only the email whose emailId
                    // is "e2" is marked.
                    if (selectedId != null && selectedId == email.emailId) {
                        emails.add(NotificationAccessoryItem(PreferredContactMethod.Email.displayTitle, emailString, R.drawable.checkmark_svg, getString(R.string.selected), email, null))
                    } else {
                        emails.add(NotificationAccessoryItem(PreferredContactMethod.Email.displayTitle, emailString, null, null, email, null))
                    }
                }
            }
        }
        return emails
    }

    private fun phoneNumbers(): List<DetailBase> {
        val phoneNumbers = ArrayList<DetailBase>()
        userProfile?.let { profile ->
            val selectedId = if (selectedMethodType == PreferredContactMethod.Phone.value) { selectedMethodId } else null
            profile.phoneNumbers?.let {
                for (number in it) {
                    // A null display string becomes placeholder text instead of dropping the row.
                    var subtitle = number.displayString
                    val title = UserProfileUtils.phoneInfoAsString(profile, number)
                    if (subtitle == null) { subtitle = "<invalid format>" }

                    if (selectedId != null && selectedId == number.phoneId) {
                        // The PhoneNumber is the row's tag, so a tap can recover its phoneId.
                        phoneNumbers.add(NotificationAccessoryItem(title, subtitle, R.drawable.checkmark_svg, getString(R.string.selected), number, null))
                    } else {
                        phoneNumbers.add(NotificationAccessoryItem(title, subtitle, null, null, number, null))
                    }
                }
            }

        }
        return phoneNumbers
    }
    // endregion

    // region Click listeners
    private val onClickListener = object: OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            // These defaults stay in place when the item is not a NotificationAccessoryItem or its
            // tag is neither a PhoneNumber nor an Email.
            var id = ""
            var type = PreferredContactMethod.Email
            // PhoneNumber tags are checked first; phoneId, and emailId below, must be non-null
            // because of the !! operator.
            if (item is NotificationAccessoryItem && item.tag != null && item.tag is PhoneNumber) {
                type = PreferredContactMethod.Phone
                id = (item.tag as PhoneNumber).phoneId!!
            } else if (item is NotificationAccessoryItem) {
                if (item.tag != null && item.tag is Email) {
                    id = (item.tag as Email).emailId!!
                    type = PreferredContactMethod.Email
                }
            }

            // Reports only a change: tapping the entry whose id already equals selectedMethodId
            // sends nothing.
            if (selectedMethodId != id) { callBack?.onUpdatedMethod(type, id) }
        }
    }

    // endregion
}
