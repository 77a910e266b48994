/*
 * Shows the user's contact details (primary address, email addresses, primary phone and other
 * phone numbers) as a list of rows, and holds back the Next step until at least one email and one
 * phone number exist. The site profile and user profile arrive through two LiveData observers.
 * Each emission stores its value and rebuilds the whole list, but only once both values are
 * present. Taps on rows go through one click handler that dispatches on row type and tag, either
 * to the attached callback or to EditPhoneNumberHandler. The Next menu item reads the two flags
 * left by the most recent list build.
 */
package com.eltavo.app.modules.onboarding.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.DetailHeader
import com.eltavo.app.adapters.MessageItem
import com.eltavo.app.adapters.NotificationErrorActionItem
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.adapters.ProfileActionItem
import com.eltavo.app.adapters.ProfileNoTitleAccessoryItem
import com.eltavo.app.databinding.FragmentViewContactinfoBinding
import com.eltavo.app.enums.MenuIds
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberHandler
import com.eltavo.app.modules.settings.fragments.MemberProfileFragment
import com.eltavo.app.utils.AddressUtils
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.UserProfileUtils

class ViewContactInfoFragment : BaseSecureFragment(), MenuProvider {

    companion object {
        /**
         * Attaches an empty Bundle, so arguments is non-null but carries no keys.
         */
        fun newInstance(): ViewContactInfoFragment {
            val fragment = ViewContactInfoFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * The attaching context must implement this. showAddNewNumber and showAddNewEmail, which the
     * click handler calls, are not declared here, so they come through MemberProfileCallback.
     */
    interface ViewContactInfoCallback : MemberProfileFragment.MemberProfileCallback {
        fun onNext()

        fun onSelectPhoneNumber()
    }

    /**
     * Set in onAttach. It stays null when the context does not implement the interface, and then
     * Next and row taps do nothing.
     */
    private var callback: ViewContactInfoCallback? = null
    private lateinit var recyclerView: RecyclerView
    private var siteProfile: SiteProfile? = null
    private var userProfile: UserProfile? = null
    /**
     * Both flags are recomputed on every getRecyclerRows call and read by onClickedNext. They stay
     * false until a list has been built.
     */
    private var noPhoneNumbers: Boolean = false
    private var noEmail: Boolean = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        val binding = FragmentViewContactinfoBinding.inflate(inflater, container, false)

        recyclerView = binding.fragmentOnboardContactinfoRecyclerView
        val layoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = layoutManager

        binding.fragmentOnboardContactinfoMessage.text = getString(R.string.on_boarding_message)

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Both observers are bound to viewLifecycleOwner and both call setupView. A profile that
        // arrives before the other is only stored until its partner appears.
        dataManager.siteProfile.observe(viewLifecycleOwner) { profile ->
            siteProfile = profile
            setupView()
        }

        dataManager.userProfile.observe(viewLifecycleOwner) { profile ->
            userProfile = profile
            setupView()
        }

        // The Next item is offered only while the fragment is at least RESUMED, and the provider
        // is removed along with the view lifecycle.
        activity?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The safe cast leaves callback null instead of throwing when the context is the wrong
        // type.
        callback = context as? ViewContactInfoCallback
    }

    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // The id added here is the one onMenuItemSelected matches.
        val menuItem = menu.add(Menu.NONE, MenuIds.Next.id, 1, resources.getString(R.string.next))
        menuItem?.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
        when (menuItem.itemId) {
            MenuIds.Next.id -> {
                onClickedNext()
                return true
            }
        }

        // Returning false leaves other ids to other menu providers.
        return false
    }

    private fun setupView() {
        // Rows mix data from both profiles, so nothing is built until each has been emitted at
        // least once.
        if (siteProfile == null || userProfile == null) {
            return
        }

        // A new adapter replaces the old one on every emission instead of updating it in place.
        // Without an activity, the rebuild is skipped.
        val rows: ArrayList<DetailBase> = getRecyclerRows()
        activity?.let {
            val adapter = NotificationPreferencesAdapter(rows, it, dataManager, clickListenerHandler)
            recyclerView.adapter = adapter
        }
    }

