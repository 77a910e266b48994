/*
 * Hosts one fragment container where a contact-info screen is the base and edit, add and chooser
 * screens are swapped in on the back stack. The activity observes the user profile from
 * dataManager, keeps the latest value, and shows the contact-info fragment only on a fresh start.
 * Fragment callbacks route back here, and the activity either pushes another fragment or starts a
 * service call through serviceCallManager. Each service call is wrapped in startBlockRefreshing
 * and ended by stopBlockRefreshing in its handler. The shouldAddAsPrimary flag links opening the
 * add-number screen to its later onUpdatedNumber result, and primary-number updates run shortly
 * after the back stack is popped.
 */
package com.eltavo.app.modules.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import androidx.fragment.app.Fragment
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityOnboardContactinfoBinding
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
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.modules.onboarding.fragments.ViewContactInfoFragment
import com.eltavo.app.modules.settings.fragments.EditAddressFragment
import com.eltavo.app.modules.settings.fragments.EditEmailCallback
import com.eltavo.app.modules.settings.fragments.EditEmailFragment
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberCallback
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberFragment
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.NameValuePair
import retrofit2.Call

class UpdateProfileActivity : BaseSecureActivity(),
    ViewContactInfoFragment.ViewContactInfoCallback,
    ChooseNameValuePairFragment.ChooseNameValuePairCallback, EditEmailCallback,
    EditPhoneNumberCallback {

    companion object {
        const val TAG = "UpdateProfileActivity"
        /**
         * Builds a plain Intent with no extras, so everything the screen shows comes from the
         * observed profile.
         */
        fun intentWithBundle(context: Context) = Intent(context, UpdateProfileActivity::class.java)
    }

    private lateinit var binding: ActivityOnboardContactinfoBinding
    /**
     * Stays null until the profile LiveData first emits; editEmail, showAddEmail,
     * updatePrimaryNumber and editAddress do nothing while it is null.
     */
    private var userProfile : UserProfile? = null
    private lateinit var viewContactInfoFragment: ViewContactInfoFragment
    private lateinit var selectPhoneNumberFragment: ChooseNameValuePairFragment
    private lateinit var editPhoneNumberFragment: EditPhoneNumberFragment
    private lateinit var editEmailFragment: EditEmailFragment
    private lateinit var editAddressFragment: EditAddressFragment
    /**
     * Set by whichever screen last opened a name-value chooser, and replaced each time one is
     * opened; onNameValueSelected forwards every selection that is not a phone number to it.
     */
    private var nvpCallback: OnItemClickListener<NameValuePair>? = null
    /**
     * Set when the add-number screen opens, then read and cleared by onUpdatedNumber to decide
     * whether the new number also becomes primary.
     */
    private var shouldAddAsPrimary = false

    /**
     * Handles the final update started by onClickedNext. On success it closes this activity and
     * goes to home. On failure the activity stays open and the error is reported.
     */
    private val updateHandler = object : ServiceCallback<UserProfileResponse> {
        override fun onChallenge(call: Call<UserProfileResponse>?, data: StepUpData) {
            super.onChallenge(call, data)
        }

        override fun onResponse(call: Call<UserProfileResponse>?, response: UserProfileResponse) {
            stopBlockRefreshing()
            finish()
            navigationManager.goToHome(this@UpdateProfileActivity)
        }

        override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }
    }

    /**
     * Used for primary-number changes. Success only ends the blocking state; nothing is reloaded
     * here.
     */
    private val userUpdateHandler = object : ServiceCallback<UserDetailResponse> {
        override fun onChallenge(call: Call<UserDetailResponse>?, data: StepUpData) {
            super.onChallenge(call, data)
        }

        override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
            stopBlockRefreshing()
        }

        override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }
    }

    private val deleteHandler = object : ServiceCallback<UserDetailResponse> {
        override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
            stopBlockRefreshing()
        }

        override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
            stopBlockRefreshing()
            handleBasicException(t)
        }

        // A challenge on delete lifts the block first, then runs step-up auth. The JSON result is
        // parsed as UserDetailResponse and passed to handleResponseUpdateUser.
        override fun onChallenge(call: Call<UserDetailResponse>?, stepUpData: StepUpData) {
            stopBlockRefreshing()
            doStepUpAuth(stepUpData, object : StepUpAuthResultHandler {
                override fun stepUpCanceled() {
                    super.stepUpCanceled()
                }

                override fun handleStepUpResult(json: String) {
                    val results = serviceCallManager.parseJsonToObject(json, UserDetailResponse::class.java)
                    // When parseJsonToObject returns null, the result is dropped and no callback
                    // runs.
                    results?.let {
                        this.let {
                            // The call argument is null because the response arrived through
                            // step-up rather than a Retrofit call. The inner callback acts only on
                            // failure.
                            serviceCallManager.handleResponseUpdateUser(TAG, null, results, object : ServiceCallback<UserDetailResponse> {
                                override fun onChallenge(
                                    call: Call<UserDetailResponse>?,
                                    data: StepUpData
                                ) {
                                    super.onChallenge(call, data)
                                }

                                override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                                    handleBasicException(t)
                                }

                                override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                                }
                            })
                        }
                    }
                }
            })
        }
    }

    /**
     * Lets a chooser opened from the address editor report back through nvpCallback, in the same
     * way as onShowNameValuePair.
     */
    private val editAddressHandler: EditAddressFragment.CallBack = object : EditAddressFragment.CallBack {
        override fun onShowNameValuePair(
            nameValueFragment: ChooseNameValuePairFragment,
            callBack: OnItemClickListener<NameValuePair>,
        ) {
            this@UpdateProfileActivity.nvpCallback = callBack
            this@UpdateProfileActivity.addFragment(fragment = nameValueFragment)
        }

        override fun onUpdatedAddress() {
            // Pops the address editor so the previous screen shows again.
            this@UpdateProfileActivity.supportFragmentManager.popBackStack()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityOnboardContactinfoBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setToolbarTitle(getString(R.string.update_profile))
        // While fragments are on the back stack, this pops one, unless the contact-info fragment
        // is current. With an empty stack it falls back to normal back handling, which can close
        // the activity. After recreation viewContactInfoFragment is not initialized, so any
        // current fragment is popped.
        toolbar()?.setNavigationOnClickListener {
            if( supportFragmentManager.backStackEntryCount > 0){
                if( !::viewContactInfoFragment.isInitialized || getCurrentFragment() !== viewContactInfoFragment){
                    supportFragmentManager.popBackStack()
                }
            } else {
                onBackPressedDispatcher.onBackPressed()
            }
        }

        // The observer runs on every profile emission, but it shows the fragment only once, on a
        // fresh start. After recreation the FragmentManager restores the fragment on its own.
        dataManager.userProfile.observe(this) {
            this.userProfile = it

            // The findFragmentById check stops later profile emissions from replacing a fragment
            // that is already shown.
            if( savedInstanceState == null && supportFragmentManager.findFragmentById(R.id.activity_onboard_contactinfo_placeholder) == null){
                showViewContactInfoFragment()
            }
        }
    }

    ////////////////////////////////////////////
    // Navigation
    ////////////////////////////////////////////

    private fun showViewContactInfoFragment(){
        // This replace is not added to the back stack, so this fragment stays as the base that the
        // other screens pop back to.
        viewContactInfoFragment = ViewContactInfoFragment.newInstance()

        val ft = supportFragmentManager.beginTransaction()
        ft.replace(R.id.activity_onboard_contactinfo_placeholder, viewContactInfoFragment)
            .commit()
    }

    ////////////////////////////////////////////
    // Actions
    ////////////////////////////////////////////

    private fun onClickedNext() {
        startBlockRefreshing()
        // Only the success path in updateHandler finishes the activity, so a failure leaves the
        // user on this screen.
        serviceCallManager.updateFeature("updateprofile", updateHandler)
    }

    private fun updatePrimaryNumber(phoneNumberId: String?) {

        this.userProfile?.let {
            startBlockRefreshing()
            // Sends the profile's userId with the given id, which the delayed path guarantees is
            // non-null.
            serviceCallManager.updateUserPrimaryPhoneNumber(it.userId, phoneNumberId, userUpdateHandler)
        }
    }

    private fun editEmail(email: Email) {
        if (userProfile != null) {
            editEmailFragment = EditEmailFragment.newInstance(email, Mode.Edit)
            addFragment(editEmailFragment)
        }
    }

    private fun showAddEmail() {
        if (userProfile != null) {
            editEmailFragment = EditEmailFragment.newInstance(null, Mode.Add)
            addFragment(editEmailFragment)
        }
    }

    private fun showEditPhoneNumber(phoneNumber: PhoneNumber) {
        editPhoneNumberFragment = EditPhoneNumberFragment.newInstance(phoneNumber, Mode.Edit)
        addFragment(editPhoneNumberFragment)
    }

    // Runs the primary number update shortly after the back stack has been popped
    private fun postDelayedUpdatePrimaryHandler(phoneNumberId: String?){
        // popBackStack is asynchronous, so the 100 ms delay lets the pop queued by the caller run
        // before the update starts. A null id skips the update entirely.
        Handler(mainLooper).postDelayed({
            phoneNumberId?.let {
                updatePrimaryNumber(phoneNumberId)
            }
        }, 100)
    }

    /**
     * Only BaseSecureFragment instances are shown; any other fragment is ignored. fragmentTag
     * serves as both the fragment tag and the back-stack name. Replace combined with
     * addToBackStack means a pop restores the previous screen.
     */
    private fun addFragment(fragment: Fragment) {
        if (fragment is BaseSecureFragment) {
            val fm = supportFragmentManager
            val ft = fm.beginTransaction()
            ft.replace(R.id.activity_onboard_contactinfo_placeholder, fragment, fragment.fragmentTag)
            ft.addToBackStack(fragment.fragmentTag)
            ft.commit()
        }
    }

    private fun showSelectPhoneNumber() {

        selectPhoneNumberFragment = ChooseNameValuePairFragment.newInstance(
            NameValuePairType.PhoneNumbers,
            getString(R.string.select_your_mobile_number),
            getString(R.string.phone_number))
        addFragment(selectPhoneNumberFragment)
    }

    /**
     * The flag is written on every open, so a value left over from an earlier add is overwritten
     * here.
     */
    private fun showAddPhoneNumber(addAsPrimary: Boolean = false) {
        shouldAddAsPrimary = addAsPrimary
        editPhoneNumberFragment = EditPhoneNumberFragment.newInstance(null, Mode.Add)
        addFragment(editPhoneNumberFragment)
    }

    private fun editAddress(isPrimaryAddress: Boolean) {
        userProfile?.let {
            // Passes userId, primaryAddress and isPrimaryAddress. The handler is attached before
            // the fragment is added so its callbacks reach this activity.
            editAddressFragment = EditAddressFragment.newInstance(it.userId, it.primaryAddress, isPrimaryAddress)
            editAddressFragment.callBack = editAddressHandler
            addFragment(editAddressFragment)
        }
    }

    private fun editDeletePhoneNumber(phoneNumber: PhoneNumber){
        // A number with no phoneId is ignored, and no blocking state is started.
        phoneNumber.phoneId?.let {
            startBlockRefreshing()
            serviceCallManager.deletePhoneNumber(it, deleteHandler)
        }
    }

    ///////////////////////////////////////
    // ViewContactInfoCallback
    ///////////////////////////////////////

    override fun onNameValueSelected(type: NameValuePairType, item: NameValuePair) {

        // For a phone selection, the chooser is popped and item.value is used as the phone number
        // id. For example, choosing an item with value "p1" pops the chooser, and 100 ms later
        // updateUserPrimaryPhoneNumber(userId, "p1") runs. Any other type is popped and forwarded
        // to nvpCallback.
        when (type) {
            NameValuePairType.PhoneNumbers -> {
                this.supportFragmentManager.popBackStack()
                postDelayedUpdatePrimaryHandler(item.value)
            }
            else -> {
                supportFragmentManager.popBackStack()
                nvpCallback?.onItemClick(item)
            }
        }
    }

    override fun onShowNameValuePair(
        nameValueFragment: ChooseNameValuePairFragment,
        callBack: OnItemClickListener<NameValuePair>,
    ) {
        // This shares nvpCallback with editAddressHandler, so only the most recent opener receives
        // the selection.
        this.nvpCallback = callBack
        addFragment(nameValueFragment)
    }

    override fun showEditEmail(email: Email) {
        editEmail(email)
    }

    override fun showAddNewEmail() {
        showAddEmail()
    }

    override fun showEditAddress(isPrimaryAddress: Boolean) {
        editAddress(isPrimaryAddress)
    }

    /**
     * primaryClicked becomes shouldAddAsPrimary, which onUpdatedNumber reads later.
     */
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
        updatePrimaryNumber(phoneNumber)
    }

    override fun deletePhoneNumber(phoneNumber: PhoneNumber) {
        editDeletePhoneNumber(phoneNumber)
    }

    override fun onNext() {
        onClickedNext()
    }

    override fun onSelectPhoneNumber() {
        showSelectPhoneNumber()
    }

    ///////////////////////////////////////
    // EditEmailCallback
    ///////////////////////////////////////

    override fun onUpdatedEmail() {
        supportFragmentManager.popBackStack()
    }

    ///////////////////////////////////////
    // EditPhoneNumberCallback
    ///////////////////////////////////////

    override fun onUpdatedNumber(mode: Mode, phoneNumberId: String?) {
        // For example, showAddNewNumber(true) sets the flag. When the add screen then calls
        // onUpdatedNumber(Mode.Add, "n2"), the flag is cleared, the screen is popped, and "n2" is
        // made primary 100 ms later. The mode argument is not checked.
        if(shouldAddAsPrimary){
            shouldAddAsPrimary = false
            postDelayedUpdatePrimaryHandler(phoneNumberId)
        }
        supportFragmentManager.popBackStack()
    }

    /**
     * Neither argument is used; the deleting screen is simply popped.
     */
    override fun onDeletedNumber(mode: Mode, phoneNumber: PhoneNumber?) {
        supportFragmentManager.popBackStack()
    }
}
