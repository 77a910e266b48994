/*
 * Lists the profile's phone numbers, with rows and tap handling supplied by an
 * EditPhoneNumberHandler. onViewCreated sets the title and observes the data manager's profile,
 * storing each value and calling populateData. That call builds a new handler and adapter every
 * time, so the list is replaced on each profile change.
 */
package com.eltavo.app.modules.settings.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.adapters.DetailBase
import com.eltavo.app.adapters.NotificationPreferencesAdapter
import com.eltavo.app.databinding.FragmentEditPhoneNumbersBinding
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseActivity

class EditPhoneNumbersFragment : BaseSecureFragment() {

    companion object {
        private const val TAG = "EditPhoneNumbersFragment"
        fun newInstance(): EditPhoneNumbersFragment {
            val fragment = EditPhoneNumbersFragment()
            fragment.arguments = Bundle()
            return fragment
        }
    }

    /**
     * Host events; populateData passes the current callBack into the handler.
     */
    interface CallBack {
        fun updateView()
        fun onUpdatePhoneNumber(phoneNumber: PhoneNumber)
        fun onAddPhoneNumber()
        fun onDeletedPhoneNumber()
        fun onBackPressed()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var adapter: NotificationPreferencesAdapter
    private lateinit var binding: FragmentEditPhoneNumbersBinding
    /**
     * Stays null until the first emission; populateData does nothing while it is null.
     */
    private var userProfile: UserProfile? = null
    /**
     * Read only inside populateData, so a later assignment reaches the handler after the next
     * rebuild.
     */
    var callBack: CallBack? = null

    // region Override methods

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentEditPhoneNumbersBinding.inflate(inflater, container, false)

        recyclerView = binding.fragmentEditPhoneNumbersRecyclerView
        linearLayoutManager = LinearLayoutManager(activity)
        recyclerView.layoutManager = linearLayoutManager

        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? AppCompatActivity)?.setTitle(R.string.edit_phone_numbers)

        // Bound to the view lifecycle, so emissions stop once the view is destroyed.
        dataManager.userProfile.observe(viewLifecycleOwner, { _userProfile->
            userProfile = _userProfile
            populateData()
        })
    }

    // endregion

    // region Populate data
    fun populateData() {
        // Skips the rebuild when detached or when the host is not a BaseActivity, which the
        // handler's constructor requires. recyclerView is lateinit, so this must run after
        // onCreateView.
        if (activity != null && activity is BaseActivity) {
            val userProfileValue = userProfile
            userProfileValue?.let {
                val data = ArrayList<DetailBase>()
                // A fresh handler captures the current profile and callBack; the adapter reuses
                // its click listener.
                val handler = EditPhoneNumberHandler(activity as BaseActivity, it, callBack, serviceCallManager, analyticsManager)
                data.addAll(handler.phoneNumbers())
                adapter = NotificationPreferencesAdapter(data, mContext, dataManager, handler.onClickListener)
                recyclerView.adapter = adapter
            }
        }
    }

    // endregion
}