    /**
     * Builds rows in this order: address header and address, email header, emails, missing-email
     * warning, primary phone header and row, optional disclosure, phone numbers header, numbers,
     * then a warning or an add action. Fixed rows are tagged with strings and per-item rows with
     * their Email or PhoneNumber model, which the click handler depends on.
     */
    private fun getRecyclerRows(): ArrayList<DetailBase> {
        val rows = ArrayList<DetailBase>()

        userProfile?.let { profile ->
            val primaryAddress  = getString(R.string.primary_address)
            rows.add(DetailHeader(primaryAddress))

            profile.primaryAddress?.let {
                if (it.isNotEmpty()) {
                    val str = AddressUtils.addressInfoAsString(it)

                    rows.add(
                        ProfileNoTitleAccessoryItem(
                            str, R.drawable.ic_baseline_chevron_right_24,
                            "kAddress"
                        )
                    )
                }
            }

            val emailAddresses = getString(R.string.emailAddressTitle)
            rows.add(DetailHeader(emailAddresses))
            // The flag depends on the list, not on the rows added. For example, a profile with one
            // Email whose email field is empty gets no email row, but no warning either, and Next
            // is not blocked.
            noEmail = profile.emails.isNullOrEmpty()

            profile.emails?.forEach {
                if (!it.email.isNullOrEmpty()) {
                    rows.add(
                        ProfileNoTitleAccessoryItem(
                            it.email!!, R.drawable.ic_baseline_chevron_right_24, it
                        )
                    )
                }
            }

            if (noEmail) {
                val requiredEmailMessage = getString(R.string.required_add_email)
                rows.add(
                    NotificationErrorActionItem(
                        requiredEmailMessage, false, R.drawable.ic_baseline_chevron_right_24,
                        "kNoEmail"
                    )
                )
            }

            // A phone number with a null displayString still counts, so it clears this flag
            // without producing a row.
            noPhoneNumbers = profile.phoneNumbers.isNullOrEmpty()

            val primaryPhone = getString(R.string.primary_phone_number)
            rows.add(DetailHeader(primaryPhone))
            // When no primary number or display string is available, a fallback row carries the
            // same "kPrimaryPhone" tag, so tapping it opens the same phone options.
            val primaryNumber = UserProfileUtils.primaryPhoneNumber(profile)
            val primaryDisplayString = primaryNumber?.displayString

            if (primaryDisplayString != null) {
                rows.add(
                    ProfileNoTitleAccessoryItem(
                        primaryDisplayString,
                        R.drawable.ic_baseline_chevron_right_24, "kPrimaryPhone"
                    )
                )
            } else {
                val noPhoneMessage = getString(R.string.i_dont_have_phone_number)
                rows.add(
                    ProfileNoTitleAccessoryItem(
                        noPhoneMessage, R.drawable.ic_baseline_chevron_right_24,
                        "kPrimaryPhone"
                    )
                )
            }

            // The disclosure row appears only when the site profile provides one.
            siteProfile?.disclosures?.let {
                it.primaryMobileNumberDisclosure?.let {
                    rows.add(MessageItem(it))
                }
            }

            val phoneNumbersStr = getString(R.string.phone_numbers)
            rows.add(DetailHeader(phoneNumbersStr))

            profile.phoneNumbers?.forEach {
                val displayString = it.displayString
                if (displayString != null) {
                    rows.add(
                        ProfileNoTitleAccessoryItem(
                            displayString, R.drawable.ic_baseline_chevron_right_24, it
                        )
                    )
                }
            }

            // Both branches use the tag "kAddPhone", so a tap on either ends in
            // showAddNewNumber(false).
            if (noPhoneNumbers) {
                val requiredPhoneMessage = getString(R.string.required_add_phone_number)
                rows.add(
                    NotificationErrorActionItem(
                        requiredPhoneMessage, false, R.drawable.ic_baseline_chevron_right_24,
                        "kAddPhone"
                    )
                )
            } else {
                val title = getString(R.string.add_phone_number)
                rows.add(ProfileActionItem(title, "kAddPhone"))
            }
        }

        return rows
    }

    private fun onClickedNext() {
        // If both are missing, the message is the add-phone text, a newline, then the
        // required-email text.
        val errorMessage = StringBuilder()
        if (noPhoneNumbers) {
            errorMessage.append(getString(R.string.add_phone_number) + "\n")
        }

        if (noEmail) {
            errorMessage.append(getString(R.string.required_add_email))
        }

        if (noPhoneNumbers || noEmail) {
            // Returns without calling onNext while either requirement is unmet.
            AlertUtils.showInfoDialog(mContext, getString(R.string.error), errorMessage.toString())
            return
        }

        callback?.onNext()
    }

    /**
     * Tags are compared with ==, which calls equals on the Any-typed tag. String tags therefore
     * match by content, while model tags are caught by the is checks.
     */
    private val clickListenerHandler = object : OnItemClickListener<DetailBase> {
        override fun onItemClick(item: DetailBase) {
            // If no callback is attached, taps are ignored.
            val _callback = callback ?: return

            when (item) {
                is ProfileNoTitleAccessoryItem -> {
                    if (item.tag == "kAddress") {
                        EditPhoneNumberHandler.showAddressUpdateOptions(
                            requireActivity(), _callback, true)
                    } else if (item.tag == "kMailingAddress") {
                        EditPhoneNumberHandler.showAddressUpdateOptions(
                            requireActivity(), _callback, false)
                    } else if (item.tag == "kPrimaryPhone") {
                        // Passes no PhoneNumber and true for the primary row. The per-number
                        // branch below passes the tapped PhoneNumber and false.
                        EditPhoneNumberHandler.showPhoneUpdateOptions(
                            requireActivity(), userProfile!!, null,
                            true, _callback)
                    } else if (item.tag is PhoneNumber) {
                        EditPhoneNumberHandler.showPhoneUpdateOptions(
                            requireActivity(), userProfile!!, item.tag as PhoneNumber,
                            false, _callback)
                    } else if (item.tag is Email) {
                        // The tag is the Email model attached when its row was built.
                        EditPhoneNumberHandler.showEmailUpdateOptions(
                            requireActivity(), _callback, item.tag as Email)
                    }
                }

                is ProfileActionItem -> {
                    // ProfileActionItem tags are checked for String before comparison. Only
                    // "kAddPhone" triggers anything.
                    if (item.tag is String) {
                        val tag = item.tag as String
                        if (tag == "kAddPhone") {
                            _callback.showAddNewNumber(false)
                        }
                    }
                }

                is NotificationErrorActionItem -> {
                    // Error rows map "kAddPhone" to adding a number and "kNoEmail" to adding an
                    // email.
                    if (item.tag == "kAddPhone") {
                        _callback.showAddNewNumber(false)
                    } else if (item.tag == "kNoEmail") {
                        _callback.showAddNewEmail()
                    }
                }
            }
        }
    }
}
