/*
 * Loads the signed-in individual, then that individual's PIN, and can also update a feature on the
 * user profile. loadPin starts the chain: getIndividual posts the individual response, and the
 * switchMap turns each non-empty response into a PIN request through makePinCall. Every request
 * calls startBlockRefreshing before it runs and stopBlockRefreshing on both success and failure.
 * All failures go to one shared error stream. updateFeature is independent of the PIN chain and
 * publishes the returned profile.
 */
package com.eltavo.app.modules.onboarding.postloginpindisplay

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.viewModelScope

import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.managers.SiteServiceCallManager
import com.eltavo.app.models.IndividualResponse
import com.eltavo.app.models.PinResponse
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.utils.SingleLiveEvent
import com.eltavo.app.viewmodels.BaseViewModel

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import retrofit2.Call

class PostLoginPinDisplayViewModel(
    private val siteServiceCallManager: SiteServiceCallManager,
    private val serviceCallManager: ServiceCallManager,
    private val analyticsManager: AnalyticsManager
) : BaseViewModel() {

    /**
     * Each value posted here makes the switchMap call makePinCall again and swap in that call's
     * LiveData as the PIN source.
     */
    private val _individualResponseLiveData: MutableLiveData<IndividualResponse> = MutableLiveData()
    // Requests the PIN once the individual's primary member number is known
    val pinResponseLiveData: LiveData<PinResponse> = Transformations.switchMap(_individualResponseLiveData) { response ->
        if (response.responsePayload != null) {
            makePinCall(response.responsePayload!!.primaryMemberNbr)
        } else {
            // Returning null removes the switchMap's source, so a response without a payload gives
            // the PIN LiveData no new value and raises no error.
            null
        }
    }
    private val _userProfileLiveData = MutableLiveData<UserProfileResponse?>()
    val userProfileLiveData: LiveData<UserProfileResponse?>
        get() = _userProfileLiveData

    /**
     * All three requests post failures here, so an observer cannot tell from the Throwable alone
     * which request failed.
     */
    private val _errorLivedData: SingleLiveEvent<Throwable> = SingleLiveEvent()
    val errorLiveData: LiveData<Throwable>
        get() = _errorLivedData

    fun loadPin() {
        // The only public entry to the PIN flow; the PIN itself arrives through
        // pinResponseLiveData only while that LiveData has an active observer.
        viewModelScope.launch { getIndividual() }
    }

    private suspend fun getIndividual() {
        // postValue is used in the callbacks below because this block runs on the IO dispatcher
        // and may not be on the main thread.
        withContext(Dispatchers.IO) {
            startBlockRefreshing()
            siteServiceCallManager.getIndividual(object : ServiceCallback<IndividualResponse> {
                override fun onResponse(
                    call: Call<IndividualResponse>?,
                    response: IndividualResponse
                ) {
                    stopBlockRefreshing()
                    _individualResponseLiveData.postValue(response)
                }

                override fun onFailure(
                    call: Call<IndividualResponse>?,
                    t: Throwable
                ) {
                    stopBlockRefreshing()
                    _errorLivedData.postValue(t)
                }
            })
        }
    }

    private fun makePinCall(memberNumber: Int): LiveData<PinResponse> {
        // A new LiveData is made for each member number; once a newer individual response arrives,
        // switchMap stops forwarding this one, so a late result for an older number is not passed
        // on.
        val data: MutableLiveData<PinResponse> = MutableLiveData()
        viewModelScope.launch {
            startBlockRefreshing()
            siteServiceCallManager.getPin(memberNumber, object : ServiceCallback<PinResponse> {
                override fun onResponse(
                    call: Call<PinResponse>?,
                    response: PinResponse
                ) {
                    stopBlockRefreshing()
                    data.postValue(response)
                }

                override fun onFailure(
                    call: Call<PinResponse>?,
                    t: Throwable
                ) {
                    stopBlockRefreshing()
                    _errorLivedData.postValue(t)
                }
            })
        }
        return data
    }

    /**
     * Profile updates go through serviceCallManager, not siteServiceCallManager, and their result
     * goes to userProfileLiveData rather than the PIN stream.
     */
    fun updateFeature(featureId: String) {
        viewModelScope.launch {
            startBlockRefreshing()
            serviceCallManager.updateFeature(featureId, object : ServiceCallback<UserProfileResponse> {
                override fun onResponse(
                    call: Call<UserProfileResponse>?,
                    response: UserProfileResponse
                ) {
                    stopBlockRefreshing()
                    _userProfileLiveData.postValue(response)
                }

                override fun onFailure(call: Call<UserProfileResponse>?, t: Throwable) {
                    stopBlockRefreshing()
                    _errorLivedData.postValue(t)
                }
            })
        }
    }

    companion object {
        private const val TAG = "PostLoginPinDisplayViewModel"
    }
}
