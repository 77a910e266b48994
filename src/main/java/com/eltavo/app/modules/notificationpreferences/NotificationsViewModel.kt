/*
 * Holds the state of a notification preferences screen: the user's emails and primary phone
 * number, notification options, alerts and opt-in messages, all fetched and changed through
 * ServiceCallManager's callback-based calls. Each group has its own BusyIndicator, raised before a
 * request and lowered in every callback that the code overrides. Lists reach observers as
 * LiveData. One-off results and errors go out as SingleLiveEvent, and most failures share one
 * exception stream. start() loads the three lists, swapUserProfile() feeds the contact fields, and
 * the update methods change items that the caller has already toggled.
 */
package com.eltavo.app.modules.notificationpreferences

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.AddAlert
import com.eltavo.app.models.AlertsResponse
import com.eltavo.app.models.Email
import com.eltavo.app.models.NotificationAlert
import com.eltavo.app.models.NotificationOption
import com.eltavo.app.models.NotificationOptionsResponse
import com.eltavo.app.models.OptInMessage
import com.eltavo.app.models.OptInMessageResponse
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.SiteProfile
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UpdateOptInMessageItem
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.BusyIndicator
import com.eltavo.app.utils.SingleLiveEvent
import com.eltavo.app.utils.UserProfileUtils
import com.eltavo.app.viewmodels.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call

/**
 * ServiceCallManager carries every network request, and AnalyticsManager is injected but not
 * called here.
 */
