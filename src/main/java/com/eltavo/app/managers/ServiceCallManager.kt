/*
 * Wraps the app's remote service calls in one shared object. Each service method builds a Retrofit
 * call from an API interface held by serviceClientManager, enqueues it, and turns the outcome into
 * a ServiceCallback (or LoginResponseCallback) invocation. The outcomes map as follows: a
 * transport failure passes its Throwable through; a non-2xx status becomes the generic error from
 * getHttpStatusError, except where a method maps status 400 to a localized message; a null body
 * becomes getParsingError; a failed operationStatus becomes a ServiceException, or onChallenge
 * when hasStepUpChallenge finds a step-up error with data to hand over. Many response handlers
 * first call serviceClientManager.updateSessionTime, and several write results into dataManager
 * (financial profile, payments, transactions, payees, user profile) before notifying the caller.
 * The MFA validation and token refresh responses go through saveTokens, which hands
 * serviceClientManager a timer callback whose expiry calls refreshTokens.
 */
package com.eltavo.app.managers

import android.annotation.SuppressLint
import android.os.CountDownTimer
import android.util.Log

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.eltavo.app.BuildConfig
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.UIFlags
import com.eltavo.app.exceptions.ACHLimitsException
import com.eltavo.app.exceptions.OperationsModeException
import com.eltavo.app.exceptions.ServiceException
import com.eltavo.app.models.Account
import com.eltavo.app.models.AccountResponse
import com.eltavo.app.models.AccountsProfileResponse
import com.eltavo.app.models.AddAlert
import com.eltavo.app.models.AddAlertData
import com.eltavo.app.models.AddPayee
import com.eltavo.app.models.AddPayeeData
import com.eltavo.app.models.AddUpdateGoalRequest
import com.eltavo.app.models.AdobeOfferResponse
import com.eltavo.app.models.AlertsResponse
import com.eltavo.app.models.AlwaysMfaResponse
import com.eltavo.app.models.BooleanResponse
import com.eltavo.app.models.BulkUiFlagDeleteRequest
import com.eltavo.app.models.CheckDepositAccountsResponse
import com.eltavo.app.models.DMZTokenData
import com.eltavo.app.models.DMZTokenResponse
import com.eltavo.app.models.DeliverDateData
import com.eltavo.app.models.DevicesResponse
import com.eltavo.app.models.EditGoalResponse
import com.eltavo.app.models.EnableMFARequest
import com.eltavo.app.models.Error
import com.eltavo.app.models.FeaturesProfileResponse
import com.eltavo.app.models.FetchServerTimeResponse
import com.eltavo.app.models.FinancialProfileResponse
import com.eltavo.app.models.FireProblemResponse
import com.eltavo.app.models.ForceResetUserName
import com.eltavo.app.models.GenerateWidgetTokenResponse
import com.eltavo.app.models.GetConfigurationResponse
import com.eltavo.app.models.GetSyncLogResponse
import com.eltavo.app.models.GoalsSummaryResponse
import com.eltavo.app.models.LinkTokenResponse
import com.eltavo.app.models.LocationResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.LoginUser
import com.eltavo.app.models.MFAPasskeyValidate
import com.eltavo.app.models.MFASendAuth
import com.eltavo.app.models.MFASendDMZUnAuth
import com.eltavo.app.models.MFASendUnAuth
import com.eltavo.app.models.MFAValidate
import com.eltavo.app.models.MFAValidateUnAuth
import com.eltavo.app.models.MemberReferralResponse
import com.eltavo.app.models.MessageDescriptionRequest
import com.eltavo.app.models.MessagesActiveThreadRequest
import com.eltavo.app.models.MessagesActiveThreadResponse
import com.eltavo.app.models.MessagesDeleteThreadRequest
import com.eltavo.app.models.MessagesDeleteThreadResponse
import com.eltavo.app.models.MessagesProfileResponse
import com.eltavo.app.models.MessagesSendMessageResponse
import com.eltavo.app.models.MessagesThreadsResponse
import com.eltavo.app.models.MfaSendRequest
import com.eltavo.app.models.MfaSendResponse
import com.eltavo.app.models.MfaValidateRequest
import com.eltavo.app.models.NotificationOptionsResponse
import com.eltavo.app.models.OperationStatus
import com.eltavo.app.models.OperationStatusErrors
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.OperationsModeResponse
import com.eltavo.app.models.OptInMessageResponse
import com.eltavo.app.models.PasskeyRegistrationRequest
import com.eltavo.app.models.PasskeyRegistrationResponse
import com.eltavo.app.models.PasskeyValidateRequest
import com.eltavo.app.models.PasskeyValidateUnAuth
import com.eltavo.app.models.PayeeResponse
import com.eltavo.app.models.Payment
import com.eltavo.app.models.PaymentAlert
import com.eltavo.app.models.PaymentHistoryResponse
import com.eltavo.app.models.PaymentLimitsResponse
import com.eltavo.app.models.PaymentOptionData
import com.eltavo.app.models.PaymentOptionsResponse
import com.eltavo.app.models.PaymentsProfileResponse
import com.eltavo.app.models.PaymentsResponse
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.PhoneNumberData
import com.eltavo.app.models.PhoneNumberPrimaryUserData
import com.eltavo.app.models.PhoneNumberPrimaryUserDataDetail
import com.eltavo.app.models.PlaidBulkAccounts
import com.eltavo.app.models.PlaidCreateTokenRequest
import com.eltavo.app.models.PlaidRequest
import com.eltavo.app.models.PromotionResponse
import com.eltavo.app.models.RefreshGoalResponse
import com.eltavo.app.models.RefreshTokensResponse
import com.eltavo.app.models.RegisterPaymentResponse
import com.eltavo.app.models.ResetPassword
import com.eltavo.app.models.ShortcutsProfileResponse
import com.eltavo.app.models.SiteProfileResponse
import com.eltavo.app.models.ToggleMFAResponse
import com.eltavo.app.models.TotpRegistrationRequestData
import com.eltavo.app.models.TotpRegistrationResponse
import com.eltavo.app.models.TransactionImagesResponse
import com.eltavo.app.models.TransactionResponse
import com.eltavo.app.models.TransferDataModel
import com.eltavo.app.models.TransferRequest
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.models.UIFlagsResponse
import com.eltavo.app.models.UpdateOptInMessageItem
import com.eltavo.app.models.UpdatePassword
import com.eltavo.app.models.UpdatePayee
import com.eltavo.app.models.UpdatePayeeData
import com.eltavo.app.models.UpdateShortcutsRequest
import com.eltavo.app.models.UserActiveMethodsResponseData
import com.eltavo.app.models.UserDetailResponse
import com.eltavo.app.models.UserName
import com.eltavo.app.models.UserNameResponse
import com.eltavo.app.models.UserPossibleMethodsResponseData
import com.eltavo.app.models.UserProfileResponse
import com.eltavo.app.models.WidgetProfileResponse
import com.eltavo.app.modules.mfa.MFAMethods
import com.eltavo.app.restservices.GetAchievementsFlagResponse
import com.eltavo.app.restservices.GetAchievementsResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.restservices.ServiceCallbackWithPayload
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.DateUtil
import com.eltavo.app.utils.LogHelper
import com.eltavo.app.viewmodels.sort
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.iovation.mobile.android.FraudForceManager
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody

import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response

/**
 * Takes its three collaborators through a private constructor, so the only way to get an instance
 * is getInstance in the companion. serviceClientManager supplies every API interface used below
 * plus the session-time bookkeeping. dataManager receives the data that some responses store.
 * config supplies the site id sent by getOperationsMode, login, the unauthenticated MFA calls and
 * getATMLocations.
 */
