/*
 * Hosts the member profile screen in a single placeholder container and swaps in edit screens for
 * email, address, phone numbers, amounts and name-value choices as fragments on the back stack.
 * The profile fragment's requests come in through profileCallback, and the edit screens report
 * back through the callback interfaces this class implements. The activity keeps four pieces of
 * state between those steps: the cached user profile, the pending chooser and amount listeners,
 * and the flag that makes a newly added number primary. Phone updates and deletes call the
 * services from here, with step-up authentication when the server asks for it.
 */
package com.eltavo.app.modules.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityPlaceholderBinding
import com.eltavo.app.enums.Mode
import com.eltavo.app.enums.NameValuePairType
import com.eltavo.app.fragments.ChooseNameValuePairFragment
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.modules.settings.fragments.EditAddressFragment
import com.eltavo.app.modules.settings.fragments.EditAmountCallback
import com.eltavo.app.modules.settings.fragments.EditAmountFragment
import com.eltavo.app.modules.settings.fragments.EditEmailCallback
import com.eltavo.app.modules.settings.fragments.EditEmailFragment
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberCallback
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberFragment
import com.eltavo.app.modules.settings.fragments.MemberProfileFragment
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.NameValuePair
import com.eltavo.app.utils.UserProfileUtils
import retrofit2.Call

