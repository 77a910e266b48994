/*
 * Holds a user profile supplied by the caller, builds address and phone-number lists from it, and
 * sends primary-number and general user updates through ServiceCallManager. setUserProfile must be
 * called first, because both update methods return without a request or a callback while the
 * profile is null. Loading is shown two ways: a counter for primary-number updates, so overlapping
 * requests keep it above zero until the last one ends, and a plain boolean for updateUser. Each
 * update raises its indicator before the request and lowers it in whichever callback runs.
 */
package com.eltavo.app.modules.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Address
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserProfile
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.viewmodels.BaseViewModel
import kotlinx.coroutines.launch
import retrofit2.Call

class MemberProfileViewModel : BaseViewModel() {

    companion object {
        private val TAG: String = "ProfilePreferencesViewModel"
    }

    private var userProfile: UserProfile? = null

    /**
     * Number of primary-number requests in flight, 0 when none; two overlapping calls post 1, 2,
     * 1, 0.
     */
    val phoneNumberIsLoading : LiveData<Int> get() = _phoneNumberIsLoading
    private val _phoneNumberIsLoading : MutableLiveData<Int> = MutableLiveData(0)
    private var phoneNumberLoadingCount = 0

    /**
     * Locking on the LiveData keeps increments from callbacks on different threads from being
     * lost, and postValue lets this run off the main thread.
     */
    private fun changePhoneNumberLoading(delta: Int) {
        synchronized(_phoneNumberIsLoading) {
            phoneNumberLoadingCount += delta
            _phoneNumberIsLoading.postValue(phoneNumberLoadingCount)
        }
    }

    val isLoading : LiveData<Boolean> get() = _isLoading
    private val _isLoading : MutableLiveData<Boolean> = MutableLiveData(false)

    private lateinit var serviceCallManager: ServiceCallManager

    init {
        serviceCallManager = ServiceCallManager.getInstance(DataManager.instance)
    }

    private var analyticsManager = AnalyticsManager.instance

    fun start() {
        viewModelScope.launch {
        }
    }

    fun setUserProfile(userProfile: UserProfile?) {
        this.userProfile = userProfile
    }

    /**
     * Primary address comes first, then mailing, and the isPrimary flag is written onto the
     * profile's own objects; the list is empty when there is no profile or both addresses are
     * null.
     */
    fun addresses(): List<Address> {

        val addresses = ArrayList<Address>()

        userProfile?.primaryAddress?.let{ it.isPrimary = true; addresses.add(it) }
        userProfile?.mailingAddress?.let{ it.isPrimary = false; addresses.add(it)  }

        return addresses

    }

    /**
     * Copies into a new list, so callers get an empty list rather than null when the profile or
     * its numbers are missing.
     */
    fun phoneNumbers(): List<PhoneNumber> {

        val phoneNumbers = ArrayList<PhoneNumber>()

        userProfile?.phoneNumbers?.let { phoneNumbers.addAll(it) }

        return phoneNumbers

    }

    fun updatePrimaryNumber(phoneNumberId: String?, callback: ServiceCallback<UserDetailResponse>?) {

        if (userProfile == null) { return }

        // Raised once here and lowered once in exactly one of the three callbacks below, keeping
        // the counter balanced.
        changePhoneNumberLoading(1)

        serviceCallManager.updateUserPrimaryPhoneNumber(
            userProfile!!.userId,
            phoneNumberId,
            object : ServiceCallback<UserDetailResponse> {

                override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {

                    changePhoneNumberLoading(-1)

                }

                override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                    changePhoneNumberLoading(-1)
                    callback?.onFailure(call, t)
                }

                // The challenge and a failure reach the caller's callback; success just lowers the
                // counter.
                override fun onChallenge(call: Call<UserDetailResponse>?, stepUpData: StepUpData) {
                    changePhoneNumberLoading(-1)
                    callback?.onChallenge(call, stepUpData)
                }

            }

        )

    }

    /**
     * The map's fields are passed to the service as given; completeCallBack hears only success or
     * failure, never a challenge.
     */
    fun updateUser(map: Map<String, Any>, completeCallBack: MemberProfileActivity.OnCompleteCallBack? = null ) {

        if (userProfile == null) { return }

        _isLoading.postValue(true)

        serviceCallManager.updateUser(
            userProfile!!.userId,
            map,
            object : ServiceCallback<UserDetailResponse> {

                override fun onChallenge(call: Call<UserDetailResponse>?, data: StepUpData) {
                    _isLoading.postValue(false)
                    // Clears loading, then falls back to the ServiceCallback default for the
                    // challenge.
                    super.onChallenge(call, data)
                }

                override fun onResponse(call: Call<UserDetailResponse>?, response: UserDetailResponse) {
                    _isLoading.postValue(false)
                    completeCallBack?.onCompleteSuccessful()
                }

                override fun onFailure(call: Call<UserDetailResponse>?, t: Throwable) {
                    _isLoading.postValue(false)
                    completeCallBack?.onCompleteFailed()
                }

            }

        )
    }

}
