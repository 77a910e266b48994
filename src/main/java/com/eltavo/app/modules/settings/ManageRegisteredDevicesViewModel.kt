/*
 * Holds the device list and a busy flag for a screen, and fetches and deregisters devices through
 * the injected ServiceCallManager. Each request sets the busy flag to true, and its callback
 * clears it again on response or failure. Observers read both values only through read-only
 * LiveData getters. A successful fetch stores the devices with the most recent lastSeen first. A
 * successful deregistration removes the matching registrationId from the current list, so a
 * fetched list must already be stored before deregisterPhone gets a response.
 */
package com.eltavo.app.modules.settings

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.Device
import com.eltavo.app.models.DevicesResponse
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.StepUpData
import com.eltavo.app.restservices.ServiceCallback

import retrofit2.Call

/**
 * We also need to abstract the LiveData from the Activity
 * Thus it is private here and exposed through a getter
 * This prevents the Activity from modifying the data directly
 */
class ManageRegisteredDevicesViewModel(private val serviceCallManager: ServiceCallManager): ViewModel()  {

    val devices: LiveData<List<Device>>
        get() {
            return _devices
        }
    private val _devices = MutableLiveData<List<Device>>()

    val isBusy: LiveData<Boolean>
        get() {
            return _isBusy
        }
    private val _isBusy = MutableLiveData(false)

    /**
     * Update the model - the new device list is posted to all observers,
     * so it can be called from any thread.
     */
    fun updateModel(deviceList: List<Device>) {
        _devices.postValue(deviceList)
    }

    fun fetchDevices() {
        _isBusy.postValue(true)
        serviceCallManager.findDevices(object : ServiceCallback<DevicesResponse> {

            // Passes step-up challenges to the default ServiceCallback handling and leaves the
            // busy flag set.
            override fun onChallenge(call: Call<DevicesResponse>?, data: StepUpData?) {
                super.onChallenge(call, data)
            }

            override fun onResponse(call: Call<DevicesResponse>?, response: DevicesResponse) {
                _isBusy.postValue(false)
                // Sorts by lastSeen in descending order: lastSeen values 5, 9 and 2 become 9, 5
                // and 2, so the most recently seen device is listed first.
                val sortedList : List<Device> = response.devices.sortedByDescending {it.lastSeen}
                updateModel(sortedList)
            }

            override fun onFailure(call: Call<DevicesResponse>?, t: Throwable) {
                _isBusy.postValue(false)
            }
        })
    }


    fun deregisterPhone(registrationId: String) {

        _isBusy.postValue(true)

        serviceCallManager.deregisterDevice(registrationId, object : ServiceCallback<OperationStatusResponse> {

            override fun onChallenge(call: Call<OperationStatusResponse>?, data: StepUpData?) {
                super.onChallenge(call, data)
            }

            override fun onResponse(call: Call<OperationStatusResponse>?, response: OperationStatusResponse) {

                _isBusy.postValue(false)

                // postValue sets devices.value only later on the main thread, so a list must
                // already be stored here. The result keeps every device except those with this
                // registrationId, so no new fetch is needed.
                val updatedList : List<Device> = devices.value!!.filter { it.registrationId != registrationId }
                updateModel(updatedList)
            }

            override fun onFailure(call: Call<OperationStatusResponse>?, t: Throwable) {
                _isBusy.postValue(false)
            }
        })
    }
}
