package com.eltavo.app.managers

import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.google.gson.Gson
import com.iovation.mobile.android.FraudForceManager
import com.eltavo.app.PFApplication
import com.eltavo.app.exceptions.OperationsModeException
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.LoginUser
import com.eltavo.app.models.OperationStatus
import com.eltavo.app.models.OperationStatusErrors
import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.settings.Config
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class ServiceCallManager private constructor(
    val serviceClientManager: ServiceClientManager,
    val dataManager: DataManager,
    val config: Config
) {
    companion object{
        private var tokenRefreshTimer: CountDownTimer? = null

        private var sharedInstance: ServiceCallManager? = null
        /**
         * The instance is created lazily under a lock. The dataManager from the first call is
         * kept, and arguments on later calls are ignored.
         */
        fun getInstance(dataManager: DataManager): ServiceCallManager{
            synchronized(this) {
                if (null == sharedInstance) {
                    sharedInstance = ServiceCallManager(ServiceClientManager.getInstance(), dataManager, Config.getInstance())
                }
                return sharedInstance!!
            }
        }

        const val kDeviceStatusAllow = "allow"
        const val kDeviceStatusReview = "review"
        const val kDeviceStatusDeny = "deny"
        const val kDeviceStatusNeedsAuth = "needs_auth"

        const val kACHLimitErrorCode              = 8439

        const val kPaymentTypeAccountToAccount    = "a2a"
        const val kPaymentTypePersonToPerson      = "p2p"

        private const val TAG = "ServiceCallManager"

        const val kRetrofitException = "Retrofit"
        const val kCaughtException = "Exception"
    }

    interface LoginResponseCallback {
        fun loginDetailsRetrieved(response: Response<LoginDetailResponse>?)
    }

    private val _loginBusy = MutableLiveData(false)
    val loginBusy: LiveData<Boolean>
        get() = _loginBusy

    /**
     * A null throwable logs nothing. Any severity other than WARN or ERROR is logged as info.
     * Example message for a logout timeout: "ServiceCallManager.logout;Retrofit;timeout".
     */
    internal fun logException(t: Throwable?, severity: Int, service: String, function: String = "") {
        if (t != null) {
            val message = "$TAG.$service;$function;${t.message}"
            when (severity) {
                Log.WARN -> PFApplication.getApplication().logger?.w(message, t)
                Log.ERROR -> PFApplication.getApplication().logger?.e(message, t)
                else -> PFApplication.getApplication().logger?.i(message, t)
            }
        }
    }

    /**
     * This logs the error and returns it instead of throwing, so the caller can hand it to
     * onFailure.
     */
    internal fun getHttpStatusError(responseCode: Int, service: String): Exception {
        val e = Exception("Unexpected HTTP status")
        logException(e, Log.ERROR, service, "HTTP status $responseCode")
        return e
    }

    internal fun getParsingError(service: String): Exception {
        val e = Exception("Data parsing")
        logException(e, Log.ERROR, service, "")
        return e
    }

    /**
     * Returns true when any error carries the StepUpRequired code. Returns false when errors is
     * null or the check throws.
     */
    private fun hasStepUpChallenge(operationStatus: OperationStatus): Boolean {
        try {
            operationStatus.errors?.let { errors ->
                return errors.firstOrNull { it.errorCode == OperationStatusErrors.StepUpRequired.code } != null
            }
        }
        catch (e: Exception) {
            logException(e, Log.ERROR, "hasStepUpChallenge", "")
        }
        return false
    }

    private fun convertMapToJSONRequestBody(map: Map<String, Any>): RequestBody {
        // Values are serialized with Gson, not Moshi, so Gson's naming rules apply here.
        val json = Gson().toJson(map)
        return json.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Returns null both for malformed input and for a JSON null. addLast lets Moshi's built-in
     * adapters take precedence over the reflective Kotlin factory.
     */
    fun <T> parseJsonToObject(jsonResponse: String, c: Class<T>): T? {
        return try {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(c)
            adapter.fromJson(jsonResponse)
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Returns null if serialization throws.
     */
    fun <T> parseObjectToJson(o: T, c: Class<T>): String? {
        return try {
            val moshi = Moshi.Builder().addLast(KotlinJsonAdapterFactory()).build()
            val adapter = moshi.adapter(c)
            adapter.toJson(o)
        }
        catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getOperationsMode(callback: ServiceCallback<OperationsModeResponse>?) {
        this.serviceClientManager.getSiteProfileAPI().getOperationsMode(config.siteId).enqueue(object: Callback<OperationsModeResponse> {
            override fun onFailure(call: Call<OperationsModeResponse>, t: Throwable) {
                logException(t, Log.INFO, "operationsMode", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationsModeResponse>, response: Response<OperationsModeResponse>) {
                try {
                    // Checks run in this order: HTTP status, then body presence, then
                    // operationStatus. Only a response that passes all three reaches onResponse.
                    if (response.isSuccessful) {
                        // A missing body, for example an empty 2xx response, is reported as a
                        // parsing error.
                        response.body()?.let { responseBody ->
                            if (!responseBody.operationStatus.isSuccessful) {
                                callback?.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                            }
                            else {
                                callback?.onResponse(call, responseBody)
                            }
                        } ?: callback?.onFailure(call, getParsingError("operationsMode"))
                    }
                    else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "operationsMode"))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "operationsMode", kCaughtException)
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    fun login(loginUser: LoginUser, callback: LoginResponseCallback) {
        // Every exit below posts false again: onFailure, onResponse, and the catch around enqueue.
        // postValue is used because these run off the main thread.
        _loginBusy.postValue(true)
        val SVCTAG = "login"
        GlobalScope.launch(Dispatchers.Default) {
            val applicationContext = PFApplication.getApplication().applicationContext
            if (applicationContext != null) {
                var fraudForceManager: FraudForceManager? = null
                try {
                    fraudForceManager = FraudForceManager.getInstance()
                    loginUser.siteId = config.siteId
                    loginUser.blackBox = ""
                    // Clear the field before reading the blackbox so that, if getBlackbox throws,
                    // a LoginUser reused from an earlier attempt does not carry that attempt's
                    // value.
                    loginUser.blackBox = fraudForceManager.getBlackbox(applicationContext)
                }
                catch (e: Exception) {
                    logException(e, Log.WARN, SVCTAG, "FraudForceManager.getBlackBox")
                }
                // The refresh runs in its own coroutine so the login request below never waits for
                // it. It is skipped when getInstance threw, because fraudForceManager is still
                // null then.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        fraudForceManager?.refresh(applicationContext)
                    }
                    catch (e: Exception) {
                        logException(e, Log.WARN, SVCTAG, "FraudForceManager.refresh")
                    }
                }
            }
            // The login is sent even when the context was null or the blackbox could not be read.
            // In the null-context case, siteId and blackBox are not set here.
            try {
                val call = serviceClientManager.getUserAPI().login(loginUser)
                call.enqueue(object: Callback<LoginDetailResponse> {
                    override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                        _loginBusy.postValue(false)
                        logException(t, Log.INFO, SVCTAG, kRetrofitException)
                        callback.loginDetailsRetrieved(null)
                    }
                    override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                        _loginBusy.postValue(false)
                        // The raw response is passed on, including non-2xx statuses, so the
                        // callback must check the status itself. A null argument means either a
                        // transport failure or that the call could not be enqueued.
                        callback.loginDetailsRetrieved(response)
                    }
                })
            }
            catch (e: Exception) {
                _loginBusy.postValue(false)
                logException(e, Log.INFO, SVCTAG, kRetrofitException)
                callback.loginDetailsRetrieved(null)
            }
        }
    }

    fun logout(callback: ServiceCallback<BooleanResponse>?) {
        this.serviceClientManager.getUserAuthAPI().logout().enqueue(object: Callback<BooleanResponse> {
            override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                logException(t, Log.INFO, "logout", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                try {
                    // The session time is refreshed on any HTTP response, whatever its status.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { responseBody ->
                            if (!responseBody.operationStatus.isSuccessful) {
                                callback?.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                            }
                            else {
                                callback?.onResponse(call, responseBody)
                            }
                        } ?: callback?.onFailure(call, getParsingError("logout"))
                    }
                    else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "logout"))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "logout", kCaughtException)
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    fun sessionCheck(callback: ServiceCallback<OperationsModeResponse>?) {
        // A still-valid local session is answered without a network call
        if (serviceClientManager.checkSession()) {
            // The callback receives a null call on this path, so implementations must not
            // dereference it.
            callback?.onResponse(null, OperationsModeResponse(null, OperationStatus(null, null, true)))
            return
        }
        this.serviceClientManager.getProfileAPI().sessionCheck().enqueue(object: Callback<OperationsModeResponse> {
            override fun onFailure(call: Call<OperationsModeResponse>, t: Throwable) {
                logException(t, Log.INFO, "sessionCheck", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationsModeResponse>, response: Response<OperationsModeResponse>) {
                try {
                    // The session time is refreshed for any HTTP response, error statuses
                    // included, before the status is checked.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { responseBody ->
                            if (!responseBody.operationStatus.isSuccessful) {
                                callback?.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                            }
                            else if (responseBody.data?.operationsMode?.isDisabled == true) {
                                callback?.onFailure(call, OperationsModeException(responseBody.data?.operationsMode!!))
                            }
                            else {
                                callback?.onResponse(call, responseBody)
                            }
                        } ?: callback?.onFailure(call, getParsingError("sessionCheck"))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "sessionCheck", kCaughtException)
                    callback?.onFailure(call, e)
                }
            }
        })
    }

}