class MemberProfileActivity : BaseSecureActivity(), EditAmountCallback, EditEmailCallback,
    EditPhoneNumberCallback, ChooseNameValuePairFragment.ChooseNameValuePairCallback {

    interface OnCompleteCallBack {
        fun onCompleteSuccessful()
        fun onCompleteFailed()
    }

    /**
     * Cached from the data manager's profile observer; while it is still null, showEditAddress
     * does nothing and a deleted number is never checked against the primary number.
     */
    private var userProfile: UserProfile? = null

    companion object {
        fun intentWithBundle(context: Context): Intent {
            val intent = Intent(context, MemberProfileActivity::class.java)
            return intent
        }

        private const val TAG = "ProfilePreferencesActivity"
    }

    private val memberProfileViewModel: MemberProfileViewModel by viewModels { MemberProfileViewModelFactory() }

    private lateinit var memberProfileFragment: MemberProfileFragment

    private lateinit var binding: ActivityPlaceholderBinding

    /**
     * Set just before the chooser or amount screen is shown, and read when that screen reports a
     * value; they keep pointing at the last listener after it has been used.
     */
    private var nvpCallback: OnItemClickListener<NameValuePair>? = null
    private var amtCallback: OnItemClickListener<Double>? = null

    // When set, the next saved phone number is made the primary number
    private var shouldAddAsPrimary = false

    /**
     * Given to every address editor so that its value pickers use the shared chooser routing and
     * so that saving returns to the previous screen.
     */
    private val editAddressHandler = object : EditAddressFragment.CallBack {
        override fun onShowNameValuePair(
            nameValueFragment: ChooseNameValuePairFragment,
            callBack: OnItemClickListener<NameValuePair>
        ) {
            nvpCallback = callBack
            addFragment(nameValueFragment)
        }

        override fun onUpdatedAddress() {

            supportFragmentManager.popBackStack()

        }
    }

    /**
     * Routes the profile screen's requests to this activity: the edit and select requests open a
     * screen through addFragment, while the primary-number update and the delete go straight to
     * the services.
     */
    val profileCallback = object : MemberProfileFragment.MemberProfileCallback {
        override fun showEditEmail(email: Email) {
            this@MemberProfileActivity.showEditEmail(email)
        }

        override fun showEditAddress(isPrimaryAddress: Boolean) {
            this@MemberProfileActivity.showEditAddress(isPrimaryAddress)
        }

        override fun showAddNewNumber(primaryClicked: Boolean) {
            showAddPhoneNumber(primaryClicked)
        }

        override fun showEditNumber(phoneNumber: PhoneNumber) {
            showEditPhoneNumber(phoneNumber)
        }

        override fun selectPhoneNumber() {
            showSelectPhoneNumber()
        }

        override fun updatePrimaryPhoneNumber(phoneNumber: String?) {
            this@MemberProfileActivity.updatePrimaryPhoneNumber(phoneNumber)
        }

        override fun deletePhoneNumber(phoneNumber: PhoneNumber) {
            this@MemberProfileActivity.deletePhoneNumber(phoneNumber)
        }

        override fun onShowNameValuePair(
            nameValueFragment: ChooseNameValuePairFragment,
            callBack: OnItemClickListener<NameValuePair>
        ) {
            nvpCallback = callBack
            addFragment(nameValueFragment)
        }

        // Stores the listener before the screen is shown, so that amountEntered can forward the
        // value that screen reports.
        override fun showAmountFragment(
            amountFragment: EditAmountFragment,
            amountFragmentCallBack: OnItemClickListener<Double>
        ) {
            amtCallback = amountFragmentCallBack
            addFragment(amountFragment)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityPlaceholderBinding.inflate(layoutInflater)

        setContentView(binding.root)
        setupToolbar(true)

        val title = getString(R.string.member_profile)
        setToolbarTitle(title)
        memberProfileViewModel.start()
        // After recreation the fragment manager restores the existing fragments, so adding the
        // profile fragment again would put a second copy on top.
        if (savedInstanceState == null) {
            memberProfileFragment = MemberProfileFragment.newInstance()
            supportFragmentManager.beginTransaction()
                .replace(R.id.placeholder, memberProfileFragment)
                .commit()
        }

        checkSession()

        // Shows the blocking progress indicator while the view model reports loading, and hides it
        // otherwise.
        memberProfileViewModel.isLoading.observe(this) {
            if (it) {
                startBlockRefreshing()
            } else {
                stopBlockRefreshing()
            }
        }
        // Keeps the local copy and the view model in step with each new profile the data manager
        // publishes.
        dataManager.userProfile.observe(this) {
            userProfile = it
            memberProfileViewModel.setUserProfile(it)
        }
        toolbar()?.apply {
            setNavigationOnClickListener {
                // Back from an edit screen returns to the previous screen; on the profile screen
                // itself, or with an empty back stack, the activity finishes as cancelled.
                if (supportFragmentManager.backStackEntryCount >= 1 && getCurrentFragment() !is MemberProfileFragment) {
                    supportFragmentManager.popBackStack()
                } else {
                    finishWithResult(Activity.RESULT_CANCELED)
                }
            }
        }
    }


    private fun showSelectPhoneNumber() {
        val chooseNames = ChooseNameValuePairFragment.newInstance(
            NameValuePairType.PhoneNumbers,
            getString(R.string.select_your_mobile_number),
            getString(R.string.member_profile)
        )
        this.addFragment(chooseNames)
    }

    private fun showEditPhoneNumber(phoneNumber: PhoneNumber) {
        addFragment(EditPhoneNumberFragment.newInstance(phoneNumber, Mode.Edit))
    }

    private fun updatePrimaryPhoneNumber(phoneNumber: String?) {

        // Passing null as the number is how a deleted primary number is cleared (see
        // onDeletedNumber).
        memberProfileViewModel.updatePrimaryNumber(phoneNumber, object : ServiceCallback<UserDetailResponse> {
            // When the server demands step-up authentication, the update is finished from the JSON
            // returned by that flow rather than by this callback's onResponse.
            override fun onChallenge(call: Call<UserDetailResponse>?, stepUpData: StepUpData) {
                doStepUpAuth(stepUpData, object : StepUpAuthResultHandler {
                    override fun handleStepUpResult(json: String) {
                        // If the JSON cannot be parsed into a response, the let block is skipped
                        // and nothing further happens.
                        serviceCallManager.parseJsonToObject(json, UserDetailResponse::class.java)?.let {
                            serviceCallManager.handleResponseUpdateUser(
                                "NotificationAlertsActivity",
                                null, it, object : ServiceCallback<UserDetailResponse> {
                                    override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                                        handleBasicException(t)
                                    }

                                    override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                                    }
                                })
                        }
                    }
                })
            }

            override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                handleBasicException(t)
            }

            override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
            }
        })
    }

    private fun deletePhoneNumber(phoneNumber: PhoneNumber) {
        // A number without a server id cannot be deleted, so the method returns before showing any
        // progress or sending a request.
        val phoneId = phoneNumber.phoneId ?: return
        // Each outcome of the request hides the indicator again, so that it never stays on screen
        // after a failure.
        startBlockRefreshing()
        serviceCallManager.deletePhoneNumber(phoneId, object : ServiceCallback<UserDetailResponse> {
            override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                stopBlockRefreshing()
                // Reuses the edit-screen completion path so that deleting from the profile list
                // also clears the primary number when needed.
                onDeletedNumber(Mode.Edit, phoneNumber)
            }

            override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                stopBlockRefreshing()
                handleBasicException(t)
            }
        })
    }

    /**
     * The flag is read later, by onUpdatedNumber, once the add screen reports a save.
     */
    private fun showAddPhoneNumber(addAsPrimary: Boolean = false) {
        shouldAddAsPrimary = addAsPrimary
        addFragment(EditPhoneNumberFragment.newInstance(null, Mode.Add))
    }

    private fun showEditEmail(email: Email) {
        val editEmailFragment = EditEmailFragment.newInstance(email, Mode.Edit)
        addFragment(editEmailFragment)
    }

    private fun showEditAddress(isPrimaryAddress: Boolean) {
        userProfile?.apply {
            // The flag picks which of the profile's two addresses is edited: true edits
            // primaryAddress and false edits mailingAddress.
            val address = if (isPrimaryAddress) {
                primaryAddress
            } else {
                mailingAddress
            }
            val editAddressFragment =
                EditAddressFragment.newInstance(userId, address, isPrimaryAddress)
            editAddressFragment.callBack = editAddressHandler
            addFragment(editAddressFragment)
        }
    }

    private fun addFragment(fragment: Fragment) {
        // Only BaseSecureFragment instances are shown, because their fragmentTag names both the
        // fragment and its back stack entry; any other fragment is silently ignored. Replace
        // rather than add means that popping the entry brings back the screen underneath.
        if (fragment is BaseSecureFragment) {
            supportFragmentManager.beginTransaction().replace(R.id.placeholder, fragment, fragment.fragmentTag)
                .addToBackStack(fragment.fragmentTag)
                .commit()
        }
    }

    override fun onNameValueSelected(type: NameValuePairType, item: NameValuePair) {
        when (type) {
            // Phone number choices come from showSelectPhoneNumber, which registers no listener,
            // so the chosen value is applied here directly as the new primary number.
            NameValuePairType.PhoneNumbers -> run {
                supportFragmentManager.popBackStack()
                updatePrimaryPhoneNumber(item.value)
            }
            else -> {
                // Other choice types close the chooser and hand the item to whichever screen
                // registered nvpCallback.
                supportFragmentManager.popBackStack()
                nvpCallback?.onItemClick(item)
            }
        }
    }

    /**
     * Unlike the other results, the amount screen is not popped here.
     */
    override fun amountEntered(amount: Double) {
        amtCallback?.onItemClick(amount)
    }

    override fun onUpdatedEmail() {
        supportFragmentManager.popBackStack()
    }

    override fun onUpdatedNumber(mode: Mode, phoneNumberId: String?) {
        supportFragmentManager.popBackStack()
        // The flag is cleared before the update so that a later save does not promote another
        // number. For example, with primaryClicked true, saving returns onUpdatedNumber(Add,
        // "id7"), which pops the screen, resets the flag and sets "id7" as primary.
        if (shouldAddAsPrimary) {
            shouldAddAsPrimary = false
            updatePrimaryPhoneNumber(phoneNumberId)
        }
    }

    override fun onDeletedNumber(mode: Mode, phoneNumber: PhoneNumber?) {
        supportFragmentManager.popBackStack()
        userProfile?.let {
            // Kotlin's nullable equals treats two nulls as equal, so a missing primary number also
            // matches a deleted entry that has no number. Otherwise, deleting "A" while "A" is
            // primary clears the primary number, and deleting "B" leaves it unchanged.
            if (UserProfileUtils.primaryPhoneNumber(it)?.number.equals(phoneNumber?.number)) {
                updatePrimaryPhoneNumber(null)
            }
        }

    }

}
