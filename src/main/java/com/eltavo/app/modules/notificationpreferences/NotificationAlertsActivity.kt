/*
 * Runs the notification-preferences flow in one placeholder container. It starts from a summary
 * screen and swaps in alert, alert-type, email, phone-number and pick-list screens as their
 * callbacks report back to this activity. Every pushed screen goes through addFragment, which
 * records a back-stack entry under the fragment's tag, so completion callbacks pop either one
 * entry or everything back to a named tag. The observed user profile is cached and passed to the
 * view model. Primary-number changes go through the view model with
 * updatePrimaryPhoneNumberCallback, which runs step-up authentication when the service answers
 * with a challenge.
 */
package com.eltavo.app.modules.notificationpreferences

import android.app.Activity
import android.os.Bundle
import androidx.activity.viewModels
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityNotificationPreferencesBinding
import com.eltavo.app.enums.AlertType
import com.eltavo.app.enums.Mode
import com.eltavo.app.enums.NameValuePairType
import com.eltavo.app.fragments.ChooseNameValuePairFragment
import com.eltavo.app.fragments.base.BaseSecureFragment
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.managers.ApptentiveEvents
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.models.Email
import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.modules.base.BaseSecureActivity
import com.eltavo.app.modules.base.StepUpAuthResultHandler
import com.eltavo.app.modules.notificationpreferences.fragments.ChooseAlertTypeCallback
import com.eltavo.app.modules.notificationpreferences.fragments.NotificationsAlertCallback
import com.eltavo.app.modules.notificationpreferences.fragments.NotificationsAlertFragment
import com.eltavo.app.modules.notificationpreferences.fragments.NotificationsChooseAlertTypeFragment
import com.eltavo.app.modules.notificationpreferences.fragments.NotificationsSummaryFragment
import com.eltavo.app.modules.settings.fragments.EditEmailCallback
import com.eltavo.app.modules.settings.fragments.EditEmailFragment
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberCallback
import com.eltavo.app.modules.settings.fragments.EditPhoneNumberFragment
import com.eltavo.app.modules.settings.fragments.MemberProfileFragment
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.NameValuePair
import retrofit2.Call

