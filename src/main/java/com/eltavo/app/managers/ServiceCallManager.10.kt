package com.eltavo.app.managers

import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AddAlert
import com.eltavo.app.models.AddAlertData
import com.eltavo.app.models.AlertsResponse
import com.eltavo.app.models.DevicesResponse
import com.eltavo.app.models.NotificationOptionsResponse
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.OptInMessageResponse
import com.eltavo.app.models.UpdateOptInMessageItem
import com.eltavo.app.restservices.ServiceCallback
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Wraps the alerts and user-auth Retrofit endpoints. Every call ends in exactly one of four
 * outcomes on the given ServiceCallback: onResponse for a 2xx with a body whose operationStatus
 * succeeded, or onFailure for a transport error, a non-2xx status, an empty body, or a failed
 * operationStatus.
 */
class ServiceCallManager(val serviceClientManager: ServiceClientManager) {

    /**
     * Fetches all notification options. The call is enqueued, so this returns at once and the
     * result arrives only through serviceCallback.
     */
    fun allNotificationOptions(serviceCallback: ServiceCallback<NotificationOptionsResponse>) {
        val serviceName = "allNotificationOptions"

        serviceClientManager.getAlertsAPI().allNotificationOptions()
            .enqueue(object: Callback<NotificationOptionsResponse> {
                // No response was received here, so the session time is not refreshed. The
                // Throwable is passed on unchanged.
                override fun onFailure(call: Call<NotificationOptionsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<NotificationOptionsResponse>, response: Response<NotificationOptionsResponse>) {
                    try {
                        // This runs for every response that arrives, including non-2xx ones, and
                        // before any status check. It never runs when the request fails in
                        // transport.
                        serviceClientManager.updateSessionTime()

                        // Retrofit treats only 2xx codes as successful.
                        if(response.isSuccessful) {
                            val body = response.body()

                            // A 2xx response with no content, such as a 204, gives a null body and
                            // is reported as a parsing error rather than as success.
                            if(body != null) {
                                handleResponseNotificationOptions(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        }
                        else
                        {
                            // The HTTP code is kept in the error so callers can tell server
                            // rejections apart from transport failures.
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch(e : Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Sends the update and expects the full NotificationOptionsResponse back. The reply goes
     * through the same handler as the fetch.
     */
    fun updateNotificationOption(itemId: String, updateOptInMessageItem: UpdateOptInMessageItem,  serviceCallback: ServiceCallback<NotificationOptionsResponse>) {
        val serviceName = "updateNotificationOption"

        serviceClientManager.getAlertsAPI().updateNotificationOption(itemId, updateOptInMessageItem)
            .enqueue(object: Callback<NotificationOptionsResponse> {
                override fun onFailure(call: Call<NotificationOptionsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<NotificationOptionsResponse>, response: Response<NotificationOptionsResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if(response.isSuccessful) {
                            val body = response.body()

                            if(body != null) {
                                handleResponseNotificationOptions(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        }
                        else
                        {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch(e : Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Sets the opt-in state for one message. isIn becomes the whole request body.
     */
    fun updateOptInMessage(messageId: String, isIn: Boolean, serviceCallback: ServiceCallback<OptInMessageResponse>) {
        val serviceName = "updateOptInMessage"

        val updateOptInMessageItem = UpdateOptInMessageItem(isIn)

        serviceClientManager.getAlertsAPI().updateOptInMessage(messageId, updateOptInMessageItem)
            .enqueue(object : Callback<OptInMessageResponse> {
                override fun onFailure(call: Call<OptInMessageResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<OptInMessageResponse>, response: Response<OptInMessageResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val body = response.body()

                            if (body != null) {
                                handleResponseOptInMessage(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch (e: Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Fetches all alerts. Create, update and delete below share its response type and its handler.
     */
    fun allAlerts(serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "allAlerts"

        serviceClientManager.getAlertsAPI().allAlerts()
            .enqueue(object : Callback<AlertsResponse> {
                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<AlertsResponse>, response: Response<AlertsResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val body = response.body()

                            if (body != null) {
                                handleResponseAlerts(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch (e: Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    fun addAlert(alert: AddAlert, serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "addAlert"

        // The alert is sent inside an AddAlertData envelope rather than as a bare AddAlert.
        val payload = AddAlertData(alert)

        serviceClientManager.getAlertsAPI().createAlert(payload)
            .enqueue(object : Callback<AlertsResponse> {
                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<AlertsResponse>, response: Response<AlertsResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val body = response.body()

                            if (body != null) {
                                handleResponseAlerts(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch (e: Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    fun updateAlert(alertId: String, alert: AddAlert, serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "updateAlert"

        // Update uses the same envelope as create, so both send the same payload shape.
        val payload = AddAlertData(alert)

        serviceClientManager.getAlertsAPI().updateAlert(alertId, payload)
            .enqueue(object : Callback<AlertsResponse> {
                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<AlertsResponse>, response: Response<AlertsResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val body = response.body()

                            if (body != null) {
                                handleResponseAlerts(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch (e: Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Even a delete must return an AlertsResponse body. A successful reply without one ends in
     * onFailure with a parsing error.
     */
    fun deleteAlert(alertId: String, serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "deleteAlert"

        serviceClientManager.getAlertsAPI().deleteAlert(alertId)
            .enqueue(object : Callback<AlertsResponse> {
                override fun onFailure(call: Call<AlertsResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<AlertsResponse>, response: Response<AlertsResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                handleResponseAlerts(serviceName, call, body, serviceCallback)
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch (e: Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * This is the second stage of the check, after the HTTP layer has passed. A 2xx reply can
     * still be refused by operationStatus. tag is not used here. call may be null and is passed on
     * to the callback unchanged.
     */
    fun handleResponseOptInMessage(tag: String, call: Call<OptInMessageResponse>?, optInMessageResponse: OptInMessageResponse,
                                     callback: ServiceCallback<OptInMessageResponse>) {
        val operationStatus = optInMessageResponse.operationStatus

        if (operationStatus.isSuccessful) {
            callback.onResponse(call, optInMessageResponse)
        } else {
            // The ServiceException carries the server's own error description, not an HTTP code.
            callback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
        }
    }

    /**
     * Same rule as handleResponseOptInMessage: only a successful operationStatus reaches
     * onResponse, and the body is forwarded as received.
     */
    fun handleResponseAlerts(tag: String, call: Call<AlertsResponse>?, alertsResponse: AlertsResponse,
                                     callback: ServiceCallback<AlertsResponse>) {
        val operationStatus = alertsResponse.operationStatus

        if (operationStatus.isSuccessful) {
            callback.onResponse(call, alertsResponse)
        } else {
            callback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
        }
    }

    /**
     * Same rule for notification options. Both the fetch and the update end here.
     */
    fun handleResponseNotificationOptions(tag: String, call: Call<NotificationOptionsResponse>?, notificationOptionsResponse: NotificationOptionsResponse,
                                    callback: ServiceCallback<NotificationOptionsResponse>) {
        val operationStatus = notificationOptionsResponse.operationStatus

        if (operationStatus.isSuccessful) {
            callback.onResponse(call, notificationOptionsResponse)
        } else {
            callback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
        }
    }

    /**
     * Lists devices through the user-auth API rather than the alerts API. The operationStatus
     * check is done inline here, with the same result as the shared handlers.
     */
    fun findDevices(serviceCallback: ServiceCallback<DevicesResponse>) {
        val serviceName = "findDevices"

        serviceClientManager.getUserAuthAPI().findDevices()
            .enqueue(object: Callback<DevicesResponse> {
                override fun onFailure(call: Call<DevicesResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<DevicesResponse>, response: Response<DevicesResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if(response.isSuccessful) {
                            val body = response.body()

                            if(body != null) {
                                val operationStatus = body.operationStatus

                                // A 2xx reply is not enough on its own. The body's operationStatus
                                // must also report success before onResponse is called.
                                if(operationStatus.isSuccessful) {
                                    val devicesResponse = body

                                    serviceCallback.onResponse(call, devicesResponse)
                                } else {
                                    serviceCallback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
                                }
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch(e : Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Removes the device with deviceId through the user-auth unRegisterDevice endpoint. Success is
     * reported with the OperationStatusResponse body only, with no other data.
     */
    fun deregisterDevice(deviceId: String, serviceCallback: ServiceCallback<OperationStatusResponse>) {
        val serviceName = "deregisterDevice"

        serviceClientManager.getUserAuthAPI().unRegisterDevice(deviceId)
            .enqueue(object: Callback<OperationStatusResponse> {
                override fun onFailure(call: Call<OperationStatusResponse>, t: Throwable) {
                    logException(t, 4, serviceName, "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(call: Call<OperationStatusResponse>, response: Response<OperationStatusResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if(response.isSuccessful) {
                            val body = response.body()

                            if(body != null) {
                                val operationStatus = body.operationStatus

                                // As in findDevices, a 2xx reply whose status failed is turned
                                // into a ServiceException carrying the server's description.
                                if(operationStatus.isSuccessful) {
                                    val deregisterDeviceLocalResponse = body

                                    serviceCallback.onResponse(call, deregisterDeviceLocalResponse)
                                } else {
                                    serviceCallback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
                                }
                            } else {
                                serviceCallback.onFailure(call, getParsingError(serviceName))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), serviceName))
                        }
                    } catch(e : Exception) {
                        logException(e, 6, serviceName, "Exception")
                        serviceCallback.onFailure(call, e)
                    }
                }
            })
    }

}