class NotificationsViewModel(
    private val serviceCallManager: ServiceCallManager,
    private val analyticsManager: AnalyticsManager,
) : BaseViewModel() {

    companion object {
        private const val TAG = "NotificationsViewModel"
    }

    /**
     * Set only through swapUserProfile in this class; updatePrimaryNumber reads it for the user id
     * and does nothing while it is null.
     */
    var userProfile: UserProfile? = null

    val phoneNumberIsLoading = BusyIndicator("NotificationsViewModel/phoneNumberIsLoading")

    private val _email = MutableLiveData<List<Email>>()
    val email : LiveData<List<Email>> get() = _email

    private val _primaryPhoneNumber = MutableLiveData<PhoneNumber>()
    val primaryPhoneNumber : LiveData<PhoneNumber> get() = _primaryPhoneNumber

    val notificationIsLoading = BusyIndicator("NotificationsViewModel/notificationIsLoading")

    private val _notificationOptions = MutableLiveData<List<NotificationOption>>()
    val notificationOptions: LiveData<List<NotificationOption>>
        get() = _notificationOptions

    /**
     * Shared sink for failures from the initial fetches, adding or deleting an alert, and changing
     * the primary number, so one observer reports them all.
     */
    private val _notificationException = SingleLiveEvent<Throwable>()
    val notificationException: SingleLiveEvent<Throwable>
        get() = _notificationException

    /**
     * Kept apart from notificationException so the screen can tell a rejected toggle from a failed
     * load.
     */
    private val _updateNotificationOptionError = SingleLiveEvent<Throwable>()
    val updateNotificationOptionError: LiveData<Throwable>
        get() = _updateNotificationOptionError

    val alertsIsLoading = BusyIndicator("NotificationsViewModel/alertsIsLoading")

    private val _alerts = MutableLiveData<List<NotificationAlert>>()
    val alerts: LiveData<List<NotificationAlert>>
        get() = _alerts

    private val _addAlert = SingleLiveEvent<List<NotificationAlert>>()
    val addAlert: SingleLiveEvent<List<NotificationAlert>>
        get() = _addAlert

    private val _updateAlert = SingleLiveEvent<List<NotificationAlert>>()
    val updateAlert: SingleLiveEvent<List<NotificationAlert>>
        get() = _updateAlert

    /**
     * Only updateAlert reports here; add and delete failures go to notificationException instead.
     */
    private val _updateAlertError = SingleLiveEvent<Throwable>()
    val updateAlertError: LiveData<Throwable>
        get() = _updateAlertError

    private val _deleteAlert = SingleLiveEvent<List<NotificationAlert>>()
    val deleteAlert: SingleLiveEvent<List<NotificationAlert>>
        get() = _deleteAlert

    /**
     * Starts false, so an alert form counts as invalid until updateIsValidAlert reports otherwise.
     */
    private val _isValidAlert = MutableLiveData<Boolean>(false)
    val isValidAlert: LiveData<Boolean>
        get() = _isValidAlert

    val optInMessagesIsLoading = BusyIndicator("NotificationsViewModel/optInMessagesIsLoading")

    private val _optInMessages = MutableLiveData<List<OptInMessage>>()
    val optInMessages: LiveData<List<OptInMessage>>
        get() = _optInMessages

    private val _updateOptInMessageError = SingleLiveEvent<Throwable>()
    val updateOptInMessageError: LiveData<Throwable>
        get() = _updateOptInMessageError


    /**
     * The three fetches run one after another in a single coroutine, each switching to
     * Dispatchers.IO; their data comes back through callbacks, not return values.
     */
    fun start() {
        viewModelScope.launch {
            fetchNotificationOptions()
            fetchAlerts()
            fetchOptInMessages()
        }
    }

    /**
     * A null profile posts null to both fields, which clears what observers show. Values are
     * posted, so observers get them on the main thread after this returns.
     */
    fun swapUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
        if (userProfile != null) {
            _email.postValue(userProfile.emails)
            // UserProfileUtils picks the primary number out of the profile; this class does not
            // choose it.
            _primaryPhoneNumber.postValue(UserProfileUtils.primaryPhoneNumber(userProfile))
        } else {
            _email.postValue(null)
            _primaryPhoneNumber.postValue(null)
        }
    }

    /**
     * When userProfile is null, the method returns at once and the callback is never called. Each
     * of the three callback branches lowers phoneNumberIsLoading once, so the indicator stays
     * balanced whatever the outcome.
     */
    fun updatePrimaryNumber(phoneNumberId: String?, callback: ServiceCallback<UserDetailResponse>?) {
        userProfile?.let {
            phoneNumberIsLoading.increment()
            serviceCallManager.updateUserPrimaryPhoneNumber(it.userId, phoneNumberId, object: ServiceCallback<UserDetailResponse> {
                override fun onResponse(call: Call<UserDetailResponse>, response: UserDetailResponse) {
                    phoneNumberIsLoading.decrement()
                    // Only a response that carries a full profile replaces the local one;
                    // otherwise the email and phone fields keep their old values.
                    response.userDetail?.userProfile?.let { updatedUserProfile ->
                        swapUserProfile(updatedUserProfile)
                    }
                    // The caller's callback runs after the local profile has been updated, so it
                    // already sees the new primary number.
                    callback?.onResponse(call, response)
                }

                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    phoneNumberIsLoading.decrement()
                    _notificationException.value = t
                    callback?.onFailure(call, t)
                }

                // A step-up challenge is passed on to the caller without touching local state or
                // raising an error.
                override fun onChallenge(call: Call<UserDetailResponse>, stepUpData: StepUpData) {
                    phoneNumberIsLoading.decrement()
                    callback?.onChallenge(call, stepUpData)
                }
            })
        }
    }

    /////////////////////////
    // region Notifications
    /////////////////////////
    private suspend fun fetchNotificationOptions() = withContext(Dispatchers.IO) {
        notificationIsLoading.increment()
        // The call result is posted from the callback; a missing options payload posts null, which
        // clears the list.
        serviceCallManager.allNotificationOptions(object: ServiceCallback<NotificationOptionsResponse> {
            override fun onResponse(call: Call<NotificationOptionsResponse>, response: NotificationOptionsResponse) {
                notificationIsLoading.decrement()
                _notificationOptions.postValue(response.notificationOptionsData?.notificationOptions)
            }

            override fun onFailure(call: Call<NotificationOptionsResponse>, t: Throwable) {
                notificationIsLoading.decrement()
                _notificationException.value = t
            }
        })
    }

    /**
     * Assumes the caller has already flipped notificationOption.on, and only that new value is
     * sent. On success nothing is re-posted, because the shared object already holds the new
     * state.
     */
    fun updateNotificationOption(notificationOption: NotificationOption) {
        viewModelScope.launch {
            notificationIsLoading.increment()
            val updateOption = UpdateOptInMessageItem(notificationOption.on)
            serviceCallManager.updateNotificationOption(notificationOption.id, updateOption, object: ServiceCallback<NotificationOptionsResponse>{
                override fun onResponse(call: Call<NotificationOptionsResponse>, response: NotificationOptionsResponse) {
                    notificationIsLoading.decrement()
                }

                override fun onFailure(call: Call<NotificationOptionsResponse>, t: Throwable) {
                    notificationIsLoading.decrement()
                    // Revert the local toggle since the server rejected it
                    notificationOption.on = !notificationOption.on
                    _updateNotificationOptionError.value = t
                }
            })
        }
    }

    /**
     * Reloads only the notification options and leaves alerts and opt-in messages as they are.
     */
    fun refetchNotifications() {
        viewModelScope.launch {
            fetchNotificationOptions()
        }
    }

    /**
     * Needs both a non-blank mobileNumberId and an option with id "text" that is on. Before the
     * options have loaded, value is null and the result is false.
     */
    fun isTextAllowed(userProfile: UserProfile): Boolean {
        val textNotificationOption = notificationOptions.value?.firstOrNull { it.id == "text" }
        return !userProfile.mobileNumberId.isNullOrBlank() && (textNotificationOption?.on ?: false)
    }
    // endregion

    fun doesEmailDeliveryExist(siteProfile: SiteProfile, alertType: Int): Boolean {
        // These three wrappers differ only in the delivery method name passed to
        // doesDeliveryMethodExist.
        return doesDeliveryMethodExist(siteProfile, alertType,"email")
    }
    fun doesTextDeliveryExist(siteProfile: SiteProfile, alertType: Int): Boolean {
        return doesDeliveryMethodExist(siteProfile, alertType,"text")
    }

    fun doesPushDeliveryExist(siteProfile: SiteProfile, alertType: Int): Boolean {
        return doesDeliveryMethodExist(siteProfile, alertType,"push")
    }

    // Only the first config matching the alert type is checked
    private fun doesDeliveryMethodExist(siteProfile: SiteProfile, alertType: Int, type: String): Boolean {
        // Any null along the chain gives false. For example, if the first config of type 2 lists
        // ["email","push"], doesTextDeliveryExist(profile, 2) returns false and
        // doesPushDeliveryExist returns true.
        return siteProfile.alertConfigs
                ?.filter { alertConfig -> alertConfig.type == alertType }
                ?.firstOrNull()
                ?.deliveryMethods
                ?.contains(type) ?: false
    }

    /////////////////////////
    // region Alerts
    /////////////////////////
    private suspend fun fetchAlerts() = withContext(Dispatchers.IO) {
        alertsIsLoading.increment()
        // Same pattern as the options fetch: success posts the alert list, or null if the payload
        // is missing.
        serviceCallManager.allAlerts(object : ServiceCallback<AlertsResponse> {
            override fun onResponse(call: Call<AlertsResponse>, response: AlertsResponse) {
                alertsIsLoading.decrement()
                _alerts.postValue(response.alertData?.alerts)
            }

            override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                alertsIsLoading.decrement()
                _notificationException.value = t
            }

        })
    }

    /**
     * On success the returned list updates the alerts LiveData and also fires the one-shot
     * addAlert event with the same list, so a form can close once the add has gone through.
     */
    fun addAlert(addAlert: AddAlert) {
        viewModelScope.launch {
            alertsIsLoading.increment()
            serviceCallManager.addAlert(addAlert, object : ServiceCallback<AlertsResponse> {
                override fun onResponse(call: Call<AlertsResponse>, response: AlertsResponse) {
                    alertsIsLoading.decrement()
                    _alerts.postValue(response.alertData?.alerts)
                    _addAlert.value = response.alertData?.alerts
                }

                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    alertsIsLoading.decrement()
                    _notificationException.value = t
                }
            })
        }
    }

    /**
     * Works like addAlert, but both values are posted rather than set. Its failure goes to
     * updateAlertError, not the shared exception stream.
     */
    fun updateAlert(alertId: String, addAlert: AddAlert) {
        viewModelScope.launch {
            alertsIsLoading.increment()
            serviceCallManager.updateAlert(alertId, addAlert, object : ServiceCallback<AlertsResponse> {
                override fun onResponse(call: Call<AlertsResponse>, response: AlertsResponse) {
                    alertsIsLoading.decrement()
                    _alerts.postValue(response.alertData?.alerts)
                    _updateAlert.postValue(response.alertData?.alerts)
                }

                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    alertsIsLoading.decrement()
                    _updateAlertError.postValue(t)
                }
            })
        }
    }

    /**
     * The server's list after the delete replaces the local alerts, and the same list fires the
     * deleteAlert event.
     */
    fun deleteAlert(alertId: String) {
        viewModelScope.launch {
            alertsIsLoading.increment()
            serviceCallManager.deleteAlert(alertId, object : ServiceCallback<AlertsResponse> {
                override fun onResponse(call: Call<AlertsResponse>, response: AlertsResponse) {
                    alertsIsLoading.decrement()
                    _alerts.postValue(response.alertData?.alerts)
                    _deleteAlert.value = response.alertData?.alerts
                }

                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    alertsIsLoading.decrement()
                    _notificationException.value = t
                }
            })
        }
    }

    /**
     * Posted, so a call from any thread is safe, but observers see the new validity only on a
     * later main-thread pass.
     */
    fun updateIsValidAlert(isValid: Boolean) {
        _isValidAlert.postValue(isValid)
    }
    // endregion

    /////////////////////////
    // region OptInMessages
    /////////////////////////
    private suspend fun fetchOptInMessages() = withContext(Dispatchers.IO) {
        optInMessagesIsLoading.increment()
        // The list comes already sorted from sortedOptInMessages, so observers get it in that
        // order.
        serviceCallManager.allOptInMessages(object : ServiceCallback<OptInMessageResponse> {
            override fun onResponse(call: Call<OptInMessageResponse>, response: OptInMessageResponse) {
                optInMessagesIsLoading.decrement()
                _optInMessages.postValue(response.optInMessageData?.sortedOptInMessages)
            }

            override fun onFailure(call: Call<OptInMessageResponse>, t: Throwable) {
                optInMessagesIsLoading.decrement()
                _notificationException.value = t
            }
        })
    }

    /**
     * Like updateNotificationOption, this sends the id and the current on value, which the caller
     * has already toggled. Success leaves optInMessages unchanged, and failure flips the flag back
     * and reports through updateOptInMessageError.
     */
    fun updateOptInMessage(optInMessage: OptInMessage) {
        viewModelScope.launch {
            optInMessagesIsLoading.increment()
            serviceCallManager.updateOptInMessage(optInMessage.id, optInMessage.on, object: ServiceCallback<OptInMessageResponse> {
                override fun onResponse(call: Call<OptInMessageResponse>, response: OptInMessageResponse) {
                    optInMessagesIsLoading.decrement()
                }

                override fun onFailure(call: Call<OptInMessageResponse>, t: Throwable) {
                    optInMessagesIsLoading.decrement()
                    // Revert the local toggle since the server rejected it
                    optInMessage.on = !optInMessage.on
                    _updateOptInMessageError.value = t
                }
            })
        }
    }
    // endregion
}