class ServiceCallManager private constructor(
    val serviceClientManager: ServiceClientManager,
    val dataManager: DataManager,
    val config: Config
) {
    companion object{
        /**
         * Lives in the companion, so there is one timer for the whole process, not one per
         * instance. The timer callback built in saveTokens assigns it in startTimer, and cancels
         * and clears it in stopTimer; when a timer finishes it calls refreshTokens with no
         * callback.
         */
        private var tokenRefreshTimer: CountDownTimer? = null

        /**
         * The lint warning about static fields holding Context-bearing objects is suppressed for
         * this field. Once getInstance has built the single instance, this field keeps it alive
         * for the life of the process.
         */
        @SuppressLint("StaticFieldLeak")
        private var sharedInstance: ServiceCallManager? = null
        /**
         * Builds the instance on the first call from ServiceClientManager.instance and
         * Config.getInstance(), inside a lock on the companion so two threads cannot each build
         * one. Only the first call's dataManager is ever used: calling with A and later with B
         * returns the instance that still holds A.
         */
        fun getInstance(dataManager: DataManager): ServiceCallManager{
            synchronized(this) {
                if (null == sharedInstance) {
                    sharedInstance = ServiceCallManager(ServiceClientManager.instance, dataManager, Config.getInstance())
                }
                // Cannot be null at this point because the branch above assigns it while the same
                // lock is held.
                return sharedInstance!!
            }
        }

        const val kDeviceStatusAllow = "allow"
        const val kDeviceStatusReview = "review"
        const val kDeviceStatusDeny = "deny"
        const val kDeviceStatusNeedsAuth = "needs_auth"

        /**
         * Same number as the literal 8439 that createPayment and updatePayment look for with
         * hasErrorWithCode before raising ACHLimitsException instead of ServiceException.
         */
        const val kACHLimitErrorCode              = 8439

        /**
         * Same text as the literal "a2a" that createPayment, updatePayment and deletePayment
         * compare paymentType with. That comparison decides whether to look up goal accounts and,
         * in the first two methods, whether the transfer-limit error can apply.
         */
        const val kPaymentTypeAccountToAccount    = "a2a"
        const val kPaymentTypePersonToPerson      = "p2p"

        /**
         * Prefix of every message logException builds. It is also the tag passed to LogHelper.log
         * on the messaging and system calls.
         */
        private const val TAG = "ServiceCallManager"

        /**
         * Passed as the function label to logException when Retrofit reports a transport failure;
         * kCaughtException labels exceptions caught inside onResponse. Later methods pass the same
         * words as the literals "Retrofit" and "Exception", so every log line from this class has
         * the same shape.
         */
        const val kRetrofitException = "Retrofit"
        const val kCaughtException = "Exception"
    }

    /**
     * login hands this callback null when the request fails in transport or when building or
     * enqueueing the call throws. Otherwise it receives the raw Response whatever its HTTP status
     * or body, so the implementer must check isSuccessful, the body and its operation status
     * itself.
     */
    interface LoginResponseCallback {
        fun loginDetailsRetrieved(response: Response<LoginDetailResponse>?)
    }

    /**
     * Set to true at the start of login and back to false on every exit path of the request: a
     * response, a transport failure, or an exception while enqueueing. postValue is used because
     * those paths run on a coroutine or on the Retrofit callback thread, not necessarily the main
     * thread.
     */
    internal val _loginBusy = MutableLiveData(false)
    /**
     * Read-only view of _loginBusy for observers outside this class; only code in this module can
     * change the value.
     */
    val loginBusy: LiveData<Boolean>
        get() = _loginBusy

    /**
     * Builds "<TAG>.<service>;<function>;<message>" and sends it with the throwable to the
     * application logger; a null throwable or a null logger logs nothing. For example, a timeout
     * in logout gives "ServiceCallManager.logout;Retrofit;" followed by the timeout text. Only
     * Log.WARN and Log.ERROR (numeric 6) pick their own level. Log.INFO (4), Log.ASSERT and any
     * other number go to the info branch.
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
     * Creates and logs, at error level, the generic exception used for any non-2xx status a method
     * does not single out; the status code appears only in the log, never in the exception.
     * Example: a 503 from getPayees logs "ServiceCallManager.getPayees;HTTP status 503;Unexpected
     * HTTP status", and the caller receives an Exception whose message is just "Unexpected HTTP
     * status".
     */
    internal fun getHttpStatusError(responseCode: Int, service: String): Exception {
        val e = Exception("Unexpected HTTP status")
        logException(e, Log.ERROR, service, "HTTP status $responseCode")
        return e
    }

    /**
     * Used when Retrofit returns a successful status but no body, or when a body lacks a part the
     * method needs. The function part of the log line is empty, e.g.
     * "ServiceCallManager.getAccount;;Data parsing", so the service name is the only clue to where
     * it came from.
     */
    internal fun getParsingError(service: String): Exception {
        val e = Exception("Data parsing")
        logException(e, Log.ERROR, service, "")
        return e
    }

    /**
     * Returns true when at least one error in the status carries the StepUpRequired code: errors
     * [other, StepUpRequired] gives true. A null errors list skips the let block and gives false.
     * Any exception while scanning is logged and also yields false, so the caller falls back to
     * its ordinary failure path instead of a challenge.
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

    /**
     * Serializes with a fresh Gson instance and tags the body as application/json. Nested maps
     * become nested objects: the {"email": {"email": "x"}} map built in updateEmail is sent in
     * exactly that shape.
     */
    private fun convertMapToJSONRequestBody(map: Map<String, Any>): RequestBody {
        val json = Gson().toJson(map)
        return json.toRequestBody("application/json".toMediaTypeOrNull())
    }

    /**
     * Builds a new Moshi on every call, with KotlinJsonAdapterFactory added last so built-in
     * adapters are tried before reflection. Malformed JSON, or a type Moshi cannot adapt, prints
     * the stack trace and returns null. The JSON literal null also yields null. The 400 handlers
     * and the step-up validators therefore treat any null as "could not parse".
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
     * Mirror of parseJsonToObject for writing: same per-call Moshi setup, and null instead of a
     * thrown exception when the adapter cannot serialize the object.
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

    /**
     * Sends config.siteId and, unlike the calls that run inside a session, does not update the
     * session time. It reports a failed status but does not look at the returned operations mode
     * itself; sessionCheck is the method that turns a disabled mode into OperationsModeException.
     */
    fun getOperationsMode(callback: ServiceCallback<OperationsModeResponse>?) {
        this.serviceClientManager.siteProfileAPI.getOperationsMode(config.siteId).enqueue(object: Callback<OperationsModeResponse> {
            // Transport failures (no connection, timeout, cancellation) are logged at info level
            // and passed to the callback unchanged.
            override fun onFailure(call: Call<OperationsModeResponse>, t: Throwable) {
                logException(t, Log.INFO, "operationsMode", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationsModeResponse>, response: Response<OperationsModeResponse>) {
                try {
                    if (response.isSuccessful) {
                        // The let block runs only for a non-null body; the elvis after it turns a
                        // null body into the parsing error. With a null callback, every branch
                        // reaches nobody, and even the parsing-error argument is not evaluated
                        // because of the safe call.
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
                    // This catch also receives exceptions thrown by the caller's own onResponse.
                    // Such a caller then gets onFailure with that exception after its onResponse
                    // has already run.
                    logException(e, Log.ERROR, "operationsMode", kCaughtException)
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Marks login as busy and, on a background coroutine, attaches the site id and a
     * FraudForceManager blackbox to loginUser before enqueueing the login request. The response is
     * not interpreted here, and unlike mfaValidate no tokens are saved; LoginResponseCallback gets
     * it raw.
     */
    fun login(loginUser: LoginUser, callback: LoginResponseCallback) {
        // Posted before the coroutine starts, so observers can show progress while the blackbox is
        // gathered.
        _loginBusy.postValue(true)
        val SVCTAG = "login"
        // Runs on the Default dispatcher, so the blackbox work and the call setup happen off the
        // caller's thread.
        GlobalScope.launch(Dispatchers.Default) {
            val applicationContext = PFApplication.getApplication().applicationContext
            // With no application context the whole block is skipped, so siteId and blackBox keep
            // whatever values loginUser already had.
            if (applicationContext != null) {
                var fraudForceManager: FraudForceManager? = null
                try {
                    fraudForceManager = FraudForceManager.getInstance()
                    // Assigned only after FraudForceManager.getInstance succeeds. If that call
                    // throws, the request goes out with siteId as the caller left it.
                    loginUser.siteId = config.siteId
                    // Cleared before asking for a new value, so a LoginUser reused after an
                    // earlier attempt does not carry its old blackbox when getBlackbox throws.
                    loginUser.blackBox = ""
                    loginUser.blackBox = fraudForceManager.getBlackbox(applicationContext)
                }
                catch (e: Exception) {
                    // A blackbox failure is only a warning; login continues with whatever blackBox
                    // holds.
                    logException(e, Log.WARN, SVCTAG, "FraudForceManager.getBlackBox")
                }
                // The refresh runs on its own IO coroutine and is not awaited. The login request
                // below is enqueued without waiting for it, and a failure there is only logged as
                // a warning.
                GlobalScope.launch(Dispatchers.IO) {
                    try {
                        fraudForceManager?.refresh(applicationContext)
                    }
                    catch (e: Exception) {
                        logException(e, Log.WARN, SVCTAG, "FraudForceManager.refresh")
                    }
                }
            }
            // Building or enqueueing the call can throw. The catch below clears the busy flag and
            // reports null, so the caller is not left waiting and the busy state does not stick.
            try {
                val call = serviceClientManager.userAPI.login(loginUser)
                call.enqueue(object: Callback<LoginDetailResponse> {
                    // Clears the busy flag on this path too before telling the caller. The caller
                    // receives null, not the Throwable, so it cannot tell a timeout from a refused
                    // connection.
                    override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                        _loginBusy.postValue(false)
                        logException(t, Log.INFO, SVCTAG, kRetrofitException)
                        callback.loginDetailsRetrieved(null)
                    }
                    // Any HTTP status lands here, including 4xx and 5xx; only transport failures
                    // reach onFailure. The busy flag is cleared regardless of what the response
                    // contains.
                    override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                        _loginBusy.postValue(false)
                        callback.loginDetailsRetrieved(response)
                    }
                })
            }
            catch (e: Exception) {
                // Same cleanup as the transport-failure path, logged with the Retrofit label even
                // though the exception came from enqueueing.
                _loginBusy.postValue(false)
                logException(e, Log.INFO, SVCTAG, kRetrofitException)
                callback.loginDetailsRetrieved(null)
            }
        }
    }

    /**
     * The callback is optional. Without one the request still runs, the session time is still
     * updated on a response, and errors are still logged.
     */
    fun logout(callback: ServiceCallback<BooleanResponse>?) {
        this.serviceClientManager.userAuthAPI.logout().enqueue(object: Callback<BooleanResponse> {
            override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                logException(t, Log.INFO, "logout", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                try {
                    // Every HTTP response, error statuses included, updates the session time
                    // before anything is checked. Transport failures in onFailure do not.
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
                        // A non-2xx logout response reaches the caller as the generic HTTP error;
                        // the status code is only in the log.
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

    /**
     * Answers from the local session state when serviceClientManager.checkSession allows it.
     * Otherwise it asks the server and, beyond the usual checks, treats a disabled operations mode
     * as a failure.
     */
    fun sessionCheck(callback: ServiceCallback<OperationsModeResponse>?) {
        // A still-valid local session is answered without a network call
        if (serviceClientManager.checkSession()) {
            // The synthesized response has no data and passes null as the call, so a callback used
            // with sessionCheck must accept a null call.
            callback?.onResponse(null, OperationsModeResponse(null, OperationStatus(null, null, true)))
            return
        }
        this.serviceClientManager.profileAPI.sessionCheck().enqueue(object: Callback<OperationsModeResponse> {
            override fun onFailure(call: Call<OperationsModeResponse>, t: Throwable) {
                logException(t, Log.INFO, "sessionCheck", kRetrofitException)
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationsModeResponse>, response: Response<OperationsModeResponse>) {
                try {
                    // Runs for every HTTP response, so even a rejected session check refreshes the
                    // local session time before the error is reported.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { responseBody ->
                            if (!responseBody.operationStatus.isSuccessful) {
                                callback?.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                            }
                            else if (responseBody.data?.operationsMode?.isDisabled() == true) {
                                callback?.onFailure(call, OperationsModeException(responseBody.data?.operationsMode!!))
                            }
                            else {
                                callback?.onResponse(call, responseBody)
                            }
                        } ?: callback?.onFailure(call, getParsingError("sessionCheck"))
                    }
                    else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "sessionCheck"))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "sessionCheck", kCaughtException)
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    /**** PROFILE */
    fun getUserProfile(callback: ServiceCallback<UserProfileResponse>) {
        serviceClientManager.profileAPI.getUserProfile().enqueue(object : Callback<UserProfileResponse> {
            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getUserProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<UserProfileResponse>, response: Response<UserProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val userProfileResponse: UserProfileResponse? = response.body()
                        if (userProfileResponse != null) {
                            // Compact form of the usual ladder: a failed status gives a
                            // ServiceException built from the status descriptions, otherwise
                            // onResponse. The two else branches below cover a null body and a
                            // non-2xx status.
                            if (!userProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(userProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, userProfileResponse)
                        } else callback.onFailure(call, getParsingError("getUserProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getUserProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getUserProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Same handling as getUserProfile for the accounts profile; nothing is written to dataManager,
     * so the caller decides what to keep.
     */
    fun getAccountsProfile(callback: ServiceCallback<AccountsProfileResponse>) {
        serviceClientManager.profileAPI.getAccountsProfile().enqueue(object : Callback<AccountsProfileResponse> {
            override fun onFailure(call: Call<AccountsProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAccountsProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<AccountsProfileResponse>, response: Response<AccountsProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val accountsProfileResponse: AccountsProfileResponse? = response.body()
                        if (accountsProfileResponse != null) {
                            if (!accountsProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(accountsProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, accountsProfileResponse)
                        } else callback.onFailure(call, getParsingError("getAccountsProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getAccountsProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getAccountsProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Same handling again for the features profile. Only updateFeature, further down, writes
     * features into dataManager.
     */
    fun getFeaturesProfile(callback: ServiceCallback<FeaturesProfileResponse>) {
        serviceClientManager.profileAPI.getFeaturesProfile().enqueue(object : Callback<FeaturesProfileResponse> {
            override fun onFailure(call: Call<FeaturesProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getFeaturesProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FeaturesProfileResponse>, response: Response<FeaturesProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val featuresProfileResponse: FeaturesProfileResponse? = response.body()
                        if (featuresProfileResponse != null) {
                            if (!featuresProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(featuresProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, featuresProfileResponse)
                        } else callback.onFailure(call, getParsingError("getFeaturesProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getFeaturesProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getFeaturesProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * The callback is nullable; the stored financial profile is still replaced through
     * handleResponseFinancialProfile when no callback is given.
     */
    fun refreshAccounts(serviceCallback: ServiceCallback<FinancialProfileResponse>?) {
        serviceClientManager.accountAPI.refreshAccounts().enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshAccounts", "Retrofit")
                serviceCallback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val result = response.body()
                        // Status checking is left to handleResponseFinancialProfile, so a failed
                        // status leaves dataManager's profile exactly as it was.
                        if (result != null) handleResponseFinancialProfile("refreshAccounts", call, result, serviceCallback) else serviceCallback?.onFailure(call, getParsingError("refreshAccounts"))
                    } else serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshAccounts"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "refreshAccounts", "Exception")
                    serviceCallback?.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Unlike refreshAccounts, a failed status here still stores the returned profile. Before
     * reporting failure, it also queues for resync any external account whose status is older than
     * a fixed window.
     */
    fun refreshExternalAccounts(
        serviceCallback: ServiceCallback<FinancialProfileResponse>?) {
        serviceClientManager.accountAPI.refreshExternalAccounts().enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshExternalAccounts", "Retrofit")
                serviceCallback?.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val result = response.body()
                        if (result != null) {
                            // On success the resync set is emptied before the new profile is
                            // stored, so no account stays queued from an earlier failed refresh.
                            if (result.operationStatus.isSuccessful) {
                                result.financialProfileData?.financialProfile?.let {
                                    dataManager.clearResyncAccounts()
                                    dataManager.setFinancialProfile(it)
                                }
                                serviceCallback?.onResponse(call, result)
                            } else {
                                // Runs only when the failed response still carries a profile. With
                                // no profile, neither the resync set nor the stored profile
                                // changes.
                                result.financialProfileData?.financialProfile?.let {
                                    dataManager.clearResyncAccounts()

                                    // external accounts last updated before this point are marked for resync
                                    val amountOfTimeToBeStale = 600
                                    // Worked example: if todayLongEpoch returns 1000600, the
                                    // cutoff is 1000000. An external account stamped 999999 is
                                    // queued for resync; one stamped 1000000 is not, because the
                                    // test is strictly less than. The 600 is in whatever unit
                                    // todayLongEpoch returns.
                                    val minimumAcceptableTimestamp =
                                        DateUtil.todayLongEpoch() - amountOfTimeToBeStale

                                    AccountUtils.accounts(it).forEach { account ->
                                        if (account.isExternalAccount()) {
                                            // A missing externalStatusAt becomes Long.MIN_VALUE,
                                            // which is below any cutoff, so an external account
                                            // with no timestamp is always queued.
                                            if ((account.externalStatusAt
                                                    ?: Long.MIN_VALUE) < minimumAcceptableTimestamp
                                            ) {
                                                // Only external accounts are queued; other accounts
                                                // in the same profile are never added, however old
                                                // their data.
                                                dataManager.addResyncAccount(account.accountId)
                                            }
                                        }
                                    }

                                    // Stored after the resync set is rebuilt, so the set is
                                    // complete by the time the new profile is in dataManager.
                                    dataManager.setFinancialProfile(it)
                                }

                                // The caller gets onFailure even though dataManager now holds the
                                // returned profile and the resync set.
                                serviceCallback?.onFailure(call, ServiceException(result.operationStatus.descriptionForErrors()))
                            }
                        } else serviceCallback?.onFailure(call, getParsingError("refreshExternalAccounts"))
                    } else serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshExternalAccounts"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "refreshExternalAccounts", "Exception")
                    serviceCallback?.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Shared by refreshAccounts, exchangeTokens, exchangeTokensAuth, updateAccount and
     * deleteAccount. A failed status reports a ServiceException and leaves the stored profile
     * alone. Success stores the profile only when both financialProfileData and financialProfile
     * are present, but calls onResponse either way.
     */
    fun handleResponseFinancialProfile(
        tag: String, call: Call<FinancialProfileResponse>?,
        financialProfileResponse: FinancialProfileResponse,
        callback: ServiceCallback<FinancialProfileResponse>?
    ) {
        if (!financialProfileResponse.operationStatus.isSuccessful) {
            // With a null callback, a failed status reaches no one, and nothing is logged here
            // either.
            if (callback != null) callback.onFailure(call, ServiceException(financialProfileResponse.operationStatus.descriptionForErrors()))
        } else {
            financialProfileResponse.financialProfileData?.financialProfile?.let {
                dataManager.setFinancialProfile(it)
            }
            callback?.onResponse(call, financialProfileResponse)
        }
    }

    /**
     * Passes the messages profile through unchanged; nothing about threads is stored here.
     */
    fun getMessagesProfile(callback: ServiceCallback<MessagesProfileResponse>) {
        serviceClientManager.profileAPI.getMessagesProfile().enqueue(object : Callback<MessagesProfileResponse> {
            override fun onFailure(call: Call<MessagesProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "getMessagesProfile", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesProfileResponse>, response: Response<MessagesProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesProfileResponse: MessagesProfileResponse? = response.body()
                        if (messagesProfileResponse != null) {
                            if (!messagesProfileResponse.operationStatus.isSuccessful) callback.onFailure(call, ServiceException(messagesProfileResponse.operationStatus.descriptionForErrors()))
                            else callback.onResponse(call, messagesProfileResponse)
                        } else callback.onFailure(call, getParsingError("getMessagesProfile"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getMessagesProfile"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getMessagesProfile", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * considerDeletedThreads travels as text: true becomes "true", false becomes "false", and null
     * stays null for the API method.
     */
    fun setActiveThread(request: MessagesActiveThreadRequest?, considerDeletedThreads: Boolean?,
                        callback: ServiceCallback<MessagesActiveThreadResponse>) {
        // Because of the safe call, if the API method returns null, no request is made and neither
        // callback method ever runs.
        serviceClientManager!!.messageAPI.setActiveThread(request, considerDeletedThreads?.toString())?.enqueue(object : Callback<MessagesActiveThreadResponse?> {
            override fun onFailure(call: Call<MessagesActiveThreadResponse?>, t: Throwable) {
                // Log.ASSERT is not one of the levels logException distinguishes, so this failure
                // is logged at info level like the others.
                logException(t, Log.ASSERT, "setActiveThread", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesActiveThreadResponse?>, response: Response<MessagesActiveThreadResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesActiveThreadResponse: MessagesActiveThreadResponse? = response.body()
                        if (messagesActiveThreadResponse != null) {
                            // The thrown ServiceException is caught a few lines down, logged at
                            // error level and passed to onFailure. The caller sees the same
                            // exception a direct onFailure would have given, plus an extra log
                            // line.
                            if (!messagesActiveThreadResponse.operationStatus.isSuccessful) throw ServiceException(messagesActiveThreadResponse.operationStatus.descriptionForErrors())
                            // Reached only for a successful status; this is the one trace left for
                            // a successful call.
                            LogHelper.log(TAG, "setActiveThread OK")
                            callback.onResponse(call, messagesActiveThreadResponse)
                        } else callback.onFailure(call, getParsingError("setActiveThread"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "setActiveThread"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "setActiveThread", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    fun getAllConversations(callback: ServiceCallback<MessagesThreadsResponse>) {
        // allConversations is read as a property that holds a ready call; the non-null assertion
        // makes a null value throw on the caller's thread before anything is enqueued.
        serviceClientManager!!.messageAPI.allConversations!!.enqueue(object : Callback<MessagesThreadsResponse?> {
            override fun onFailure(call: Call<MessagesThreadsResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "getAllConversations", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesThreadsResponse?>, response: Response<MessagesThreadsResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val threadsResponse: MessagesThreadsResponse? = response.body()
                        if (threadsResponse != null) {
                            // Same throw-and-catch route as setActiveThread: a failed status ends
                            // in onFailure after an error-level log.
                            if (!threadsResponse.operationStatus.isSuccessful) throw ServiceException(threadsResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "getAllConversations OK")
                            callback.onResponse(call, threadsResponse)
                        } else callback.onFailure(call, getParsingError("getAllConversations"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getAllConversations"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getAllConversations", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * A null request object is passed to the API unchanged. Like setActiveThread, a null call from
     * the API means no request and no callback.
     */
    fun sendMessage(sendMessageRequest: MessageDescriptionRequest?, callback: ServiceCallback<MessagesSendMessageResponse>) {
        serviceClientManager!!.messageAPI.sendMessage(sendMessageRequest)?.enqueue(object : Callback<MessagesSendMessageResponse?> {
            override fun onFailure(call: Call<MessagesSendMessageResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "sendMessage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<MessagesSendMessageResponse?>, response: Response<MessagesSendMessageResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val messagesSendMessageResponse: MessagesSendMessageResponse? = response.body()
                        if (messagesSendMessageResponse != null) {
                            // A failed send status throws here and reaches the caller through the
                            // catch below, as a ServiceException.
                            if (!messagesSendMessageResponse.operationStatus.isSuccessful) throw ServiceException(messagesSendMessageResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "sendMessage OK")
                            callback.onResponse(call, messagesSendMessageResponse)
                        } else callback.onFailure(call, getParsingError("sendMessage"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "sendMessage"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "sendMessage", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Enqueues only when isServiceClientManagerInstantiated reports true; otherwise neither
     * callback method runs.
     */
    fun fetchServerTime(callback: ServiceCallback<FetchServerTimeResponse>) {
        if(isServiceClientManagerInstantiated()!!) {
            serviceClientManager!!.systemAPI.fetchServerTime()!!.enqueue(object : Callback<FetchServerTimeResponse?> {
                override fun onFailure(call: Call<FetchServerTimeResponse?>, t: Throwable) {
                    // Failures are only logged; the callback is not invoked here
                    logException(t, Log.INFO, "fetchServerTime", "Retrofit")
                }

                override fun onResponse(call: Call<FetchServerTimeResponse?>, response: Response<FetchServerTimeResponse?>) {
                    try {
                        serviceClientManager?.updateSessionTime()
                        if (response.isSuccessful) {
                            val serverTimeResponse: FetchServerTimeResponse? = response.body()
                            if (serverTimeResponse != null) {
                                // A failed status is thrown and caught below, so the caller gets
                                // onFailure with the ServiceException after an error-level log.
                                if (!serverTimeResponse.operationStatus.isSuccessful) throw ServiceException(serverTimeResponse.operationStatus.descriptionForErrors())
                                LogHelper.log(TAG, "fetchServerTime OK")
                                callback.onResponse(call, serverTimeResponse)
                            } else callback.onFailure(call, getParsingError("fetchServerTime"))
                        } else callback.onFailure(call, getHttpStatusError(response.code(), "fetchServerTime"))
                    } catch (ex: Exception) {
                        logException(ex, Log.ERROR, "fetchServerTime", "Exception")
                        callback.onFailure(call, ex)
                    }
                }
            })
        }
    }

    /**
     * defaultValue is passed to the API method unchanged. On the path that reaches onResponse, the
     * body's operation status is not examined; any non-null body counts as success.
     */
    fun getConfigurations(defaultValue: String?, callback: ServiceCallback<GetConfigurationResponse>) {
        serviceClientManager!!.systemAPI.getConfigurations(defaultValue)!!.enqueue(object : Callback<GetConfigurationResponse?> {
            override fun onFailure(call: Call<GetConfigurationResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "getConfigurations", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<GetConfigurationResponse?>, response: Response<GetConfigurationResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    // Only in debug builds does the text form of the Retrofit Response (status and
                    // request details) go to the system log; release builds skip it.
                    if(BuildConfig.DEBUG) Log.i(TAG, "onResponse: $response")
                    if (response.isSuccessful) {
                        val getConfigurationResponse: GetConfigurationResponse? = response.body()
                        if (getConfigurationResponse != null) {
                            val responseBody = response.body()

                            if (responseBody != null) {
                                LogHelper.log(TAG, "getConfigurations OK")
                                callback.onResponse(call, getConfigurationResponse)
                            } else {
                                callback.onFailure(call, getParsingError("getConfigurations"))
                            }
                        } else {
                            callback.onFailure(call, ServiceException(getConfigurationResponse!!.operationStatus.descriptionForErrors()))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getConfigurations"))
                    }
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getConfigurations", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Headers and query parameters arrive as maps whose values may be null and are passed through
     * untouched. No operation status is checked: any non-null body reaches onResponse.
     */
    fun getSyncLog(headers: MutableMap<String, String?>?, parameters: MutableMap<String, String?>?, callback: ServiceCallback<GetSyncLogResponse>) {
        serviceClientManager!!.systemAPI.getSyncLog(headers, parameters)!!.enqueue(object : Callback<GetSyncLogResponse> {
            override fun onFailure(call: Call<GetSyncLogResponse>, t: Throwable) {
                logException(t, Log.ASSERT, "getSyncLog", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<GetSyncLogResponse>, response: Response<GetSyncLogResponse>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val body = response.body()

                        if (body != null) {
                            LogHelper.log(TAG, "getSyncLog OK")
                            callback.onResponse(call, body)
                        } else callback.onFailure(call, getParsingError("getSyncLog"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "getSyncLog"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "getSyncLog", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    /**
     * Same handling as setActiveThread: enqueue through a safe call, and a failed status is thrown
     * and caught, so it ends in onFailure after an error-level log.
     */
    fun deleteMessageThread(deleteMessagesThreadRequest: MessagesDeleteThreadRequest?,
                            callback: ServiceCallback<MessagesDeleteThreadResponse>) {
        serviceClientManager!!.messageAPI.deleteMessageThread(deleteMessagesThreadRequest)?.enqueue(
                object : Callback<MessagesDeleteThreadResponse?> {
                    override fun onFailure(call: Call<MessagesDeleteThreadResponse?>, t: Throwable) {
                        logException(t, Log.ASSERT, "deleteMessageThread", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(
                            call: Call<MessagesDeleteThreadResponse?>,
                            response: Response<MessagesDeleteThreadResponse?>) {
                        try {
                            serviceClientManager?.updateSessionTime()
                            if (response.isSuccessful) {
                                val messagesDeleteThreadResponse: MessagesDeleteThreadResponse? = response.body()
                                if (messagesDeleteThreadResponse != null) {
                                    if (!messagesDeleteThreadResponse.operationStatus.isSuccessful) throw ServiceException(
                                            messagesDeleteThreadResponse.operationStatus.descriptionForErrors()
                                    )
                                    LogHelper.log(TAG, "deleteMessageThread OK")
                                    callback.onResponse(call, messagesDeleteThreadResponse)
                                } else callback.onFailure(call, getParsingError("deleteMessageThread"))
                            } else callback.onFailure(call, getHttpStatusError(response.code(), "deleteMessageThread"))
                        } catch (ex: Exception) {
                            logException(ex, Log.ERROR, "deleteMessageThread", "Exception")
                            callback.onFailure(call, ex)
                        }
                    }
                }
        )
    }

    /**
     * problemCode is passed as given, possibly null. A failed status takes the throw-and-catch
     * route into onFailure.
     */
    fun fireProblem(problemCode: String?, callback: ServiceCallback<FireProblemResponse>) {
        serviceClientManager!!.problemManagementAPI.fireProblem(problemCode)!!.enqueue(object : Callback<FireProblemResponse?> {
            override fun onFailure(call: Call<FireProblemResponse?>, t: Throwable) {
                logException(t, Log.ASSERT, "fireProblem", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FireProblemResponse?>, response: Response<FireProblemResponse?>) {
                try {
                    serviceClientManager?.updateSessionTime()
                    if (response.isSuccessful) {
                        val fireProblemResponse: FireProblemResponse? = response.body()
                        if (fireProblemResponse != null) {
                            if (!fireProblemResponse.operationStatus.isSuccessful) throw ServiceException(fireProblemResponse.operationStatus.descriptionForErrors())
                            LogHelper.log(TAG, "fireProblem OK")
                            callback.onResponse(call, fireProblemResponse)
                        } else callback.onFailure(call, getParsingError("fireProblem"))
                    } else callback.onFailure(call, getHttpStatusError(response.code(), "fireProblem"))
                } catch (ex: Exception) {
                    logException(ex, Log.ERROR, "fireProblem", "Exception")
                    callback.onFailure(call, ex)
                }
            }
        })
    }

    private fun isServiceClientManagerInstantiated(): Boolean? {
        serviceClientManager?.let {
            return true
        }

        FirebaseCrashlytics.getInstance().recordException(Throwable(
            if(dataManager?.financialProfile?.isNotNull() ?: false)
                "serviceClientManager not yet instantiated"
            else
                "serviceClientManager not instantiated. user school in another device?"
        ))

        return false
    }

    /**
     * Runs the service calls for payments, transactions, transaction images and site profiles,
     * stores the results in the DataManager and hands them to the callbacks.
     */
    fun getCompletedPaymentsByPage(count: Int, offset: Int?, callback: ServiceCallback<PaymentHistoryResponse>): Call<PaymentHistoryResponse> {
        // Returns the enqueued call so a caller can cancel a page load it no longer needs;
        // Retrofit reports a cancelled call through onFailure.
        val call = serviceClientManager.paymentsAPI.getPaymentsCompleted(count, offset)

        call.enqueue(object : Callback<PaymentHistoryResponse> {
            override fun onFailure(call: Call<PaymentHistoryResponse>, t: Throwable) {
                logException(t, Log.INFO, "getCompletedPaymentsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentHistoryResponse>, response: Response<PaymentHistoryResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val paymentsResponse = response.body()
                        paymentsResponse?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    // A failed status empties the stored completed list (null, not
                                    // at end) before reporting, so earlier pages do not remain in
                                    // dataManager after a failed load.
                                    dataManager.completedPayments.setPayments(null,false)
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    // A null offset counts as 0, so a first page replaces the
                                    // stored list and any later offset appends to it; the
                                    // comparison with count tells dataManager whether the end was
                                    // reached.
                                    if (0 == offset?:0)
                                        // The second argument is true when fewer than count entries
                                        // arrive; with count 100, 37 entries gives true, 100 gives
                                        // false.
                                        dataManager.completedPayments.setPayments(responseObject.paymentHistoryData?.paymentHistory, (responseObject.paymentHistoryData?.paymentHistory?.size?:0) < count)
                                    else
                                        dataManager.completedPayments.appendPayments(responseObject.paymentHistoryData?.paymentHistory, (responseObject.paymentHistoryData?.paymentHistory?.size?:0) < count)

                                    // onResponse comes after the store is updated, so the caller
                                    // already sees the new page in dataManager when it is told.
                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getCompletedPaymentsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getCompletedPaymentsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getCompletedPaymentsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })

        return call
    }

    /**
     * Same paging rules as getCompletedPaymentsByPage, applied to scheduled payments and
     * dataManager.scheduledPayments.
     */
    fun getScheduledPaymentsByPage(count : Int, offset : Int?, callback: ServiceCallback<PaymentsResponse>) : Call<PaymentsResponse> {

        val call = serviceClientManager.paymentsAPI.getPaymentsScheduled(count, offset)

        call.enqueue(object : Callback<PaymentsResponse> {
            override fun onFailure(call: Call<PaymentsResponse>, t: Throwable) {
                logException(t, Log.INFO, "getScheduledPaymentsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentsResponse>, response: Response<PaymentsResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val paymentsResponse = response.body()
                        paymentsResponse?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    // A failed status clears the scheduled list the same way the
                                    // completed list is cleared.
                                    dataManager.scheduledPayments.setPayments(null, false)
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    if (0 == offset?:0)
                                        // With count 20, a page of 20 passes false (more may
                                        // follow) and a page of 7 passes true. A missing payments
                                        // list counts as size 0, so a first page without data is
                                        // stored as null with true.
                                        dataManager.scheduledPayments.setPayments(responseObject.paymentsData?.payments, (responseObject.paymentsData?.payments?.size?:0) < count)
                                    else
                                        dataManager.scheduledPayments.appendPayments(responseObject.paymentsData?.payments, (responseObject.paymentsData?.payments?.size?:0) < count)

                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getScheduledPaymentsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getScheduledPaymentsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getScheduledPaymentsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }

        })

        return call
    }


    /**
     * Returns the call for cancellation like the payment pages. Only the first page records
     * accountId in dataManager, so later pages are appended to whichever account the list was
     * started for.
     */
    fun getTransactionsByPage(accountId : String, count: Int, offset : Int?, callback: ServiceCallback<TransactionResponse>) : Call<TransactionResponse> {
        val call = serviceClientManager.transactionAPI.getNextTransactions(accountId, count, offset, false)

        call.enqueue(object : Callback<TransactionResponse> {
            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                logException(t, Log.INFO, "getTransactionsByPage", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionResponse>, response: Response<TransactionResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // Cleared for every HTTP response, error statuses included, before any check;
                    // a transport failure leaves the flag as it was.
                    dataManager.setTransactionRefreshNeeded(false)
                    if (response.isSuccessful) {
                        val transactionResponse = response.body()
                        transactionResponse?.let {
                            run {
                                if (!transactionResponse.operationStatus.isSuccessful) {
                                    callback.onFailure(call, ServiceException(transactionResponse.operationStatus.descriptionForErrors()))
                                } else {
                                    // Missing transaction data falls through to the parsing error below
                                    transactionResponse.transactionData?.transactions?.let {
                                        if (0 == offset?:0)
                                            // getTransactionsCount is compared with count the same
                                            // way as the payment pages: with count 50, a page of
                                            // 50 passes false and a page of 12 passes true.
                                            dataManager.transactions.setTransactions(it, it.getTransactionsCount() < count, accountId)
                                        else
                                            dataManager.transactions.appendTransactions(it, it.getTransactionsCount() < count)

                                        callback.onResponse(call, transactionResponse)

                                    }
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionsByPage"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionsByPage"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionsByPage", "Exception")
                    callback.onFailure(call, e)
                }
            }

        })

        return call
    }

    /**
     * Loads one account's transactions between two epochs. The result replaces the date-range
     * transactions in dataManager, separate from the paged list, and the call is returned for
     * cancellation.
     */
    fun getTransactionForAccount(accountId: String, fromEpoch: Long, toEpoch: Long, callback: ServiceCallback<TransactionResponse>) : Call<TransactionResponse> {

        val transactionCall = serviceClientManager.transactionAPI.getTransactionForAccount(accountId, fromEpoch, toEpoch)

        transactionCall.enqueue(object : Callback<TransactionResponse> {
            override fun onFailure(call: Call<TransactionResponse>, t: Throwable) {
                // A transport failure clears the stored date-range data before reporting. A failed
                // status or an error response leaves the previous range in place.
                dataManager.transactions.setTransactionsByDateRange(null)
                logException(t, Log.INFO, "getTransactionForAccount", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionResponse>, response: Response<TransactionResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // As in the paged loader, the refresh-needed flag is cleared for any HTTP
                    // response, whatever its status.
                    dataManager.setTransactionByDateRangeRefreshNeeded(false)
                    if (response.isSuccessful) {
                        val transactionResponse = response.body()
                        transactionResponse?.let {
                            if (!transactionResponse.operationStatus.isSuccessful) {
                                callback.onFailure(call, ServiceException(transactionResponse.operationStatus.descriptionForErrors()))
                            } else {
                                // A missing transaction list is stored as null and still reported
                                // through onResponse, unlike the paged loader, which treats it as
                                // a parsing error.
                                dataManager.transactions.setTransactionsByDateRange(transactionResponse.transactionData?.transactions)
                                callback.onResponse(call, transactionResponse)
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionForAccount"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionForAccount"))
                    }

                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionForAccount", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
        return transactionCall
    }

    /**
     * Passes the check image response through; nothing is stored in dataManager.
     */
    fun getTransactionImages(accountId: String, transactionId: String, callback: ServiceCallback<TransactionImagesResponse>) {
        val call = serviceClientManager.transactionAPI.getTransactionImages(accountId, transactionId)

        call.enqueue(object : Callback<TransactionImagesResponse> {
            override fun onFailure(call: Call<TransactionImagesResponse>, t: Throwable) {
                logException(t, Log.INFO, "getTransactionImages", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransactionImagesResponse>, response: Response<TransactionImagesResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val outputObj = response.body()
                        outputObj?.let { responseObject ->
                            run {
                                //Check the output status code of the output to know the result status
                                if (!responseObject.operationStatus.isSuccessful) {
                                    callback.onFailure(call, ServiceException(responseObject.operationStatus.descriptionForErrors()))
                                } else {
                                    callback.onResponse(call, responseObject)
                                }
                            }
                        } ?: callback.onFailure(call, getParsingError("getTransactionImages"))
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getTransactionImages"))
                    }
                } catch (e : Exception) {
                    logException(e, Log.ERROR, "getTransactionImages", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Returns before the request is even built. The result is handled by
     * ServiceCallManagerGetSiteProfileCallback, which receives this manager, SVCTAG and the
     * nullable callback.
     */
    fun getSiteProfile(siteId:String, callback: ServiceCallback<SiteProfileResponse>?) {
        val SVCTAG = "getSiteProfile"
        // The call is issued from a background coroutine
        GlobalScope.launch(Dispatchers.IO) {
            // This callback also applies the profile's token refresh setting
            serviceClientManager.siteProfileAPI.getSiteProfile(siteId).enqueue(ServiceCallManagerGetSiteProfileCallback(this@ServiceCallManager, SVCTAG, callback))
        }
    }

    /**
     * Requests an MFA code through the user API with an MFASendUnAuth body. Only the operation
     * status is checked, and the whole response is passed on.
     */
    fun mfaSend(mfaSendUnAuth: MFASendUnAuth, callback: ServiceCallback<OperationStatusResponse>?) {
        serviceClientManager.userAPI.mfaSend(mfaSendUnAuth).enqueue(object : Callback<OperationStatusResponse> {
            override fun onFailure(call: Call<OperationStatusResponse>, t: Throwable) {
                logException(t, Log.INFO, "mfaSend", "Retrofit")
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<OperationStatusResponse>, response: retrofit2.Response<OperationStatusResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { apiResponse ->
                            if (apiResponse.operationStatus.isSuccessful) {
                                callback?.onResponse(call, apiResponse)
                            } else {
                                callback?.onFailure(call, ServiceException(apiResponse.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback?.onFailure(call, getParsingError("mfaSend"))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSend"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaSend", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Sends config.siteId with the body to the unauthenticated MFA API; mfaSendAuth below goes to
     * the authenticated API without a site id. Both hand the token response to
     * handleResponseDMZToken.
     */
    fun mfaSendDMZUnAuth(mfaSendDMZUnAuth: MFASendDMZUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaSend(config.siteId, mfaSendDMZUnAuth)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaSendDMZUnAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaSendDMZUnAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaSendDMZUnAuth"))
                            }
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSendDMZUnAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaSendDMZUnAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }


    /**
     * Authenticated counterpart of mfaSendDMZUnAuth. The handling is identical except that no site
     * id is sent.
     */
    fun mfaSendAuth(mfaSendAuth: MFASendAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaAuthAPI
            .mfaSend(mfaSendAuth)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaSendAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaSendAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaSendAuth"))
                            }
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaSendAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaSendAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    // Passes the token response on when its operation status succeeded, otherwise reports the status errors.
    fun handleResponseDMZToken(
        tag: String,
        call: Call<DMZTokenResponse>?,
        dmzTokenResponse: DMZTokenResponse,
        callback: ServiceCallback<DMZTokenResponse>?
    ) {
        if (dmzTokenResponse.operationStatus.isSuccessful) {
            callback?.onResponse(call, dmzTokenResponse)
        } else {
            callback?.onFailure(
                call,
                ServiceException(dmzTokenResponse.operationStatus.descriptionForErrors())
            )
        }
    }


    /**
     * Fetches MFA information as a LoginDetailResponse; unlike mfaValidate, no tokens are saved
     * from it.
     */
    fun mfaInfo(callback: ServiceCallback<LoginDetailResponse>?) {
        serviceClientManager.mfaAuthAPI.mfaInfo().enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "mfaInfo", "Retrofit")
                callback?.onFailure(call, t)
            }
            override fun onResponse(call: Call<LoginDetailResponse>, response: retrofit2.Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        response.body()?.let { dataResponse ->
                            if (dataResponse.operationStatus.isSuccessful) {
                                callback?.onResponse(call, dataResponse)
                            } else {
                                callback?.onFailure(call, ServiceException(dataResponse.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback?.onFailure(call, getParsingError("mfaInfo"))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), "mfaInfo"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaInfo", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }


    /**
     * Posts the code to mfaUnAuthAPI with config.siteId and passes the token response to
     * handleResponseDMZToken. A 400 status is not turned into the generic HTTP error but decoded
     * from the error body, as the comment below explains.
     */
    fun mfaValidateAuth(mfaValidate: MFAValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidate(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidateAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidateAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidateAuth"))
                            }
                        } else if(response.code() == 400){
                            // A 400 status is reported as a plain Exception built from the error
                            // body's operation status descriptions, not through getHttpStatusError.
                            // When the error body is missing or unparsable, the exception carries
                            // no message.
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.errorBody()?.string()?.let {
                                        // Reading errorBody().string() consumes the error stream,
                                        // so this is the only read of that body for this response.
                                        parseJsonToObject(it, DMZTokenResponse::class.java)?.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            // Any other non-2xx status gets the generic error, with the status
                            // code only in the log.
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidateAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidateAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * TOTP variant of mfaValidateAuth. It handles 400 through the error body's descriptions the
     * same way, and other statuses through getHttpStatusError.
     */
    fun mfaValidateTotpAuth(mfaValidate: MFAValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidateTotp(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidateTotpAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidateTotpAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidateTotpAuth"))
                            }
                        } else if(response.code() == 400){
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.errorBody()?.string()?.let {
                                        // If the error body does not parse, or parses without an
                                        // operation status, the exception carries no message.
                                        parseJsonToObject(it, DMZTokenResponse::class.java)?.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidateTotpAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidateTotpAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Passkey variant of mfaValidateAuth. Statuses 400 and 9181 both take the error-body path.
     */
    fun mfaValidatePasskeyAuth(mfaValidate: PasskeyValidateUnAuth, callback: ServiceCallback<DMZTokenResponse>?) {
        serviceClientManager.mfaUnAuthAPI
            .mfaValidatePasskey(config.siteId, mfaValidate)
            .enqueue(object : Callback<DMZTokenResponse> {
                override fun onFailure(call: Call<DMZTokenResponse>, t: Throwable) {
                    logException(t, Log.INFO, "mfaValidatePasskeyAuth", "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<DMZTokenResponse>,
                    response: retrofit2.Response<DMZTokenResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        if (response.isSuccessful) {
                            response.body()?.let { dmzTokenResponse ->
                                handleResponseDMZToken("mfaValidatePasskeyAuth", call, dmzTokenResponse, callback)
                            } ?: run {
                                callback?.onFailure(call, getParsingError("mfaValidatePasskeyAuth"))
                            }
                        } else if(response.code() == 400 || response.code() == 9181){
                            callback?.onFailure(
                                call,
                                Exception(
                                    response.errorBody()?.string()?.let {
                                        parseJsonToObject(it, DMZTokenResponse::class.java)?.operationStatus?.descriptionForErrors()
                                    }
                                )
                            )
                        }
                        else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), "mfaValidatePasskeyAuth"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidatePasskeyAuth", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }

    // The MFA and step-up service calls. These members are declared
    // elsewhere in the class:
    // fun logException(t: Throwable, severity: Int, service: String, function: String)
    // fun getHttpStatusError(responseCode: Int, service: String): Exception
    // fun getParsingError(service: String): Exception
    // fun <T> parseJsonToObject(jsonResponse: String, c: Class<T>): T
    // fun saveTokens(token: String?, memberToken: String?, tokenTimeoutISO: String?)
    fun mfaValidate(mfaValidate: MFAValidate, callback: ServiceCallback<LoginDetailResponse>?) {
        // Validates the code through the user API and, on a successful status, saves the returned
        // tokens before onResponse. A 400 becomes the localized invalid_mfa message; without an
        // application context that exception has a null message.
        serviceClientManager.userAPI.mfaValidate(mfaValidate).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                val service = "mfaValidate"
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    val service = "mfaValidate"

                    if (response.isSuccessful) {
                        val loginResponse = response.body()
                        if (loginResponse != null) {
                            // saveTokens runs before onResponse. If loginDetail has no token, it
                            // throws IllegalStateException("No login token"); the catch logs it,
                            // and the caller gets onFailure instead of onResponse.
                            if (loginResponse.operationStatus.isSuccessful) {
                                // Save both tokens + timeout from loginDetail
                                saveTokens(
                                    loginResponse.loginDetail?.token,
                                    loginResponse.loginDetail?.memberToken,
                                    loginResponse.loginDetail?.tokenTimeoutISO
                                )
                                callback?.onResponse(call, loginResponse)
                            } else {
                                val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                callback?.onFailure(call, ServiceException(errorMsg))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(service))
                        }
                    } else if (response.code() == 400) {
                        // Invalid OTP/MFA — emit specific message
                        callback?.onFailure(call, Exception(PFApplication.context?.getString(R.string.invalid_mfa)))
                    } else {
                        // Statuses other than 400 keep the generic error, so only 400 is presented
                        // as a wrong code.
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaValidate", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    // TOTP-specific validation endpoint
    fun mfaValidateTotp(mfaValidate: MFAValidate, callback: ServiceCallback<LoginDetailResponse>?) {
        // Same as mfaValidate but sent to the TOTP endpoint; the token saving and the 400 mapping
        // match.
        serviceClientManager.userAPI.mfaValidateTotp(mfaValidate).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                val service = "mfaValidateTotp"
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    val service = "mfaValidateTotp"

                    if (response.isSuccessful) {
                        val loginResponse = response.body()
                        if (loginResponse != null) {
                            // Tokens are saved only for a successful status; a failed status
                            // reports its descriptions and leaves the stored tokens untouched.
                            if (loginResponse.operationStatus.isSuccessful) {
                                // Save both tokens + timeout from loginDetail
                                saveTokens(
                                    loginResponse.loginDetail?.token,
                                    loginResponse.loginDetail?.memberToken,
                                    loginResponse.loginDetail?.tokenTimeoutISO
                                )
                                callback?.onResponse(call, loginResponse)
                            } else {
                                val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                callback?.onFailure(call, ServiceException(errorMsg))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(service))
                        }
                    } else if (response.code() == 400) {
                        // Invalid OTP/MFA — show friendly message
                        callback?.onFailure(call, Exception(PFApplication.context?.getString(R.string.invalid_mfa)))
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "mfaValidateTotp", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    // Passkey-specific MFA endpoint
    fun mfaValidatePasskey(
        passkeyValidate: MFAPasskeyValidate,
        callback: ServiceCallback<LoginDetailResponse>?
    ) {
        // Passkey variant of mfaValidate. Status 9181 is mapped to invalid_mfa as well as 400.
        serviceClientManager.userAPI.mfaValidatePasskey(passkeyValidate)
            .enqueue(object : Callback<LoginDetailResponse> {
                override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                    val service = "mfaValidatePasskey"
                    logException(t, Log.INFO, service, "Retrofit")
                    callback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<LoginDetailResponse>,
                    response: Response<LoginDetailResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()
                        val service = "mfaValidatePasskey"

                        if (response.isSuccessful) {
                            val loginResponse = response.body()
                            if (loginResponse != null) {
                                if (loginResponse.operationStatus.isSuccessful) {
                                    // Same token rule as the other validators: a missing token
                                    // throws, is caught below, and the caller gets onFailure
                                    // instead of onResponse.
                                    saveTokens(
                                        loginResponse.loginDetail?.token,
                                        loginResponse.loginDetail?.memberToken,
                                        loginResponse.loginDetail?.tokenTimeoutISO
                                    )
                                    callback?.onResponse(call, loginResponse)
                                } else {
                                    val errorMsg = loginResponse.operationStatus.descriptionForErrors()
                                    callback?.onFailure(call, ServiceException(errorMsg))
                                }
                            } else {
                                callback?.onFailure(call, getParsingError(service))
                            }
                        } else if (response.code() == 400 || response.code() == 9181) {
                            callback?.onFailure(
                                call,
                                Exception(
                                    PFApplication.context
                                        ?.getString(R.string.invalid_mfa)
                                )
                            )
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), service))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "mfaValidatePasskey", "Exception")
                        callback?.onFailure(call, e)
                    }
                }
            })
    }


    /**
     * Starts a step-up MFA send through stepUpAPI. The operation status decides between onResponse
     * and a ServiceException, with no challenge handling and no special status codes.
     */
    fun sendMfa(mfaSendRequest: MfaSendRequest, callback: ServiceCallback<MfaSendResponse>?) {
        serviceClientManager.stepUpAPI.sendMfa(mfaSendRequest).enqueue(object: Callback<MfaSendResponse> {
            override fun onFailure(call: Call<MfaSendResponse>, t: Throwable) {
                val service = "sendMfa"
                logException(t, Log.INFO, service, "Retrofit")
                callback?.onFailure(call, t)
            }

            override fun onResponse(call: Call<MfaSendResponse>, response: Response<MfaSendResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    val service = "sendMfa"

                    if (response.isSuccessful) {
                        val MfaSendResponse = response.body()
                        if (MfaSendResponse != null) {
                            if(MfaSendResponse.operationStatus.isSuccessful) {
                                callback?.onResponse(call, MfaSendResponse)
                            }
                            else {
                                callback?.onFailure(call, ServiceException(MfaSendResponse.operationStatus.descriptionForErrors()))
                            }
                        }
                        else {
                            // Could not parse JSON
                            callback?.onFailure(call, getParsingError(service))
                        }
                    }
                    else {
                        // Http Status Error
                        callback?.onFailure(call, getHttpStatusError(response.code(), service))
                    }
                }
                catch (e: Exception) {
                    logException(e, Log.ERROR, "sendMfa", "Exception")
                    callback?.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Step-up validation that returns the response as raw text through ServiceCallbackWithPayload
     * rather than as a typed object. A 400 status becomes the localized invalid_mfa message.
     */
    fun validateMfa(
        mfaValidateRequest: MfaValidateRequest,
        callback: ServiceCallbackWithPayload<ResponseBody>?
    ) {
        serviceClientManager.stepUpAPI.validateMfa(mfaValidateRequest)
            .enqueue(object : Callback<ResponseBody> {
                override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
                    try {
                        serviceClientManager.updateSessionTime()
                        val service = "validateMfa"

                        if (response.isSuccessful) {
                            val body = response.body()
                            if (body != null) {
                                // string() reads and closes the body, so the ResponseBody later
                                // handed to the callback cannot be read again; callers must use
                                // rawString.
                                val rawString = body.string()

                                // Parsed only to check the response; the raw payload is passed on
                                val responseObj = parseJsonToObject(
                                    rawString,
                                    OperationStatusResponse::class.java
                                )

                                if (responseObj != null) {
                                    // The parsed operation status is not consulted: a body whose
                                    // status reports failure still reaches onResponse, and the
                                    // caller must inspect rawString.
                                    callback?.onResponse(call, body, rawString)
                                } else {
                                    callback?.onFailure(call, getParsingError(service))
                                }
                            } else {
                                callback?.onFailure(call, getParsingError(service))
                            }
                        } else {
                            if (response.code() == 400) {
                                callback?.onFailure(call, Exception(PFApplication.context?.getString(R.string.invalid_mfa)))
                            } else {
                                callback?.onFailure(call, getHttpStatusError(response.code(), service))
                            }
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "validateMfa", "Exception")
                        callback?.onFailure(call, e)
                    }
                }

                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                    val service = "validateMfa"
                    logException(t, Log.INFO, service, "Retrofit")
                    callback?.onFailure(call, t)
                }
            })
    }

    /**
     * Each method enqueues an asynchronous Retrofit call. Outcomes reach the callback on Retrofit's
     * callback thread, never on the calling thread directly.
     */
    // MARK: validate Mfa Totp
    fun validateMfaTotp(mfaValidateRequest: MfaValidateRequest, callback: ServiceCallbackWithPayload<ResponseBody>?) {
        // The local TAG shadows the companion's TAG inside this method, so errors and log lines
        // here use "validateMfaTotp" as the service name.
        val TAG = "validateMfaTotp"

        // Validate MFA Method
        val call = serviceClientManager.stepUpAPI.validateMfaTotp(mfaValidateRequest)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call : Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        // The text is read once here. If the body is null, responseString is null,
                        // body stays null, and the parsing error follows.
                        val responseString = response.body()?.string()
                        val body : OperationStatusResponse? = responseString?.let { parseJsonToObject(it, OperationStatusResponse::class.java)}
                        if (body != null) {
                            // response.body() returns the same object already read above, so the
                            // callback receives a consumed body plus its text. The assertion holds
                            // because a null body would have sent control to the else branch.
                            callback?.onResponse(call, response.body()!!, responseString)
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        // Parse the Error
                        if (response.code() == 400) {
                            val errorMessage = PFApplication.context?.getString(R.string.invalid_mfa)
                            callback?.onFailure(call, Exception(errorMessage))
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                        }
                    }

                } catch (exception: Exception) {
                    // 6 is the numeric value of Log.ERROR, so this logs at error level; the 4 in
                    // onFailure below is Log.INFO.
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: validate Mfa Passkey
    fun validateMfaPasskey(passkeyValidateRequest: PasskeyValidateRequest, callback: ServiceCallbackWithPayload<ResponseBody>?) {
        // Same flow as validateMfaTotp for passkeys. 9181 joins 400 as a code mapped to
        // invalid_mfa, and the raw text again reaches the caller without a status check.
        val TAG = "validateMfaPasskey"

        // Validate MFA Method
        val call = serviceClientManager.stepUpAPI.validateMfaPasskey(passkeyValidateRequest)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(call : Call<ResponseBody>, response: Response<ResponseBody>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val responseString = response.body()?.string()
                        val body : OperationStatusResponse? = responseString?.let { parseJsonToObject(it, OperationStatusResponse::class.java)}
                        if (body != null) {
                            callback?.onResponse(call, response.body()!!, responseString)
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        // Parse the Error
                        if (response.code() == 400 || response.code() == 9181) {
                            val errorMessage = PFApplication.context?.getString(R.string.invalid_mfa)
                            callback?.onFailure(call, Exception(errorMessage))
                        } else {
                            callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                        }
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Get Active MFA Methods
    fun getActiveMfaMethods(callback: ServiceCallback<UserActiveMethodsResponseData>?) {
        // Fetches the MFA methods the user has turned on. The local TAG becomes the service name
        // in errors and log lines.
        val TAG = "getActiveMfaMethods"

        // Get Active Methods
        val call = serviceClientManager.mfaMethodsAPI.getActiveMFAMethods()
        call.enqueue(object : Callback<UserActiveMethodsResponseData> {
            override fun onResponse(call : Call<UserActiveMethodsResponseData>, response: Response<UserActiveMethodsResponseData>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : UserActiveMethodsResponseData? = response.body()
                        if (body != null) {
                            // Only the operation status gates success; the list of methods inside
                            // is passed on untouched.
                            if (body.operationStatus.isSuccessful()) {
                                callback?.onResponse(call, body)
                            } else {
                                callback?.onFailure(call, ServiceException(body.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<UserActiveMethodsResponseData>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Get Possible MFA Methods
    fun getPossibleMfaMethods(callback: ServiceCallback<UserPossibleMethodsResponseData>?) {
        // Fetches the methods the user could still enable, with handling identical to
        // getActiveMfaMethods.
        val TAG = "getPossibleMfaMethods"

        // Get Possible Methods
        val call = serviceClientManager.mfaMethodsAPI.getPossibleMFAMethods()
        call.enqueue(object : Callback<UserPossibleMethodsResponseData> {
            override fun onResponse(call : Call<UserPossibleMethodsResponseData>, response: Response<UserPossibleMethodsResponseData>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : UserPossibleMethodsResponseData? = response.body()
                        if (body != null) {
                            if (body.operationStatus.isSuccessful()) {
                                callback?.onResponse(call, body)
                            } else {
                                callback?.onFailure(call, ServiceException(body.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback?.onFailure(call, getParsingError(TAG))
                        }
                    } else {
                        callback?.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback?.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<UserPossibleMethodsResponseData>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback?.onFailure(call, t)
            }

        })
    }

    // MARK: Enable MFAs

    fun enableMFAMethod(method: String, callback: ServiceCallback<ToggleMFAResponse>) {
        // Wraps the method id in an EnableMFARequest body, whereas disableMFAMethod passes the id
        // directly. Both route the body through handleResponseEnableMFAMethod, so either can end
        // in onChallenge.
        val TAG = "enableMFAMethod"

        val request = EnableMFARequest(method)

        val call = serviceClientManager.mfaMethodsAPI.enableMFAMethod(request)
        call.enqueue(object : Callback<ToggleMFAResponse> {
            override fun onResponse(call : Call<ToggleMFAResponse>, response: Response<ToggleMFAResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body : ToggleMFAResponse? = response.body()
                        if (body != null) {
                            handleResponseEnableMFAMethod(TAG, call, body, callback)
                        } else {
                            callback.onFailure(call, getParsingError(TAG))
                        }

                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }
                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    /**
     * Counterpart of enableMFAMethod; the method id goes straight to the API, and the response
     * takes the same step-up-aware path.
     */
    fun disableMFAMethod(method: String, callback: ServiceCallback<ToggleMFAResponse>) {
        val TAG = "disableMFAMethod"

        val call = serviceClientManager.mfaMethodsAPI.disableMFAMethod(method)
        call.enqueue(object : Callback<ToggleMFAResponse> {
            override fun onResponse(call : Call<ToggleMFAResponse>, response: Response<ToggleMFAResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val body: ToggleMFAResponse? = response.body()
                        if (body != null) {
                            handleResponseEnableMFAMethod(TAG, call, body, callback)
                        } else {
                            callback.onFailure(call, getParsingError(TAG))
                        }

                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), TAG))
                    }

                } catch (exception: Exception) {
                    logException(exception, 6, TAG, "Exception")
                    callback.onFailure(call, exception)
                }
            }

            override fun onFailure(call: Call<ToggleMFAResponse>, t: Throwable) {
                logException(t, 4, TAG, "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Checks for a step-up challenge before looking at success, so a response flagged
     * StepUpRequired that carries step-up data always goes to onChallenge. If the flag is set but
     * getStepUpData returns null, the response falls through to the ordinary status check.
     */
    fun handleResponseEnableMFAMethod(tag: String, call: Call<ToggleMFAResponse>?, response: ToggleMFAResponse, callback: ServiceCallback<ToggleMFAResponse>) {
        if (hasStepUpChallenge(response.operationStatus)) {
            val stepUpData = response.data.getStepUpData()
            if (stepUpData != null) {
                callback.onChallenge(call, stepUpData)
                return
            }
        }

        if (!response.operationStatus.isSuccessful()) {
            callback.onFailure(call, ServiceException(response.operationStatus.descriptionForErrors()))
        } else {
            callback.onResponse(call, response)
        }
    }

    /**
     * Registers a TOTP authenticator under MFAMethods.Totp.tag. Any non-null body reaches
     * onResponse without an operation status check; a 400 is shown as invalid_mfa.
     */
    fun registerTotp(
        totpRegistrationRequest: TotpRegistrationRequestData,
        serviceCallback: ServiceCallback<TotpRegistrationResponse>
    ) {
        serviceClientManager.mfaMethodsAPI.registerTotp(
            methodID = MFAMethods.Totp.tag,
            totpRegistrationRequestData = totpRegistrationRequest
        ).enqueue(object : Callback<TotpRegistrationResponse> {
            override fun onFailure(call: Call<TotpRegistrationResponse>, t: Throwable) {
                logException(t, Log.INFO, "registerTotp", "Retrofit")
                serviceCallback.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<TotpRegistrationResponse>,
                response: Response<TotpRegistrationResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val registrationResponse = response.body()
                        if (registrationResponse != null) {
                            serviceCallback.onResponse(call, registrationResponse)

                        } else {
                            serviceCallback.onFailure(call, getParsingError("registerTotp"))
                        }
                    }
                    else {
                        if (response.code() == 400) {
                            val exception = Exception(PFApplication.context?.getString(R.string.invalid_mfa))
                            serviceCallback.onFailure(call, exception)
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerTotp"))
                        }
                    }
                }
                catch (exc: Exception) {
                    logException(exc, Log.ERROR, "registerTotp", "Exception")
                    serviceCallback.onFailure(call, exc)
                }
            }
        })
    }

    /**
     * Registers a passkey from the prepared request. A 400 maps to invalid_mfa; other non-2xx
     * statuses map to the generic error.
     */
    fun registerPasskey(
        json: PasskeyRegistrationRequest,
        serviceCallback: ServiceCallback<PasskeyRegistrationResponse>

    ) {
        serviceClientManager.mfaMethodsAPI.registerPasskey(json)
            .enqueue(object : Callback<PasskeyRegistrationResponse> {
                override fun onFailure(call: Call<PasskeyRegistrationResponse>, t: Throwable) {
                    logException(t, Log.INFO, "registerPasskey", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<PasskeyRegistrationResponse>,
                    response: Response<PasskeyRegistrationResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val registrationResponse = response.body()
                            if (registrationResponse != null) {
                                if (registrationResponse.operationStatus.isSuccessful) {
                                    serviceCallback.onResponse(call, registrationResponse)
                                }
                                else {
                                    serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerPasskey") )
                                }

                            } else {
                                serviceCallback.onFailure(call, getParsingError("registerPasskey"))
                            }
                        }
                        else {
                            // Only 400 gets the localized message here; 9181 is not singled out
                            // for registration.
                            if (response.code() == 400) {
                                val exception = Exception(PFApplication.context?.getString(R.string.invalid_mfa))
                                serviceCallback.onFailure(call, exception)
                            } else {
                                serviceCallback.onFailure(call, getHttpStatusError(response.code(), "registerPasskey"))
                            }

                        }
                    }
                    catch (exc: Exception) {
                        logException(exc, Log.ERROR, "registerPasskey", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })

    }

    /**
     * Launches on an IO coroutine because generateWidgetTokenRoutine is a suspend function and can
     * only run inside one; the method itself returns at once.
     */
    fun generateWidgetToken(callback: ServiceCallback<GenerateWidgetTokenResponse>) {

        var myResponseHolder : ArrayList<FinancialProfileResponse>? = null
        var isRetryCall = false
        val functionName = "generateWidgetToken"

        GlobalScope.launch(Dispatchers.IO) {
            generateWidgetTokenRoutine(myResponseHolder, isRetryCall, functionName = functionName, callback = callback)
        }
    }

    /**
     * The holder and retry flag belong to a retry scheme this call never used; the request goes out
     * once, through the generateWidgetToken extension.
     */
    private suspend fun generateWidgetTokenRoutine(
        responseHolder: ArrayList<FinancialProfileResponse>?,
        isRetryCall: Boolean,
        functionName: String,
        callback: ServiceCallback<GenerateWidgetTokenResponse>
    ) {
        generateWidgetToken(functionName, callback)
    }

    /**
     * Passes the widget profile through. This handler does not update the session time.
     */
    fun getWidgetProfile(
        serviceCallback: ServiceCallback<WidgetProfileResponse>
    ) {
        serviceClientManager.widgetAPI.getWidgetProfile()
            .enqueue(object : Callback<WidgetProfileResponse> {
                override fun onFailure(call: Call<WidgetProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "getWidgetProfile", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<WidgetProfileResponse>,
                    response: Response<WidgetProfileResponse>
                ) {
                    try {
                        if (response.isSuccessful) {
                            val widgetProfileResponse = response.body()
                            if (widgetProfileResponse != null) {
                                if (!widgetProfileResponse.operationStatus.isSuccessful) {
                                    serviceCallback.onFailure(call, ServiceException(widgetProfileResponse.operationStatus.descriptionForErrors()))
                                }
                                else {
                                    serviceCallback.onResponse(call, widgetProfileResponse)
                                }
                            } else {
                                serviceCallback.onFailure(call, getParsingError("getWidgetProfile"))
                            }
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "getWidgetProfile"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "getWidgetProfile", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })
    }

    /**
     * Asks for new tokens; on a successful status they go through saveTokens, which hands
     * serviceClientManager a fresh timer callback. The expiring refresh timer calls this with a
     * null callback, and then the result is only logged.
     */
    fun refreshTokens(
        serviceCallback: ServiceCallback<RefreshTokensResponse>?
    ) {
        serviceClientManager.userAuthAPI.refreshTokens()
            .enqueue(object : Callback<RefreshTokensResponse> {
                override fun onFailure(call: Call<RefreshTokensResponse>, t: Throwable) {
                    logException(t, Log.INFO, "refreshTokens", "Retrofit")
                    serviceCallback?.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<RefreshTokensResponse>,
                    response: Response<RefreshTokensResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val refreshTokensResponse = response.body()
                            // handled is null when the body is null. With a null serviceCallback
                            // it is also null, since the safe call yields null, but then the
                            // failure call below reaches no one, so only the null-body case has an
                            // effect.
                            val handled = refreshTokensResponse?.let {
                                if (it.operationStatus.isSuccessful) {
                                    // A missing token throws IllegalStateException here. The catch
                                    // below logs it at error level and passes it to onFailure, and
                                    // no new timer callback is handed over.
                                    saveTokens(
                                        it.tokenDetail?.token,
                                        it.tokenDetail?.memberToken,
                                        it.tokenDetail?.tokenTimeoutISO
                                    )
                                    serviceCallback?.onResponse(call, refreshTokensResponse)
                                } else {
                                    serviceCallback?.onFailure(
                                        call,
                                        ServiceException(it.operationStatus.descriptionForErrors())
                                    )
                                }
                            }
                            if (handled == null) {
                                serviceCallback?.onFailure(call, getParsingError("refreshTokens"))
                            }
                        } else {
                            serviceCallback?.onFailure(call, getHttpStatusError(response.code(), "refreshTokens"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "refreshTokens", "Exception")
                        serviceCallback?.onFailure(call, exc)
                    }
                }
            })
    }

    /**
     * Order matters: the token is checked first, then LogoutManager's timer is reset, then a timer
     * callback is built and handed with the tokens to serviceClientManager.saveTokens. The
     * callback only acts if serviceClientManager calls startTimer or stopTimer on it.
     */
    fun saveTokens(token: String?, memberToken: String?, tokenTimeoutISO: String?) {
        // Every caller in this class calls saveTokens inside a try block, so this exception ends
        // in the caller's onFailure rather than escaping the Retrofit callback.
        token ?: throw IllegalStateException("No login token")

        // Reset with the application context before the new tokens are stored.
        LogoutManager.getInstance().resetTimer(PFApplication.getApplication().applicationContext)

        val timerCallback = object : ServiceClientManager.CountDownTimerCallback {
            override fun startTimer(msInFuture: Long, countdownInterval: Long) {
                // Refreshes the tokens once the timer runs out
                tokenRefreshTimer = object : CountDownTimer(msInFuture, 1000) {
                    // onTick does nothing and the tick interval is fixed at one second; only
                    // onFinish has an effect.
                    override fun onTick(millisUntilFinished: Long) {
                    }

                    override fun onFinish() {
                        // Passes no callback, so the refresh outcome is only logged; a successful
                        // refresh calls saveTokens again, which builds the next timer callback.
                        this@ServiceCallManager.refreshTokens(null)
                    }
                }.start()
            }

            override fun stopTimer() {
                // Cancelling before clearing keeps a pending onFinish from firing a refresh after
                // the timer has been dropped.
                tokenRefreshTimer?.cancel()
                tokenRefreshTimer = null
            }
        }

        serviceClientManager.saveTokens(token, memberToken, tokenTimeoutISO, timerCallback)
    }

    /**
     * The Retrofit callback is built first and shared by both request variants below, so the
     * handling is the same with or without an account id.
     */
    fun createLinkToken(accountId: String?, serviceCallback: ServiceCallback<LinkTokenResponse>) {
        val callback = object : Callback<LinkTokenResponse> {
            override fun onFailure(call: Call<LinkTokenResponse>, t: Throwable) {
                logException(t, Log.INFO, "createLinkToken", "Retrofit")
                serviceCallback.onFailure(call, t)
            }

            override fun onResponse(
                call: Call<LinkTokenResponse>,
                response: Response<LinkTokenResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val createLinkTokenResponse = response.body()

                        createLinkTokenResponse?.apply {

                            // return inside apply leaves onResponse entirely, because apply is
                            // inline and the return is non-local; without it, the parsing error
                            // after the block would also fire.
                            if (!operationStatus.isSuccessful) {
                                serviceCallback.onFailure(
                                    call,
                                    ServiceException(operationStatus.descriptionForErrors())
                                )
                                return
                            } else if (linkTokenData == null) {
                                serviceCallback.onFailure(call, getParsingError("createLinkToken"))
                                return
                            }
                            serviceCallback.onResponse(call, this)
                            return
                        }

                        // Reached only when the body is null, since every path through apply
                        // returns.
                        serviceCallback.onFailure(call, getParsingError("createLinkToken"))
                    } else {
                        serviceCallback.onFailure(call, getHttpStatusError(response.code(), "createLinkToken"))
                    }
                } catch (exc: Exception) {
                    logException(exc, Log.ERROR, "createLinkToken", "Exception")
                    serviceCallback.onFailure(call, exc)
                }
            }
        }

        // The app's package name is sent in the request body for both variants.
        val request = PlaidCreateTokenRequest(PFApplication.getApplication().packageName)
        // A null accountId selects the variant of createLinkToken that takes only the request.
        if (accountId != null) {
            serviceClientManager.tokensAPI.createLinkToken(accountId, request).enqueue(callback)
        }
        else {
            serviceClientManager.tokensAPI.createLinkToken(request).enqueue(callback)
        }
    }

    /**
     * Sends a PlaidRequest to the tokens API; the financial profile in the response is stored by
     * handleResponseFinancialProfile before the caller hears of it.
     */
    fun exchangeTokens(
        plaidRequest: PlaidRequest,
        serviceCallback: ServiceCallback<FinancialProfileResponse>
    ) {
        serviceClientManager.tokensAPI.exchangeTokens(plaidRequest)
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "exchangeTokens", "Retrofit")
                    serviceCallback.onFailure(call, t)
                }

                override fun onResponse(
                    call: Call<FinancialProfileResponse>,
                    response: Response<FinancialProfileResponse>
                ) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            // apply returns its receiver, which is non-null inside the safe call,
                            // so the elvis only runs when the body itself is null.
                            response.body()?.apply {
                                handleResponseFinancialProfile(
                                    "exchangeTokens",
                                    call,
                                    this,
                                    serviceCallback
                                )
                            } ?: serviceCallback.onFailure(call, getParsingError("exchangeTokens"))
                        } else {
                            serviceCallback.onFailure(call, getHttpStatusError(response.code(), "exchangeTokens"))
                        }
                    } catch (exc: Exception) {
                        logException(exc, Log.ERROR, "exchangeTokens", "Exception")
                        serviceCallback.onFailure(call, exc)
                    }
                }
            })
    }

    /**
     * Wraps the Retrofit service calls and maps each response onto the ServiceCallback: network
     * failure, non-2xx status, null body and a failed operationStatus all go to onFailure. The
     */
    fun exchangeTokensAuth(plaidRequest: PlaidRequest, callback: ServiceCallback<FinancialProfileResponse>) {
        // Same as exchangeTokens but through authExchangeTokens; the response flows through
        // handleResponseFinancialProfile in the same way.
        val tokensAPI = serviceClientManager.tokensAPI
        val call = tokensAPI.authExchangeTokens(plaidRequest)
        call.enqueue(object : Callback<FinancialProfileResponse> {
            override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                // 4 is Log.INFO and 6, in the catch below, is Log.ERROR, matching the named
                // constants used elsewhere.
                logException(t, 4, "exchangeTokensAuth", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val financialProfileResponse = response.body()
                        if (financialProfileResponse != null) {
                            handleResponseFinancialProfile("exchangeTokensAuth", call, financialProfileResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("exchangeTokensAuth"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "exchangeTokensAuth"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "exchangeTokensAuth", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Passes the payment options through unchanged; there is no step-up handling and nothing is
     * stored.
     */
    fun getPaymentOptions(paymentOptionData: PaymentOptionData, callback: ServiceCallback<PaymentOptionsResponse>) {
        val paymentsAPI = serviceClientManager.paymentsAPI
        val call: Call<PaymentOptionsResponse> = paymentsAPI.getPaymentOptions(paymentOptionData)
        call.enqueue(object : Callback<PaymentOptionsResponse> {
            override fun onFailure(call: Call<PaymentOptionsResponse>, t: Throwable) {
                logException(t, 4, "getPaymentOptions", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PaymentOptionsResponse>, response: Response<PaymentOptionsResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            if (!registerPaymentResponse.operationStatus.isSuccessful) {
                                callback.onFailure(call, ServiceException(registerPaymentResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onResponse(call, registerPaymentResponse)
                            }

                        } else {
                            callback.onFailure(call, getParsingError("getPaymentOptions"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getPaymentOptions"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "getPaymentOptions", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Registers one external account for payments. The response goes through
     * handleResponseRegisterPayment, which may raise a step-up challenge and may store a returned
     * financial profile.
     */
    fun externalRegisterPayments(accountId: String, callback: ServiceCallback<RegisterPaymentResponse>) {
        val tokensAPI = serviceClientManager.tokensAPI
        val call: Call<RegisterPaymentResponse> = tokensAPI.registerPayments(accountId)
        call.enqueue(object : Callback<RegisterPaymentResponse> {
            override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                logException(t, 4, "externalRegisterPayments", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<RegisterPaymentResponse>, response: Response<RegisterPaymentResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            handleResponseRegisterPayment("externalRegisterPayments", call, registerPaymentResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("externalRegisterPayments"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "externalRegisterPayments"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "externalRegisterPayments", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Bulk form: the ids are wrapped in PlaidBulkAccounts and sent in one request. The response
     * handling is the same as for the single-account call.
     */
    fun externalBulkRegisterPayments(accountIds: List<String>, callback: ServiceCallback<RegisterPaymentResponse>) {
        val body = PlaidBulkAccounts(accountIds)
        val tokensAPI = serviceClientManager.tokensAPI
        val call: Call<RegisterPaymentResponse> = tokensAPI.bulkRegisterPayments(body)
        call.enqueue(object : Callback<RegisterPaymentResponse> {
            override fun onFailure(call: Call<RegisterPaymentResponse>, t: Throwable) {
                logException(t, 4, "externalBulkRegisterPayments", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<RegisterPaymentResponse>, response: Response<RegisterPaymentResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val registerPaymentResponse = response.body()
                        if (registerPaymentResponse != null) {
                            handleResponseRegisterPayment("externalBulkRegisterPayments", call, registerPaymentResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("externalBulkRegisterPayments"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "externalBulkRegisterPayments"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "externalBulkRegisterPayments", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Step-up is checked first. Otherwise a failed status becomes a failure whose form depends on
     * the first error, and a successful status stores any returned financial profile before
     * onResponse.
     */
    fun handleResponseRegisterPayment(tag: String, call: Call<RegisterPaymentResponse>?, registerPaymentResponse: RegisterPaymentResponse, callback: ServiceCallback<RegisterPaymentResponse>) {
        if (hasStepUpChallenge(registerPaymentResponse.operationStatus)) {
            val stepUpData = registerPaymentResponse.registerPaymentData?.stepUpData
            if (stepUpData != null) {
                callback.onChallenge(call, stepUpData)
                return
            }
        }

        if (!registerPaymentResponse.operationStatus.isSuccessful) {
            // Only the first error and its first impacted resource are considered; later errors
            // contribute only through descriptionForErrors.
            val firstError: Error? = registerPaymentResponse.operationStatus.errors?.firstOrNull()
            val firstRefreshError: String? = firstError?.impactedResources?.firstOrNull()
            // Error 9317 reports the impacted resource together with the error description
            if (firstRefreshError != null && firstError?.errorCode == 9317) {
                // Example: a first error 9317 with impactedResources ["r1"] and descriptions "X"
                // gives a plain Exception with message "r1:X". Because it is not a
                // ServiceException, code that tests for ServiceException does not match this case.
                callback.onFailure(call, Exception(firstRefreshError + ":" + registerPaymentResponse.operationStatus.descriptionForErrors()))
            } else {
                callback.onFailure(call, ServiceException(registerPaymentResponse.operationStatus.descriptionForErrors()))
            }
        } else {
            // Without a profile in the response data, the stored profile is left unchanged, though
            // onResponse still runs.
            if (registerPaymentResponse.registerPaymentData?.financialProfile != null) {
                dataManager.setFinancialProfile(registerPaymentResponse.registerPaymentData?.financialProfile)
            }
            callback.onResponse(call, registerPaymentResponse)
        }
    }

    /**
     * Creates a transfer or payment of paymentType. paymentAlert travels inside the
     * TransferRequest and may be null.
     */
    fun createPayment(paymentType: String, transferDataModel: TransferDataModel, callback: ServiceCallback<TransferResponse>, paymentAlert: PaymentAlert?) {
        val transferRequest = TransferRequest(transferDataModel, paymentAlert)
        var isGoalTransfer = false
        // For account-to-account transfers, the goal check reads dataManager's financial profile
        // at call time, before the request. The source account is tested first, so the destination
        // is looked up only when the source has no goal.
        if (paymentType == "a2a") {
            val fromAccount: Account? = AccountUtils.getAccount(dataManager.financialProfile.value, transferRequest.transferDataModel.fromAccountId)
            if (fromAccount?.getGoal() != null) {
                isGoalTransfer = true
            } else {
                val toAccount: Account? = AccountUtils.getAccount(dataManager.financialProfile.value, transferRequest.transferDataModel.toAccountId)
                if (toAccount?.getGoal() != null) {
                    isGoalTransfer = true
                }
            }
        }
        val paymentsAPI = serviceClientManager.paymentsAPI
        val call = paymentsAPI.createPayment(paymentType, transferRequest)
        call.enqueue(object : Callback<TransferResponse> {
            override fun onFailure(call: Call<TransferResponse>, t: Throwable) {
                logException(t, 4, "createPayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse>, response: Response<TransferResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // Both transaction refresh flags are raised for any HTTP response, failed
                    // status included; a transport failure leaves them untouched.
                    dataManager.setTransactionRefreshNeeded(true)
                    dataManager.setTransactionByDateRangeRefreshNeeded(true)

                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {

                            if (transferResponse.operationStatus.isSuccessful) {
                                // isGoalTransfer was fixed before the request, so it reflects the
                                // accounts as they were when the payment was submitted.
                                dataManager.setFinancialProfile(transferResponse.transferResponseModel?.financialProfile, isGoalTransfer)
                                // Runs after the returned profile is stored and before the caller
                                // is told; it receives this manager as an argument.
                                dataManager.scheduledPayments.updatePaymentsForTransfer(this@ServiceCallManager)
                                callback.onResponse(call, transferResponse)
                            } else {
                                // The transfer-limit case needs a loaded site profile with a
                                // config whose enableTransferLimits is true, an a2a payment, and
                                // error 8439. For example, the same 8439 on a p2p payment, or with
                                // limits disabled, gives a plain ServiceException.
                                val siteProfile = dataManager.siteProfile.value
                                val siteConfig = siteProfile?.config

                                // Error 8439 on an account-to-account transfer means a transfer limit was hit
                                if (siteProfile != null && siteConfig != null && siteConfig.enableTransferLimits == true
                                        && paymentType == "a2a"
                                        && transferResponse.operationStatus.hasErrorWithCode(8439)) {
                                    callback.onFailure(call, ACHLimitsException(transferResponse.operationStatus.descriptionForErrors()))
                                } else {
                                    callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                                }
                            }
                        } else {
                            callback.onFailure(call, getParsingError("createPayment"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "createPayment"))
                    }
                } catch (e: Exception) {
                    logException(e, 6, "createPayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Update an existing payment.
     *
     * @param paymentType The payment type of the payment to update.
     *
     * @param paymentId Id of payment to update.
     *
     * @param transferDataModel The data for updating the payment.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun updatePayment(paymentType: String, paymentId: String, transferDataModel: TransferDataModel, callback: ServiceCallback<TransferResponse>) {
        // Builds the request without a payment alert, unlike createPayment; goal detection,
        // refresh flags and response handling otherwise match createPayment.
        val request = TransferRequest(transferDataModel)
        var isGoalFlow = false
        if (paymentType == "a2a") {
            // Determine whether this is a goal flow (from an account to a goal or from a goal to an account)
            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, request.transferDataModel.fromAccountId)
            if (fromAccount?.getGoal() != null) {
                isGoalFlow = true
            } else {
                // check to account to see if it is a goal
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value, request.transferDataModel.toAccountId)
                if (toAccount?.getGoal() != null) {
                    isGoalFlow = true
                }
            }
        }
        val service: Call<TransferResponse> = serviceClientManager.paymentsAPI.updatePayment(paymentType, paymentId, request)
        service.enqueue(object : Callback<TransferResponse?> {
            override fun onFailure(call: Call<TransferResponse?>, t: Throwable) {
                logException(t, Log.INFO, "updatePayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse?>, response: Response<TransferResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    // Same rule as createPayment: raised for any HTTP response, whatever its
                    // status.
                    dataManager.setTransactionRefreshNeeded(true)
                    dataManager.setTransactionByDateRangeRefreshNeeded(true)
                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {
                            if (transferResponse.operationStatus.isSuccessful) {
                                dataManager.setFinancialProfile(transferResponse.transferResponseModel?.financialProfile, isGoalFlow)
                                dataManager.scheduledPayments.updatePaymentsForTransfer(this@ServiceCallManager)
                                callback.onResponse(call, transferResponse)
                            } else if (dataManager.siteProfile.value?.config?.enableTransferLimits == true && paymentType == "a2a" && transferResponse.operationStatus.hasErrorWithCode(8439)) {
                                // special case for transfer limit
                                callback.onFailure(call, ACHLimitsException(transferResponse.operationStatus.descriptionForErrors()))
                            } else {
                                callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("updatePayment"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updatePayment"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updatePayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Delete an existing payment.
     *
     * @param payment The Payment object from which to get the
     * data needed to create the request for the web service.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun deletePayment(payment: Payment, callback: ServiceCallback<TransferResponse>) {
        // Both ids are asserted non-null, so a Payment lacking either throws NullPointerException
        // on the caller's thread before any request is made.
        val paymentType = payment.paymentType!!
        val paymentId = payment.paymentId!!
        var isGoalFlow = false
        // The goal lookup uses the Payment's own account ids rather than a request model.
        if (paymentType == "a2a") {
            // Determine whether this is a goal flow (from an account to a goal or from a goal to an account)
            val fromAccount = AccountUtils.getAccount(dataManager.financialProfile.value, payment.fromAccountId)
            if (fromAccount?.getGoal() != null) {
                isGoalFlow = true
            } else {
                // check to account to see if it is a goal
                val toAccount = AccountUtils.getAccount(dataManager.financialProfile.value, payment.toAccountId)
                if (toAccount?.getGoal() != null) {
                    isGoalFlow = true
                }
            }
        }
        val service: Call<TransferResponse> = serviceClientManager.paymentsAPI.deletePayment(paymentType, paymentId)
        service.enqueue(object : Callback<TransferResponse?> {
            override fun onFailure(call: Call<TransferResponse?>, t: Throwable) {
                logException(t, Log.INFO, "deletePayment", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<TransferResponse?>, response: Response<TransferResponse?>) {
                try {
                    // Unlike createPayment and updatePayment, this handler does not raise the
                    // transaction refresh flags.
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val transferResponse = response.body()
                        if (transferResponse != null) {
                            if (transferResponse.operationStatus.isSuccessful) {
                                dataManager.setFinancialProfile(transferResponse.transferResponseModel?.financialProfile, isGoalFlow)
                                // After the returned profile is stored, the payment is removed
                                // from the scheduled list by the id captured before the request.
                                dataManager.scheduledPayments.deletePayment(paymentId)
                                callback.onResponse(call, transferResponse)
                            } else {
                                callback.onFailure(call, ServiceException(transferResponse.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("deletePayment"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deletePayment"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deletePayment", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Get payees.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun getPayees(callback: ServiceCallback<PayeeResponse>) {
        // The payee list is sorted and stored by handleResponsePayee. The three payee changes
        // below use the same handler, so each successful change replaces the stored list with the
        // one in the response.
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.getPayees()
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "getPayees", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("getPayees", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("getPayees"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getPayees"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getPayees", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Add a payee.
     *
     * @param addPayee The data for the payee to add.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun createPayee(addPayee: AddPayee, callback: ServiceCallback<PayeeResponse>) {
        // The payee is wrapped in AddPayeeData before sending; a step-up challenge in the response
        // reaches onChallenge.
        val addPayeeData = AddPayeeData(addPayee)
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.createPayee(addPayeeData)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "createPayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("createPayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("createPayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "createPayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "createPayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Update a payee with updated information.
     *
     * @param payeeId Id of payee to update.
     *
     * @param updatePayee The data for the payee to update.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun updatePayee(payeeId: String, updatePayee: UpdatePayee, callback: ServiceCallback<PayeeResponse>) {
        // The changes are wrapped in UpdatePayeeData and sent against payeeId.
        val updatePayeeData = UpdatePayeeData(updatePayee)
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.updatePayee(payeeId, updatePayeeData)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "updatePayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("updatePayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("updatePayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updatePayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updatePayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Delete an existing payee.
     *
     * @param payeeId Id of payee to delete.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun deletePayee(payeeId: String, callback: ServiceCallback<PayeeResponse>) {
        // Deletion returns the remaining payees, which replace the stored list on success.
        val service: Call<PayeeResponse> = serviceClientManager.paymentsAPI.deletePayee(payeeId)
        service.enqueue(object : Callback<PayeeResponse?> {
            override fun onFailure(call: Call<PayeeResponse?>, t: Throwable) {
                logException(t, Log.INFO, "deletePayee", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<PayeeResponse?>, response: Response<PayeeResponse?>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val payeeResponse = response.body()
                        if (payeeResponse != null) {
                            handleResponsePayee("deletePayee", call, payeeResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("deletePayee"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deletePayee"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deletePayee", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Handles the payee response from the payee service calls.
     * @param tag Service tag.
     * @param call Retrofit call.
     * @param payeeResponse The payee response.
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun handleResponsePayee(tag: String, call: Call<PayeeResponse?>?, payeeResponse: PayeeResponse, callback: ServiceCallback<PayeeResponse>) {
        // Success stores the payees and calls onResponse. A failure first tries a step-up
        // challenge; otherwise it clears the stored payees and reports the descriptions.
        if (payeeResponse.operationStatus.isSuccessful) {
            val payees = payeeResponse.payeeData?.payees
            if (payees != null) {
                // Stored sorted by the sort extension from the view models; a successful response
                // without payees stores an empty list.
                dataManager.setPayeeList(payees.sort())
            } else {
                dataManager.setPayeeList(emptyList())
            }
            callback.onResponse(call, payeeResponse)
        } else {
            // Here step-up is only looked for after the status has failed; a failed response
            // without step-up data falls through to the clearing below.
            if (hasStepUpChallenge(payeeResponse.operationStatus)) {
                // if payeeData and stepUpData are not null, then return a step-up challenge
                val stepUpData = payeeResponse.payeeData?.getStepUpData()
                if (stepUpData != null) {
                    callback.onChallenge(call, stepUpData)
                    return
                }
            }
            // Any failure that is not a challenge sets the stored payees to null before reporting.
            dataManager.setPayeeList(null)
            val description = payeeResponse.operationStatus.descriptionForErrors()
            callback.onFailure(call, ServiceException(description))
        }
    }

    /**
     * Get all opt-in messages.
     *
     * @param callback The callback implementation to respond back
     * to the caller of this service.
     */
    fun allOptInMessages(callback: ServiceCallback<OptInMessageResponse>) {
        // Fetches all opt-in messages; handleResponseOptInMessage decides the outcome from the
        // operation status alone.
        val service: Call<OptInMessageResponse> = serviceClientManager.alertsAPI.allOptInMessages()
        service.enqueue(object : Callback<OptInMessageResponse> {
            override fun onFailure(call: Call<OptInMessageResponse>, t: Throwable) {
                logException(t, Log.INFO, "allOptInMessages", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<OptInMessageResponse>, response: Response<OptInMessageResponse>) {
                try {
                    serviceClientManager.updateSessionTime()
                    if (response.isSuccessful) {
                        val optInMessageResponse = response.body()
                        if (optInMessageResponse != null) {
                            handleResponseOptInMessage("allOptInMessages", call, optInMessageResponse, callback)
                        } else {
                            callback.onFailure(call, getParsingError("allOptInMessages"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "allOptInMessages"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "allOptInMessages", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * serviceName labels both the log lines and the errors for this call.
     */
    fun allNotificationOptions(serviceCallback: ServiceCallback<NotificationOptionsResponse>) {
        val serviceName = "allNotificationOptions"

        serviceClientManager.alertsAPI.allNotificationOptions()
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
     * Takes a ready UpdateOptInMessageItem from the caller, whereas updateOptInMessage builds one
     * from a Boolean.
     */
    fun updateNotificationOption(itemId: String, updateOptInMessageItem: UpdateOptInMessageItem,  serviceCallback: ServiceCallback<NotificationOptionsResponse>) {
        val serviceName = "updateNotificationOption"

        serviceClientManager.alertsAPI.updateNotificationOption(itemId, updateOptInMessageItem)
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

    fun updateOptInMessage(messageId: String, isIn: Boolean, serviceCallback: ServiceCallback<OptInMessageResponse>) {
        val serviceName = "updateOptInMessage"

        // The only input is isIn; the item is sent against messageId.
        val updateOptInMessageItem = UpdateOptInMessageItem(isIn)

        serviceClientManager.alertsAPI.updateOptInMessage(messageId, updateOptInMessageItem)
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
     * Fetches all alerts; handleResponseAlerts decides the outcome from the operation status
     * alone.
     */
    fun allAlerts(serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "allAlerts"

        serviceClientManager.alertsAPI.allAlerts()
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

        // The alert is wrapped in AddAlertData; updateAlert below wraps it the same way.
        val payload = AddAlertData(alert)

        serviceClientManager.alertsAPI.createAlert(payload)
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

        val payload = AddAlertData(alert)

        // Sends the whole alert again against alertId rather than a partial change.
        serviceClientManager.alertsAPI.updateAlert(alertId, payload)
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

    fun deleteAlert(alertId: String, serviceCallback: ServiceCallback<AlertsResponse>) {
        val serviceName = "deleteAlert"

        // Deletion returns an AlertsResponse, handled like the other alert calls.
        serviceClientManager.alertsAPI.deleteAlert(alertId)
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
     * Only the operation status decides the outcome; nothing is stored in dataManager.
     */
    fun handleResponseOptInMessage(tag: String, call: Call<OptInMessageResponse>?, optInMessageResponse: OptInMessageResponse,
                                     callback: ServiceCallback<OptInMessageResponse>) {
        val operationStatus = optInMessageResponse.operationStatus

        if (operationStatus.isSuccessful) {
            callback.onResponse(call, optInMessageResponse)
        } else {
            callback.onFailure(call, ServiceException(operationStatus.descriptionForErrors()))
        }
    }

    /**
     * Same rule for alerts: status only, nothing stored, no challenge handling.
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
     * Same rule for notification options.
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
     * Passes the device list through after the status check; nothing is cached.
     */
    fun findDevices(serviceCallback: ServiceCallback<DevicesResponse>) {
        val serviceName = "findDevices"

        serviceClientManager.userAuthAPI.findDevices()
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
     * Calls the unRegisterDevice endpoint with the id and reports only the operation status
     * outcome.
     */
    fun deregisterDevice(deviceId: String, serviceCallback: ServiceCallback<OperationStatusResponse>) {
        val serviceName = "deregisterDevice"

        serviceClientManager.userAuthAPI.unRegisterDevice(deviceId)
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

    /**
     * Wraps the service calls for user name, password, phone number and reset operations
     * and turns their responses into callbacks.
     */
    fun updateUserName(name: UserName, callback: ServiceCallback<UserDetailResponse>) {
        // The result goes to handleResponseUpdateUser, so success stores the returned profile and
        // a step-up error with data goes to onChallenge.
        serviceClientManager.userAuthAPI.updateUserName(name)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "updateUserName", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("updateUserName", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("updateUserName"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "updateUserName"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "updateUserName", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Differs from handleResponseUpdateUser: success neither requires nor stores a user profile.
     * The step-up rule is the same, checked only after the status has failed.
     */
    fun handleResponseUpdatePassword(tag: String, call: Call<UserDetailResponse>?, userDetailResponse: UserDetailResponse, callback: ServiceCallback<UserDetailResponse>) {
            if (!userDetailResponse.operationStatus.isSuccessful()) {
                if (hasStepUpChallenge(userDetailResponse.operationStatus)) {
                    val stepUpData = userDetailResponse.userDetail?.stepUpData
                    if (stepUpData != null) {
                        callback.onChallenge(call, stepUpData)
                        return
                    }
                }

                callback.onFailure(call, ServiceException(userDetailResponse.operationStatus.descriptionForErrors()))
            } else {
                callback.onResponse(call, userDetailResponse)
            }
    }

    /**
     * The response goes to handleResponseUpdatePassword, so a step-up request can interrupt the
     * password change.
     */
    fun updatePassword(password: UpdatePassword, callback: ServiceCallback<UserDetailResponse>) {
        serviceClientManager.userAuthAPI.updatePassword(password)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "updatePassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdatePassword("updatePassword", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("updatePassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "updatePassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "updatePassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Resets the password through forgotPasswordAPI. The operation status decides the outcome, and
     * there is no challenge handling.
     */
    fun resetPassword(password: ResetPassword, callback: ServiceCallback<BooleanResponse>) {
        serviceClientManager.forgotPasswordAPI.resetPassword(password)
                .enqueue(object : Callback<BooleanResponse> {
                    override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                        logException(t, 4, "resetPassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("resetPassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "resetPassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "resetPassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Same handling as resetPassword against the forced-reset endpoint.
     */
    fun forceResetPassword(password: ResetPassword, callback: ServiceCallback<BooleanResponse>) {
        serviceClientManager.forgotPasswordAPI.forceResetPassword(password)
                .enqueue(object : Callback<BooleanResponse> {
                    override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                        logException(t, 4, "forceResetPassword", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("forceResetPassword"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "forceResetPassword"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "forceResetPassword", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Forced user name reset; status-only outcome.
     */
    fun forceResetUserName(name: ForceResetUserName, callback: ServiceCallback<OperationStatusResponse>) {
        serviceClientManager.forgotPasswordAPI.forceResetUsername(name)
                .enqueue(object : Callback<OperationStatusResponse> {
                    override fun onFailure(call: Call<OperationStatusResponse>, t: Throwable) {
                        logException(t, 4, "forceResetUserName", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<OperationStatusResponse>, response: Response<OperationStatusResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("forceResetUserName"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "forceResetUserName"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "forceResetUserName", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * The DMZTokenData from an earlier MFA step is sent as the request body.
     */
    fun getUsername(dmzTokenData: DMZTokenData, callback: ServiceCallback<UserNameResponse>) {
        serviceClientManager.forgotPasswordAPI.getUsername(dmzTokenData)
                .enqueue(object : Callback<UserNameResponse> {
                    override fun onFailure(call: Call<UserNameResponse>, t: Throwable) {
                        logException(t, 4, "getUsername", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserNameResponse>, response: Response<UserNameResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    if (!std.operationStatus.isSuccessful()) {
                                        callback.onFailure(call, ServiceException(std.operationStatus.descriptionForErrors()))
                                    } else {
                                        callback.onResponse(call, std)
                                    }
                                } else {
                                    callback.onFailure(call, getParsingError("getUsername"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "getUsername"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "getUsername", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Wrapped in PhoneNumberData and handled by handleResponseUpdateUser, so the returned profile
     * replaces the stored one.
     */
    fun addPhoneNumber(phoneNumber: PhoneNumber,
                       callback: ServiceCallback<UserDetailResponse>) {

        val data = PhoneNumberData(phoneNumber)
        serviceClientManager.userAuthAPI.addPhoneNumber(data)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "addPhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("addPhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("addPhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "addPhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "addPhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Same wrapping and handling as addPhoneNumber, against phoneNumberId.
     */
    fun updatePhoneNumber(phoneNumberId: String,
                          phoneNumber: PhoneNumber,
                          callback: ServiceCallback<UserDetailResponse>) {
        val data = PhoneNumberData(phoneNumber)
        serviceClientManager.userAuthAPI.updatePhoneNumber(phoneNumberId, data)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "updatePhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("updatePhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("updatePhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "updatePhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "updatePhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    /**
     * Deletion also returns the user detail, whose profile replaces the stored one.
     */
    fun deletePhoneNumber(phoneNumberId: String, callback: ServiceCallback<UserDetailResponse>) {
        serviceClientManager.userAuthAPI.deletePhoneNumber(phoneNumberId)
                .enqueue(object : Callback<UserDetailResponse> {
                    override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                        logException(t, 4, "deletePhoneNumber", "Retrofit")
                        callback.onFailure(call, t)
                    }

                    override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                        try {
                            serviceClientManager.updateSessionTime()
                            if (response.isSuccessful) {
                                val std = response.body()
                                if (std != null) {
                                    handleResponseUpdateUser("deletePhoneNumber", call, std, callback)
                                } else {
                                    callback.onFailure(call, getParsingError("deletePhoneNumber"))
                                }
                            } else {
                                callback.onFailure(call, getHttpStatusError(response.code(), "deletePhoneNumber"))
                            }
                        } catch (e: Exception) {
                            logException(e, 6, "deletePhoneNumber", "Exception")
                            callback.onFailure(call, e)
                        }
                    }
                })
    }

    // Service calls that update users, emails, phone numbers, validation and accounts,
    // together with their response handling. The class members they use from elsewhere are:
    //   fun logException(t: Throwable, severity: Int, service: String, function: String)
    //   fun getHttpStatusError(responseCode: Int, service: String): Exception
    //   fun getParsingError(service: String): Exception
    //   private fun hasStepUpChallenge(operationStatus: OperationStatus): Boolean
    //   private fun convertMapToJSONRequestBody(map: Map<String, Any?>): RequestBody
    //   fun handleResponseFinancialProfile(tag: String, call: Call<FinancialProfileResponse>, financialProfileResponse: FinancialProfileResponse, callback: ServiceCallback<FinancialProfileResponse>)
    fun updateEmail(emailId: String, email: String, callback: ServiceCallback<UserDetailResponse>) {
        // Sends {"email": {"email": value}} as JSON against emailId; the inner map and the outer
        // map both use the key "email".
        val emailMap = HashMap<String, Any>()
        emailMap["email"] = email

        val map = HashMap<String, Any>()
        map["email"] = emailMap

        serviceClientManager.userAuthAPI.updateEmail(emailId, convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<UserDetailResponse> {
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateEmail", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("updateEmail", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("updateEmail"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateEmail"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "updateEmail", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * Same body shape as updateEmail, without an id.
     */
    fun addEmail(email: String, callback: ServiceCallback<UserDetailResponse>) {
        val emailMap = HashMap<String, Any>()
        emailMap["email"] = email

        val map = HashMap<String, Any>()
        map["email"] = emailMap

        serviceClientManager.userAuthAPI.addEmail(convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<UserDetailResponse> {
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "addEmail", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("addEmail", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("addEmail"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "addEmail"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "addEmail", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * On a failed status, a step-up error with step-up data goes to onChallenge, anything else to
     * a ServiceException. On success the userProfile inside userDetail must be present: it is
     * stored and onResponse runs; a success without it is reported as the parsing error under tag.
     */
    fun handleResponseUpdateUser(tag: String, call: Call<UserDetailResponse>?, userDetailResponse: UserDetailResponse, callback: ServiceCallback<UserDetailResponse>) {
        if (!userDetailResponse.operationStatus.isSuccessful) {
            if (hasStepUpChallenge(userDetailResponse.operationStatus)) {
                // A step-up challenge is passed to onChallenge instead of reporting a failure
                val userDetail = userDetailResponse.userDetail
                if (userDetail != null) {
                    val stepUpData = userDetail.stepUpData
                    if (stepUpData != null) {
                        callback.onChallenge(call, stepUpData)
                        return
                    }
                }
            }
            callback.onFailure(call, ServiceException(userDetailResponse.operationStatus.descriptionForErrors()))
        } else {
            val userDetail = userDetailResponse.userDetail
            if (userDetail != null) {
                val userProfile = userDetail.userProfile
                if (userProfile != null) {
                    // Stored before onResponse, so the caller's handler already finds the updated
                    // profile in dataManager.
                    dataManager.setUserProfile(userProfile)
                    callback.onResponse(call, userDetailResponse)
                    return
                }
            }
            callback.onFailure(call, getParsingError(tag))
        }
    }

    /**
     * The caller's map is nested under "user": {"k": "v"} is sent as {"user": {"k": "v"}}.
     */
    fun updateUser(userId: String, map: Map<String, Any>, callback: ServiceCallback<UserDetailResponse>) {
        val userDetailMap = HashMap<String, Any>()
        userDetailMap["user"] = map

        serviceClientManager.userAuthAPI.updateUser(userId, convertMapToJSONRequestBody(userDetailMap))
            .enqueue(object : Callback<UserDetailResponse> {
                override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateUser", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseUpdateUser("updateUser", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("updateUser"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateUser"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "updateUser", "Exception")
                        callback.onFailure(call, e)
                    }

                }
            })
    }

    /**
     * phoneNumberId may be null and is placed in PhoneNumberPrimaryUserDataDetail as given.
     */
    fun updateUserPrimaryPhoneNumber(userId: String, phoneNumberId: String?, callback: ServiceCallback<UserDetailResponse>) {
        serviceClientManager.userAuthAPI.updateUserPrimaryNumber(userId,
            PhoneNumberPrimaryUserData(
                PhoneNumberPrimaryUserDataDetail(phoneNumberId)
            )
        ).enqueue(object : Callback<UserDetailResponse> {
            override fun onFailure(call: Call<UserDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "updateUserPrimaryPhoneNumber", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<UserDetailResponse>, response: Response<UserDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            handleResponseUpdateUser("updateUserPrimaryPhoneNumber", call, data, callback)
                        } else {
                            callback.onFailure(call, getParsingError("updateUserPrimaryPhoneNumber"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updateUserPrimaryPhoneNumber"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updateUserPrimaryPhoneNumber", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * Sends siteId and the map as JSON. The LoginDetailResponse is passed on without saving any
     * tokens.
     */
    fun validateUser(siteId: String, map: Map<String, Any>, callback: ServiceCallback<LoginDetailResponse>) {
        serviceClientManager.userAPI.validateUser(siteId, convertMapToJSONRequestBody(map)).enqueue(object : Callback<LoginDetailResponse> {
            override fun onFailure(call: Call<LoginDetailResponse>, t: Throwable) {
                logException(t, Log.INFO, "validateUser", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<LoginDetailResponse>, response: Response<LoginDetailResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            if (data.operationStatus.isSuccessful) {
                                callback.onResponse(call, data)
                            } else {
                                callback.onFailure(call, ServiceException(data.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("validateUser"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "validateUser"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "validateUser", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The map is sent as JSON; the returned financial profile replaces the stored one through
     * handleResponseFinancialProfile.
     */
    fun updateAccount(accountId: String, map: Map<String, Any>, callback: ServiceCallback<FinancialProfileResponse>) {
        serviceClientManager.accountAPI.updateAccount(accountId, convertMapToJSONRequestBody(map))
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "updateAccount", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseFinancialProfile("updateAccount", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("updateAccount"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "updateAccount"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "updateAccount", "Exception")
                        callback.onFailure(call, e)
                    }
                }
            })
    }

    fun getAccount(accountId: String, callback: ServiceCallback<AccountResponse>) {
        serviceClientManager.accountAPI.account(accountId).enqueue(object : Callback<AccountResponse> {
            override fun onFailure(call: Call<AccountResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAccount", "Retrofit")
                callback.onFailure(call, t)
            }

            override fun onResponse(call: Call<AccountResponse>, response: Response<AccountResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val data = response.body()
                        if (data != null) {
                            if (data.operationStatus.isSuccessful) {
                                // A successful status without an account counts as a parsing
                                // error, so onResponse always has an account.
                                if (data.accountData.account != null) {
                                    callback.onResponse(call, data)
                                } else {
                                    callback.onFailure(call, getParsingError("getAccount"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(data.operationStatus.descriptionForErrors()))
                            }
                        } else {
                            callback.onFailure(call, getParsingError("getAccount"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getAccount"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getAccount", "Exception")
                    callback.onFailure(call, e)
                }
            }
        })
    }

    /**
     * The returned profile, which no longer lists the account, replaces the stored one.
     */
    fun deleteAccount(accountId: String, callback: ServiceCallback<FinancialProfileResponse>) {
        serviceClientManager.accountAPI.deleteAccount(accountId)
            .enqueue(object : Callback<FinancialProfileResponse> {
                override fun onFailure(call: Call<FinancialProfileResponse>, t: Throwable) {
                    logException(t, Log.INFO, "deleteAccount", "Retrofit")
                    callback.onFailure(call, t)
                }

                override fun onResponse(call: Call<FinancialProfileResponse>, response: Response<FinancialProfileResponse>) {
                    try {
                        serviceClientManager.updateSessionTime()

                        if (response.isSuccessful) {
                            val data = response.body()
                            if (data != null) {
                                handleResponseFinancialProfile("deleteAccount", call, data, callback)
                            } else {
                                callback.onFailure(call, getParsingError("deleteAccount"))
                            }
                        } else {
                            callback.onFailure(call, getHttpStatusError(response.code(), "deleteAccount"))
                        }
                    } catch (e: Exception) {
                        logException(e, Log.ERROR, "deleteAccount", "Exception")
                        callback.onFailure(call, e)
                    }
                }
            })
    }

    /**
     * Turns a feature on through featureAPI and stores only the returned features list.
     */
    fun updateFeature(featureId: String, callback: ServiceCallback<UserProfileResponse>) {
        val userProfileCall = serviceClientManager.featureAPI.updateFeature(featureId)

        userProfileCall.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                // A successful response without features is a parsing error and
                                // stores nothing.
                                resp.userProfileData?.features?.let { features ->
                                    // On success store the updated features
                                    dataManager.setFeatures(features)
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("updateFeature"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("updateFeature"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "updateFeature"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "updateFeature", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "updateFeature", "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    //This function gets a boolean response for the users current setting
    fun getAlwaysMfa(callback: ServiceCallback<AlwaysMfaResponse>) {
        // Reads the always-MFA setting; this handler does not update the session time.
        val response = serviceClientManager.userAuthAPI.getAlwaysMfa()
        response.enqueue(object : Callback<AlwaysMfaResponse> {
            override fun onResponse(
                call: Call<AlwaysMfaResponse>,
                response: Response<AlwaysMfaResponse>
            ) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("getAlwaysMfa"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getAlwaysMfa"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getAlwaysMfa", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<AlwaysMfaResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAlwaysMfa", "Retrofit")
                callback.onFailure(call, t)
            }

        })
    }

    //This function sets or clears the users always-MFA setting
    fun setAlwaysMfa(alwaysMfa: Boolean, callback: ServiceCallback<BooleanResponse>) {

        // true calls the set endpoint and false the delete endpoint; both return a BooleanResponse
        // handled identically.
        val response: Call<BooleanResponse> = if (alwaysMfa) {
            serviceClientManager.userAuthAPI.setAlwaysMfa()
        } else {
            serviceClientManager.userAuthAPI.deleteAlwaysMfa()
        }

        response.enqueue(object : Callback<BooleanResponse> {
            override fun onResponse(call: Call<BooleanResponse>, response: Response<BooleanResponse>) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("setAlwaysMfa"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "setAlwaysMfa"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "setAlwaysMfa", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<BooleanResponse>, t: Throwable) {
                logException(t, Log.INFO, "setAlwaysMfa", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    fun setUIFlag(uiFlag: String, callback: ServiceCallback<UserProfileResponse>) {
        // The flag is added to the in-memory profile before the request is sent, and this method
        // does not remove it again if the request fails.
        dataManager.userProfile.value?.addUiFlag(uiFlag)
        val response = serviceClientManager.userAuthAPI.setUIFlag(uiFlag)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                // The returned profile is only checked for presence;
                                // dataManager.refreshUserProfile is called instead of storing it.
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("setUIFlag"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("setUIFlag"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "setUIFlag"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "setUIFlag", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "setUIFlag", "Retrofit")
                callback.onFailure(call, t)
            }
        })

    }

    /**
     * This overload has no logging, no session time update and no operation status check. Its
     * outcome depends only on the HTTP result and the body.
     */
    fun setUIFlag(account: Account, uiFlag: UIFlags, callback: ServiceCallback<UIFlagsResponse>) {
        val call = serviceClientManager.accountAPI.setUIFlag(account.accountId, uiFlag.flag)

        call.enqueue(object : Callback<UIFlagsResponse> {
            override fun onResponse(call: Call<UIFlagsResponse>, response: Response<UIFlagsResponse>) {
                val body = response.body()
                // A 2xx with no body also ends in HttpException, so the caller sees a success
                // status code inside a failure.
                if (response.isSuccessful && body != null) {
                    callback.onResponse(call, body)
                } else {
                    callback.onFailure(call, HttpException(response))
                }
            }

            override fun onFailure(call: Call<UIFlagsResponse>, t: Throwable) {
                callback.onFailure(call, t)
            }
        })
    }

    fun deleteUIFlag(uiFlag: String, callback: ServiceCallback<UserProfileResponse>) {
        // As in setUIFlag, the local change comes first and stays in place whatever the server
        // answers.
        dataManager.userProfile.value?.deleteUiFlag(uiFlag)
        val response = serviceClientManager.userAuthAPI.deleteUIFlag(uiFlag)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("deleteUIFlag"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("deleteUIFlag"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deleteUIFlag"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deleteUIFlag", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "deleteUIFlag", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    fun deleteUIFlags(deleteRequest: BulkUiFlagDeleteRequest, callback: ServiceCallback<UserProfileResponse>) {
        // Each flag in the request is removed locally one at a time, then one bulk request is
        // sent.
        for(uiFlag in deleteRequest.uiFlags) {
            dataManager.userProfile.value?.deleteUiFlag(uiFlag)
        }
        val response = serviceClientManager.userAuthAPI.deleteUIFlags(deleteRequest)

        response.enqueue(object : Callback<UserProfileResponse> {
            override fun onResponse(
                call: Call<UserProfileResponse>,
                response: Response<UserProfileResponse>
            ) {
                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                // Success refreshes the user profile once for the whole batch.
                                resp.userProfileData?.userProfile?.let {
                                    // On success update the user profile
                                    dataManager.refreshUserProfile()
                                    callback.onResponse(call, resp)
                                } ?: run {
                                    callback.onFailure(call, getParsingError("deleteUIFlags"))
                                }
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("deleteUIFlags"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "deleteUIFlags"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "deleteUIFlags", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<UserProfileResponse>, t: Throwable) {
                logException(t, Log.INFO, "deleteUIFlags", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Passes the goals summary through after a status check; this handler does not update the
     * session time.
     */
    fun getGoalsSummary(callback: ServiceCallback<GoalsSummaryResponse>) {
        val response = serviceClientManager.goalAPI.getGoalsSummary()

        response.enqueue(object : Callback<GoalsSummaryResponse> {
            override fun onResponse(call: Call<GoalsSummaryResponse>, response: Response<GoalsSummaryResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("getGoalsSummary"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "getGoalsSummary"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "getGoalsSummary", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<GoalsSummaryResponse>, t: Throwable) {
                logException(t, Log.INFO, "getGoalsSummary", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    /**
     * Refreshes one goal; status-only handling, nothing stored, no session time update.
     */
    fun refreshGoal(goalId: String, callback: ServiceCallback<RefreshGoalResponse>) {
        val response = serviceClientManager.goalAPI.refreshGoal(goalId)

        response.enqueue(object : Callback<RefreshGoalResponse> {
            override fun onResponse(call: Call<RefreshGoalResponse>, response: Response<RefreshGoalResponse>) {
                try {
                    if (response.isSuccessful) {
                        response.body()?.let { resp ->
                            if (resp.operationStatus.isSuccessful) {
                                callback.onResponse(call, resp)
                            } else {
                                callback.onFailure(call, ServiceException(resp.operationStatus.descriptionForErrors()))
                            }
                        } ?: run {
                            callback.onFailure(call, getParsingError("refreshGoal"))
                        }
                    } else {
                        callback.onFailure(call, getHttpStatusError(response.code(), "refreshGoal"))
                    }
                } catch (e: Exception) {
                    logException(e, Log.ERROR, "refreshGoal", "Exception")
                    callback.onFailure(call, e)
                }
            }

            override fun onFailure(call: Call<RefreshGoalResponse>, t: Throwable) {
                logException(t, Log.INFO, "refreshGoal", "Retrofit")
                callback.onFailure(call, t)
            }
        })
    }

    // Starts Retrofit calls for goals, achievements and the payments profile,
    // and routes each result to a caller-supplied callback.
  fun addGoal(
    requestBody: AddUpdateGoalRequest,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    // Creates a goal from the request; the result is passed on without touching dataManager's
    // financial profile.
    this.serviceClientManager
        .goalAPI
        .addGoal(requestBody)
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "addGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      callback.onFailure(call, getParsingError("addGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "addGoal"))

                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "addGoal", "Exception")
                  callback.onFailure(call, exception)
                }


              }
            }
        )
  }

  /**
   * Sends the whole request again against goalId; handling matches addGoal.
   */
  fun updateGoal(
    goalId: String,
    requestBody: AddUpdateGoalRequest,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    this.serviceClientManager
        .goalAPI
        .updateGoal(
            goalId,
            requestBody
        )
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "updateGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      callback.onFailure(call, getParsingError("updateGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "updateGoal"))

                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "updateGoal", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Deletes a goal; handling matches addGoal, with nothing removed locally.
   */
  fun deleteGoal(
    goalId: String,
    callback: ServiceCallback<EditGoalResponse>
  ) {
    this.serviceClientManager
        .goalAPI
        .deleteGoal(goalId)
        .enqueue(
            object : Callback<EditGoalResponse> {

              override fun onFailure(
                call: Call<EditGoalResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "deleteGoal",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<EditGoalResponse>,
                response: Response<EditGoalResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful()) {
                        callback.onFailure(call, ServiceException(responseBody.operationStatus.descriptionForErrors()))
                      } else {
                        callback.onResponse(call, responseBody)
                      }
                    } else {
                      callback.onFailure(call, getParsingError("deleteGoal"))
                    }

                  } else callback.onFailure(call, getHttpStatusError(response.code(), "deleteGoal"))

                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "deleteGoal", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  // The callback is optional here; without one the results are only logged.
  fun fetchAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>?) {
    this.serviceClientManager.achievementAPI.getAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                // The log label is "getAchievementsForUser", not the method name, so searches of
                // the log must use that text.
                logException(
                    t,
                    Log.INFO,
                    "getAchievementsForUser",
                    "Retrofit"
                )

                callback?.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback?.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback?.onResponse(call, responseBody)

                    } else {
                      callback?.onFailure(call, getParsingError("getAchievementsForUser"))
                    }
                  } else callback?.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAchievementsForUser", "Exception")
                  callback?.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Adds a UI flag to one achievement; the response is passed on after a status check.
   */
  fun addUIFlagAchievements(
    achievementId: String,
    uiFlag: String,
    callback: ServiceCallback<GetAchievementsFlagResponse>
  ) {
    this.serviceClientManager.achievementAPI.addUIFlag(achievementId, uiFlag)
        .enqueue(
            object : Callback<GetAchievementsFlagResponse> {
              override fun onFailure(
                call: Call<GetAchievementsFlagResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "addUIFlagAchievements",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsFlagResponse>,
                response: Response<GetAchievementsFlagResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("addUIFlagAchievements")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "addUIFlagAchievements")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "addUIFlagAchievements", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Counterpart of addUIFlagAchievements, with identical handling.
   */
  fun removeUIFlagAchievements(
    achievementId: String,
    uiFlag: String,
    callback: ServiceCallback<GetAchievementsFlagResponse>
  ) {
    this.serviceClientManager.achievementAPI.removeUIFlag(
        achievementId,
        uiFlag
    )
        .enqueue(
            object : Callback<GetAchievementsFlagResponse> {
              override fun onFailure(
                call: Call<GetAchievementsFlagResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "removeUIFlagAchievements",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsFlagResponse>,
                response: Response<GetAchievementsFlagResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("removeUIFlagAchievements")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "removeUIFlagAchievements")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "removeUIFlagAchievements", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Lists achievements still available to the user; log label "getAvailableAchievementsForUser".
   */
  fun fetchAvailableAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>) {
    this.serviceClientManager.achievementAPI.getAvailableAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "getAvailableAchievementsForUser",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("getAvailableAchievementsForUser")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAvailableAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAvailableAchievementsForUser", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  /**
   * Lists every achievement for the user; log label "getAllAchievementsForUser".
   */
  fun fetchAllAchievementsForUser(callback: ServiceCallback<GetAchievementsResponse>) {
    this.serviceClientManager.achievementAPI.getAllAchievementsForUser()
        .enqueue(
            object : Callback<GetAchievementsResponse> {
              override fun onFailure(
                call: Call<GetAchievementsResponse>,
                t: Throwable
              ) {
                logException(
                    t,
                    Log.INFO,
                    "getAllAchievementsForUser",
                    "Retrofit"
                )

                callback.onFailure(call, t)
              }

              override fun onResponse(
                call: Call<GetAchievementsResponse>,
                response: Response<GetAchievementsResponse>
              ) {
                try {
                  if (response.isSuccessful) {
                    val responseBody = response.body()

                    if (responseBody != null) {
                      if (!responseBody.operationStatus.isSuccessful())
                        callback.onFailure(
                            call,
                            ServiceException(responseBody.operationStatus.descriptionForErrors())
                        )
                      else callback.onResponse(call, responseBody)

                    } else {
                      callback.onFailure(
                          call,
                          getParsingError("getAllAchievementsForUser")
                      )
                    }
                  } else callback.onFailure(
                      call,
                      getHttpStatusError(response.code(), "getAllAchievementsForUser")
                  )
                } catch (exception: Exception) {
                  logException(exception, Log.ERROR, "getAllAchievementsForUser", "Exception")
                  callback.onFailure(call, exception)
                }
              }
            }
        )
  }

  fun getPaymentsProfile(callback: ServiceCallback<PaymentsProfileResponse>) {
    this.serviceClientManager.paymentsProfileApi.getPaymentsProfile()
        .enqueue(object : Callback<PaymentsProfileResponse> {
          override fun onFailure(
            call: Call<PaymentsProfileResponse>,
            t: Throwable
          ) {
            logException(
                t,
                Log.INFO,
                "getPaymentsProfile",
                "Retrofit"
            )
            callback.onFailure(call, t)
          }

          override fun onResponse(
            call: Call<PaymentsProfileResponse>,
            response: Response<PaymentsProfileResponse>
          ) {
            try {
              // Qualified with this@ServiceCallManager because the code runs inside the anonymous
              // Callback; it is the same property the other handlers use.
              this@ServiceCallManager.serviceClientManager.updateSessionTime()
              if (response.isSuccessful) {
                val responseBody = response.body()

                if (responseBody != null) {
                  if (!responseBody.operationStatus.isSuccessful())
                    callback.onFailure(
                        call,
                        ServiceException(responseBody.operationStatus.descriptionForErrors())
                    )
                  else callback.onResponse(call, responseBody)
                } else {
                  callback.onFailure(
                      call,
                      getParsingError("getPaymentsProfile")
                  )
                }
              } else callback.onFailure(
                  call,
                  getHttpStatusError(response.code(), "getPaymentsProfile")
              )
            } catch (exception: Exception) {
              logException(exception, Log.ERROR, "getPaymentsProfile", "Exception")

              callback.onFailure(call, exception)
            }
          }
        }
        )
  }

    // Remote service calls: each one enqueues a request and forwards the outcome to a
    // caller-supplied callback.
    fun getATMLocations(map: Map<String, Any>,
                         callback: ServiceCallback<LocationResponse>)
    {

        // Sends config's site id plus the caller's map as a JSON body.
        val serviceCall = serviceClientManager.locationAPI.getAtmLocations(
            siteId = config.getSiteId(),
            requestBody = convertMapToJSONRequestBody(map) )
        serviceCall.enqueue(object:Callback<LocationResponse>{
            override fun onResponse(call: Call<LocationResponse>, response: Response<LocationResponse>) {

                try {
                    serviceClientManager.updateSessionTime()

                    if (response.isSuccessful) {
                        val locationResponse = response.body()
                        if (locationResponse != null) {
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
                    logException(ex, Log.ERROR, "getATMLocations", "Exception")
                    callback.onFailure(call, ex)
                }
            }

            override fun onFailure(call: Call<LocationResponse>, t: Throwable) {
                logException(t, Log.INFO, "getATMLocations", "Retrofit")
                callback.onFailure(call, t)
            }
        } )
    }


    
    fun getCheckDepositAccounts(callback: ServiceCallback<CheckDepositAccountsResponse>) {

        // Passes the accounts eligible for check deposit through after a status check.
        val serviceCall = serviceClientManager.checkDepositAPI.getCheckDepositAccounts()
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
        
        // Fetches the referral link; this handler does not update the session time.
        val serviceCall = serviceClientManager.userAuthAPI.getMemberReferralLink()

        serviceCall.enqueue(object: Callback<MemberReferralResponse> {
            
            override fun onResponse(
                call: Call<MemberReferralResponse>,
                response: Response<MemberReferralResponse>
            ) {
                try {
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
        
        // Fetches the shortcuts profile; status-only handling, with no session time update.
        val serviceCall = serviceClientManager.shortcutsProfileAPI.getShortcutsProfile()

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

    
    fun deleteShortcutsNode() {
        // The request is enqueued, but both the response and any failure are discarded without
        // logging.
        val serviceCall = serviceClientManager.shortcutsProfileAPI.deleteNode()

        // The result of the delete is not reported to any caller.
        serviceCall.enqueue(object: Callback<ShortcutsProfileResponse> {
            override fun onResponse(call: Call<ShortcutsProfileResponse>, response: Response<ShortcutsProfileResponse>) {
            }

            override fun onFailure(call: Call<ShortcutsProfileResponse>, t: Throwable) {
            }
        })
    }

    fun updateShortcuts(requestBody: UpdateShortcutsRequest, callback: ServiceCallback<ShortcutsProfileResponse>) {

        // Sends the new shortcuts and returns the updated profile through the usual status check.
        val serviceCall = serviceClientManager.shortcutsProfileAPI.updateShortcuts(requestBody)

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

        // Fetches the current promotion; status-only handling, no session time update.
        val serviceCall = serviceClientManager.promotionAPI.getPromotion()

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

        // Takes a full url for the request. Any non-null body reaches onResponse with no operation
        // status check.
        val serviceCall = serviceClientManager.adobeAPI.getAdobeOfferData(url)

        serviceCall.enqueue(object: Callback<AdobeOfferResponse> {
            override fun onFailure(call: Call<AdobeOfferResponse>, t: Throwable) {
                logException(t, Log.INFO, "getAdobeOfferData", "Retrofit")
                callback.onFailure(call, t)
            }
            
            override fun onResponse(call: Call<AdobeOfferResponse>, response: Response<AdobeOfferResponse>) {
                try {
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

        
        // The date string is wrapped in DeliverDateData before being sent.
        val deliverDateData = DeliverDateData(date)
        
        val retrofitCall = serviceClientManager.paymentsAPI.getPaymentLimits(deliverDateData = deliverDateData)

        retrofitCall.enqueue(object : Callback<PaymentLimitsResponse> {
            override fun onFailure(call: Call<PaymentLimitsResponse>, t: Throwable) {
                logException(t, Log.INFO, "getACHLimits", "Retrofit")
                callback.onFailure(call, t)
            }
            
            override fun onResponse(call: Call<PaymentLimitsResponse>, response: Response<PaymentLimitsResponse>) {
                try {
                    if (response.isSuccessful) {
                        val paymentLimitsResponse = response.body()
                        if (paymentLimitsResponse != null) {
                            // Any non-null body counts as success here; the limits response's own
                            // status is left to the caller.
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

}
