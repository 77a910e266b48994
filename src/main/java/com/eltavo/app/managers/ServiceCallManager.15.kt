package com.eltavo.app.managers

import android.util.Log
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.AdobeOfferResponse
import com.eltavo.app.models.CheckDepositAccountsResponse
import com.eltavo.app.models.DeliverDateData
import com.eltavo.app.models.LocationResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.MemberReferralResponse
import com.eltavo.app.models.PaymentLimitsResponse
import com.eltavo.app.models.PromotionResponse
import com.eltavo.app.models.ShortcutsProfileResponse
import com.eltavo.app.models.UpdateShortcutsRequest
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

// Remote service calls: each one enqueues a request and forwards the outcome to a
// caller-supplied callback.
class ServiceCallManager private constructor(
    val serviceClientManager: ServiceClientManager,
    private val dataManager: DataManager,
    private val config: Config) {

    /* Variables */
    companion object {
        private var sharedInstance: ServiceCallManager? = null

        /**
         * getInstance is synchronized so that two threads racing on first use cannot build two
         * instances. Only the first call's dataManager is kept; later arguments are ignored.
         */
        @Synchronized
        fun getInstance(dataManager: DataManager): ServiceCallManager {
            if (sharedInstance == null) {
                sharedInstance = ServiceCallManager(
                    ServiceClientManager.getInstance(),
                    dataManager,
                    Config.getInstance()
                )
            }
            // This cannot be null here, because it was assigned above while the lock was held.
            return sharedInstance!!
        }
    }

    
    
    /**
     * The map is sent as a JSON request body, and the site id always comes from Config rather than
     * from the caller.
     */
    fun getATMLocations(map: Map<String, Any>,
                         callback: ServiceCallback<LocationResponse>)
    {

        // Each call to this method builds a new Call. A Retrofit Call can be enqueued only once,
        // so the same Call is never reused.
        val serviceCall = serviceClientManager.getLocationAPI().getAtmLocations(
            siteId = config.getSiteId(),
            body = convertMapToJSONRequestBody(map) )
        serviceCall.enqueue(object:Callback<LocationResponse>{
            override fun onResponse(call: Call<LocationResponse>, response: Response<LocationResponse>) {

                try {
                    // The session time is refreshed before any status check, so it is refreshed
                    // for any response that reaches onResponse, including non-2xx ones. Transport
                    // failures in onFailure do not refresh it.
                    serviceClientManager.updateSessionTime()

                    // Failures are reported in three separate ways. A non-2xx status gives an HTTP
                    // status error, a 2xx response with no body gives a parsing error, and a body
                    // whose operationStatus is not successful gives a ServiceException.
                    if (response.isSuccessful) {
                        val locationResponse = response.body()
                        if (locationResponse != null) {
                            // An HTTP 2xx response can still carry a business-level failure. Only
                            // operationStatus decides whether the caller gets onResponse.
                            if (!locationResponse.operationStatus.isSuccessful){
                                callback.onFailure(
                                    call, ServiceException(locationResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, locationResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getATMLocations"))
                        }
                    } else {
                        callback.onFailure(
                            call, getHttpStatusError(response.code(), "getATMLocations"))
                    }
                } catch (ex: Exception) {
                    // This also catches exceptions thrown by callback.onResponse itself, so the
                    // same callback can get onResponse and then onFailure for one call.
                    logException(ex, Log.ERROR, "getATMLocations", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            // Transport-level failures such as no network or a timeout are logged at INFO.
            // Exceptions raised while handling a response are logged at ERROR.
            override fun onFailure(call: Call<LocationResponse>, t: Throwable) {
                logException(t, Log.INFO, "getATMLocations", "Retrofit")
                callback.onFailure(call, t)
            }
        } )
    }


    
    fun getCheckDepositAccounts(callback: ServiceCallback<CheckDepositAccountsResponse>) {

        // This call takes no parameters, so its result depends only on what serviceClientManager
        // attaches to the request.
        val serviceCall = serviceClientManager.getCheckDepositAPI().getCheckDepositAccounts()
        serviceCall.enqueue(object:Callback<CheckDepositAccountsResponse>{

            override fun onFailure(call: Call<CheckDepositAccountsResponse>, t: Throwable) {
                logException(t, Log.INFO, "getCheckDepositAccounts", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<CheckDepositAccountsResponse>,
                                     response: Response<CheckDepositAccountsResponse>) {

                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val checkDepositAccountsResponse = response.body()
                        if (checkDepositAccountsResponse != null) {
                            if (!checkDepositAccountsResponse.operationStatus.isSuccessful){
                                callback.onFailure(
                                    call, ServiceException(
                                        checkDepositAccountsResponse.operationStatus.
                                                                    descriptionForErrors()))
                            } else {
                                callback.onResponse(call, checkDepositAccountsResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getCheckDepositAccounts"))
                        }
                    } else {
                        callback.onFailure(
                            call, getHttpStatusError(response.code(), "getCheckDepositAccounts"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getCheckDepositAccounts", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        } )
    }

    

    fun fetchMemberReferralLink(callback: ServiceCallback<MemberReferralResponse>) {
        
        val serviceCall = serviceClientManager.getUserAuthAPI().getMemberReferralLink()

        serviceCall.enqueue(object: Callback<MemberReferralResponse> {
            
            override fun onResponse(
                call: Call<MemberReferralResponse>,
                response: Response<MemberReferralResponse>
            ) {
                try {
                    // Unlike getATMLocations and getCheckDepositAccounts, this method never calls
                    // updateSessionTime.
                    if (response.isSuccessful) {
                        val memberReferralResponse = response.body()
                        if (memberReferralResponse != null) {
                            if (!memberReferralResponse.operationStatus.isSuccessful){
                                callback.onFailure(call, ServiceException(
                                        memberReferralResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, memberReferralResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("fetchMemberReferralLink"))
                        }
                    } else {
                        callback.onFailure(
                            call, getHttpStatusError(
                                response.code(), "fetchMemberReferralLink"))
                    }
                } catch (ex: java.lang.Exception) {
                    logException(ex, Log.ERROR, "fetchMemberReferralLink", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            override fun onFailure(call: Call<MemberReferralResponse>, t: Throwable) {
                logException(t, Log.INFO, "fetchMemberReferralLink", "Retrofit")
                callback.onFailure(call, t)
            }
            
        })

    }

    

    fun getShortcutsProfile(callback: ServiceCallback<ShortcutsProfileResponse>) {
        
        val serviceCall = serviceClientManager.getShortcutsProfileAPI().getShortcutsProfile()

        serviceCall.enqueue(object: Callback<ShortcutsProfileResponse> {
           
            override fun onResponse(call: Call<ShortcutsProfileResponse>, response: Response<ShortcutsProfileResponse>) {

                try {
                    if (response.isSuccessful) {
                        val shortcutsProfileResponse = response.body()
                        if (shortcutsProfileResponse != null) {
                            if (!shortcutsProfileResponse.operationStatus.isSuccessful){
                                callback.onFailure(call, ServiceException(
                                        shortcutsProfileResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, shortcutsProfileResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getShortcutsProfile"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getShortcutsProfile"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getShortcutsProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            override fun onFailure(call: Call<ShortcutsProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getShortcutsProfile", "Retrofit")
                callback.onFailure(call, t)
            }
            
        })

    }

    
    /**
     * Nothing is logged on failure, and the session time is not refreshed.
     */
    fun deleteShortcutsNode() {
        val serviceCall = serviceClientManager.getShortcutsProfileAPI().deleteNode()

        // The result of the delete is not reported to any caller.
        serviceCall.enqueue(object: Callback<ShortcutsProfileResponse> {
            override fun onResponse(call: Call<ShortcutsProfileResponse>, response: Response<ShortcutsProfileResponse>) {
            }

            override fun onFailure(call: Call<ShortcutsProfileResponse>, t: Throwable) {
            }
        })
    }

    /**
     * The result of the update goes to the caller in the same way as getShortcutsProfile, with the
     * same three failure paths.
     */
    fun updateShortcuts(requestBody: UpdateShortcutsRequest, callback: ServiceCallback<ShortcutsProfileResponse>) {

        val serviceCall = serviceClientManager.getShortcutsProfileAPI().updateShortcuts(requestBody)

        serviceCall.enqueue(object: Callback<ShortcutsProfileResponse>{
            
            override fun onResponse(call: Call<ShortcutsProfileResponse>, response: Response<ShortcutsProfileResponse>) {

                try {
                    if (response.isSuccessful) {
                        val shortcutsProfileResponse = response.body()
                        if (shortcutsProfileResponse != null) {
                            if (!shortcutsProfileResponse.operationStatus.isSuccessful){
                                callback.onFailure(call, ServiceException(
                                    shortcutsProfileResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, shortcutsProfileResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("updateShortcuts"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updateShortcuts"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "updateShortcuts", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            override fun onFailure(call: Call<ShortcutsProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "updateShortcuts", "Retrofit")
                callback.onFailure(call, t)
            }
            
        })

    }

    fun getPromotion(callback: ServiceCallback<PromotionResponse>) {

        val serviceCall = serviceClientManager.getPromotionAPI().getPromotion()

        serviceCall.enqueue(object: Callback<PromotionResponse>{
            override fun onResponse(call: Call<PromotionResponse>, response: Response<PromotionResponse>) {

                try {
                    if (response.isSuccessful) {
                        val promotionResponse = response.body()
                        if (promotionResponse != null) {
                            if (!promotionResponse.operationStatus.isSuccessful){
                                callback.onFailure(call, ServiceException(
                                    promotionResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, promotionResponse)
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getPromotion"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getPromotion"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getPromotion", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            override fun onFailure(call: Call<PromotionResponse>, t: Throwable) {
                logException(t, Log.INFO, "getPromotion", "Retrofit")
                callback.onFailure(call, t)
            }
            
        })

    }

    fun getAdobeOfferData(url: String,
                           callback: ServiceCallback<AdobeOfferResponse>
    ) {

        val serviceCall = serviceClientManager.getAdobeAPI().getAdobeOfferData(url)

        serviceCall.enqueue(object: Callback<AdobeOfferResponse> {
            override fun onFailure(call: Call<AdobeOfferResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAdobeOfferData", "Retrofit")
                callback.onFailure(call, t)
            }
            
            override fun onResponse(call: Call<AdobeOfferResponse>, response: Response<AdobeOfferResponse>) {
                try {
                    // No operationStatus check is made here, so any non-null 2xx body goes
                    // straight to onResponse.
                    if (response.isSuccessful) {
                        val adobeOfferResponse = response.body()
                        if (adobeOfferResponse != null) {
                            callback.onResponse(call, adobeOfferResponse)
                        } else {
                            callback.onFailure(call, getParsingError("getAdobeOfferData"))
                        }
                    } else {
                        callback.onFailure(
                            call, getHttpStatusError(response.code(), "getAdobeOfferData"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getAdobeOfferData", "Exception")
                    callback.onFailure(call, ex)
                }
            }
            
        })
    }
    
    
    fun getACHLimits(date: String, callback: ServiceCallback<PaymentLimitsResponse>
    ) {

        
        // The date string is wrapped unchanged, with no parsing or format check on this side.
        val deliverDateData = DeliverDateData(date)
        
        val retrofitCall = serviceClientManager.getPaymentsAPI().getPaymentLimits(deliverDateData = deliverDateData)

        retrofitCall.enqueue(object : Callback<PaymentLimitsResponse> {
            override fun onFailure(call: Call<PaymentLimitsResponse>, t: Throwable) {
                logException(t, Log.INFO, "getACHLimits", "Retrofit")
                callback.onFailure(call, t)
            }
            
            override fun onResponse(call: Call<PaymentLimitsResponse>, response: Response<PaymentLimitsResponse>) {
                try {
                    // As with getAdobeOfferData, the body is delivered without an operationStatus
                    // check. Only HTTP status and a null body count as failures.
                    if (response.isSuccessful) {
                        val paymentLimitsResponse = response.body()
                        if (paymentLimitsResponse != null) {
                            callback.onResponse(call, paymentLimitsResponse)
                        } else {
                            callback.onFailure(call, getParsingError("getACHLimits"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getACHLimits"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getACHLimits", "Exception")
                    callback.onFailure(call, ex)
                }
            }
            
        })
    }

    
    /**
     * Unlike ServiceCallback, this gets the raw Retrofit Response, so the implementer must check
     * the HTTP status and the null body itself.
     */
    interface LoginResponseCallback {
        fun loginDetailsRetrieved(response: Response<LoginDetailResponse>)
    }

    }