class NotificationAlertsActivity : BaseSecureActivity(),
    NotificationsSummaryFragment.NotificationSummaryCallback,
    ChooseAlertTypeCallback,
    NotificationsAlertCallback,
    ChooseNameValuePairFragment.ChooseNameValuePairCallback, EditEmailCallback, EditPhoneNumberCallback
{

    private lateinit var binding: ActivityNotificationPreferencesBinding

    // Built by the factory on first access, which is the start() call in onCreate.
    private val notificationsViewModel: NotificationsViewModel by viewModels {
        NotificationsViewModelFactory(serviceCallManager, analyticsManager)
    }

    // Latest profile from dataManager, null until the observer first fires; showEditEmail does
    // nothing while it is null.
    private var userProfile: UserProfile? = null

    // Assigned only on a fresh creation, so after recreation from saved state it stays
    // uninitialized; the navigation listener checks isInitialized before comparing.
    private lateinit var notificationsSummaryFragment: NotificationsSummaryFragment

    // Set by onShowNameValuePair and replaced on each call; non-phone selections in
    // onNameValueSelected are dropped by the safe call while it is null.
    private var nvpCallback: OnItemClickListener<NameValuePair>? = null

    companion object {
        const val TAG = "NotificationAlertsActivity"
    }

    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityNotificationPreferencesBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupToolbar(true)
        setToolbarTitle(R.string.notification_preferences)

        notificationsViewModel.start()


        // if this is a fresh creation, add the initial fragment
        if (savedInstanceState == null) {
            // On recreation the fragment manager restores the shown screens itself, so replacing
            // here would discard them.
            notificationsSummaryFragment = NotificationsSummaryFragment.newInstance()
            supportFragmentManager.beginTransaction().apply {
                // No addToBackStack here, so the summary is the base and backStackEntryCount
                // counts only screens pushed by addFragment.
                replace(R.id.activity_notification_preferences_placeholder, notificationsSummaryFragment)
                commit()
            }
        }

        // Each emission refreshes both the cached profile and the view model's copy, for as long
        // as the activity's lifecycle is active.
        dataManager.userProfile.observe(this) {
            userProfile = it
            notificationsViewModel.swapUserProfile(it)
        }

        // With summary plus one pushed alert screen, the count is 1 and the current fragment is
        // not the summary, so one entry is popped; with count 0 the activity finishes cancelled.
        toolbar()?.setNavigationOnClickListener {

            // if there's at least one backstack entry then we must have traversed into
            // a different fragment, pop to clear it off the stack
            // User could also be mid-flow and its not natural to completely remove that
            // flow by manually closing with the nav bar button
            if ((supportFragmentManager.backStackEntryCount >= 1)
                && (!::notificationsSummaryFragment.isInitialized
                        || getCurrentFragment() != notificationsSummaryFragment)
            ) {
                supportFragmentManager.popBackStack()
            } else {
                finishWithResult(Activity.RESULT_CANCELED)
            }
        }
    }

    /*
     * MemberProfileCallback from NotificationSummaryCallback
     */

    val callbackProfile = object : MemberProfileFragment.MemberProfileCallback {
        // Each member forwards a profile action to the activity's matching helper or view-model
        // call, so profile screens opened from the summary share the activity's back stack.
        override fun showEditEmail(email: Email) {
            this@NotificationAlertsActivity.showEditEmail(email)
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
            notificationsViewModel.updatePrimaryNumber(phoneNumber, updatePrimaryPhoneNumberCallback)
        }

        // The listener is kept so that onNameValueSelected can hand a non-phone selection back to
        // whoever opened this picker.
        override fun onShowNameValuePair(nameValueFragment: ChooseNameValuePairFragment, callBack: OnItemClickListener<NameValuePair>) {
            nvpCallback = callBack
            addFragment(nameValueFragment)
        }

        override fun showEditAddress(isPrimaryAddress: Boolean) {
            // nothing here for now
        }

    }

    private fun showEditEmail(email: Email) {
        val profile = userProfile
        if (profile != null) {
            addFragment(EditEmailFragment.newInstance(email, Mode.Edit))
        }
    }

    private fun showSelectPhoneNumber() {
        addFragment(
            ChooseNameValuePairFragment.newInstance(
                NameValuePairType.PhoneNumbers,
                getString(R.string.select_your_mobile_number),
                getString(R.string.phone_numbers)
            )
        )
    }


    private fun showAddPhoneNumber(addAsPrimary: Boolean = false) {
        addFragment(EditPhoneNumberFragment.newInstance(null, Mode.Add))
    }

    private fun showEditPhoneNumber(phoneNumber: PhoneNumber) {
        addFragment(EditPhoneNumberFragment.newInstance(phoneNumber, Mode.Edit))
    }

    // Only BaseSecureFragment instances are shown; anything else is silently ignored. The
    // fragment's tag doubles as the back-stack name that the named popBackStack calls match
    // against.
    fun addFragment(fragment: Fragment) {
        if (fragment is BaseSecureFragment) {
            supportFragmentManager.beginTransaction().apply {
                replace(
                    R.id.activity_notification_preferences_placeholder,
                    fragment,
                    fragment.fragmentTag
                )
                addToBackStack(fragment.fragmentTag)
                commit()
            }
        }
    }

    /*
     * ChooseAlertType Callback
     */

    override fun onSelectedAlertType(alertType: AlertType) {
        // A fresh alert of the chosen type is opened in Add mode. The tag lets onUpdatedAlert and
        // onDeletedAlert pop this screen by name.
        val alert = NotificationAlert(alertType.type)
        val fragment = NotificationsAlertFragment.newInstance(alert, Mode.Add)
        fragment.fragmentTag = "NotificationsAlertFragment"
        addFragment(fragment)
    }

    /*
     * NotificationAlert Callback
     */

    override fun onUpdatedAlert() {
        // INCLUSIVE pops back through the most recent entry with this name, so only the alert
        // screen goes and any alert-type chooser beneath it stays.
        supportFragmentManager.popBackStack(
            "NotificationsAlertFragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun onDeletedAlert() {
        supportFragmentManager.popBackStack(
            "NotificationsAlertFragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
    }

    override fun onAddedNewAlert() {
        // Flow summary → chooser (tag NotificationsChooseAlertTypeFragment) → alert (tag
        // NotificationsAlertFragment): popping inclusively to the chooser removes both entries and
        // returns to the summary.
        supportFragmentManager.popBackStack(
            "NotificationsChooseAlertTypeFragment",
            FragmentManager.POP_BACK_STACK_INCLUSIVE
        )
        ApptentiveManager.setEvent(ApptentiveEvents.AddAlert)
    }

    /*
     * NameValuePair Callback
     */

    override fun onNameValueSelected(type: NameValuePairType, item: NameValuePair) {
        // Phone numbers are handled here by closing the picker and updating the primary number;
        // other types go to the stored listener, and the picker is not popped.
        when (type) {
            NameValuePairType.PhoneNumbers -> {
                supportFragmentManager.popBackStack()
                notificationsViewModel.updatePrimaryNumber(item.value, updatePrimaryPhoneNumberCallback)
            }

            else -> {
                // block refreshing before handing the selection back
                startBlockRefreshing()
                nvpCallback?.onItemClick(item)
            }
        }

    }

    // Success and failure need no handling here. Only a step-up challenge triggers work: the
    // authenticated JSON is parsed and handed to handleResponseUpdateUser.
    private val updatePrimaryPhoneNumberCallback: ServiceCallback<UserDetailResponse> = object: ServiceCallback<UserDetailResponse> {
        override fun onResponse(
            call: Call<UserDetailResponse?>?,
            response: UserDetailResponse
        ) {

        }

        override fun onFailure(call: Call<UserDetailResponse?>?, t: Throwable) {
            // The view model has already posted t to notificationException, which the shown
            // notification fragment reports.
        }

        override fun onChallenge(
            call: Call<UserDetailResponse?>?,
            stepUpData: StepUpData
        ) {
            doStepUpAuth(stepUpData, object : StepUpAuthResultHandler {
                override fun handleStepUpResult(json: String) {
                    // A null parse result ends the flow with no message and no retry.
                    val response = serviceCallManager.parseJsonToObject(json, UserDetailResponse::class.java)
                    if (response != null) {
                        serviceCallManager.handleResponseUpdateUser(
                            TAG,
                            null,
                            response,
                            object : ServiceCallback<UserDetailResponse> {
                                override fun onResponse(
                                    call: Call<UserDetailResponse?>?,
                                    response: UserDetailResponse
                                ) {

                                }

                                override fun onFailure(call: Call<UserDetailResponse?>?, t: Throwable) {
                                    // Errors while applying the authenticated response are
                                    // reported through the activity's basic exception handling.
                                    handleBasicException(t)
                                }
                            })
                    }
                }
            })
        }
    }

    /*
     * NotificationsSummaryFragment Callback
     */

    override fun onClickedAddNewAlert() {
        val fragment = NotificationsChooseAlertTypeFragment.newInstance()
        // This tag is the name onAddedNewAlert pops back to once a new alert is saved.
        fragment.fragmentTag = "NotificationsChooseAlertTypeFragment"
        addFragment(fragment)
    }

    override fun onClickedAlert(alert: NotificationAlert) {
        // Existing alerts open in Edit mode under the same tag as new ones, so update and delete
        // pop them the same way.
        val fragment = NotificationsAlertFragment.newInstance(alert, Mode.Edit)
        fragment.fragmentTag = "NotificationsAlertFragment"
        addFragment(fragment)
    }

    /*
     * Edit Email Callback
     */

    override fun onUpdatedEmail() {
        supportFragmentManager.popBackStack()
        // The cached profile is pushed into the view model again after the editor closes.
        notificationsViewModel.swapUserProfile(userProfile)
    }

    /*
     * Edit Phone Number callback
     */

    override fun onUpdatedNumber(mode: Mode, phoneNumberId: String?) {
        supportFragmentManager.popBackStack()
        // The id reported by the editor is sent as the new primary number in both Add and Edit
        // modes.
        notificationsViewModel.updatePrimaryNumber(phoneNumberId, updatePrimaryPhoneNumberCallback)
    }

    override fun onDeletedNumber(mode: Mode, phoneNumber: PhoneNumber?) {
        // After a deletion, the cached profile is passed to the view model once more.
        supportFragmentManager.popBackStack()
        notificationsViewModel.swapUserProfile(userProfile)
    }
}
