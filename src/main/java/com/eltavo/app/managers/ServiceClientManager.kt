/*
 * Builds the app's Retrofit service interfaces over three OkHttp clients that differ in how they
 * authorize requests, and holds the login, member and widget tokens along with session timing
 * state. Its lazily created singleton sets up an interceptor chain for each client in the
 * initializer: a token from welrorelProtection, a connectivity check, a fixed User-Agent, an
 * Authorization header, no-cache headers and logging. The main client sends the login token, the
 * widget client sends the widget token plus the device ident, and the site-profile client sends no
 * Authorization header. Token and session methods are synchronized on the instance. They share
 * state with the authorization interceptor, which reads tokens from credentialsManager on every
 * request and clears the login token on a 401.
 */
package com.eltavo.app.managers

import android.os.Build
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.annotations.NullToEmptyBooleanAdapter
import com.eltavo.app.annotations.NullToEmptyStringAdapter
import com.eltavo.app.annotations.SerializeNull
import com.eltavo.app.exceptions.NoInternetException
import com.eltavo.app.restservices.AccountAPI
import com.eltavo.app.restservices.AchievementAPI
import com.eltavo.app.restservices.AdobeAPI
import com.eltavo.app.restservices.AlertsAPI
import com.eltavo.app.restservices.CheckDepositAPI
import com.eltavo.app.restservices.FeatureAPI
import com.eltavo.app.restservices.ForgotPasswordAPI
import com.eltavo.app.restservices.FutureLookExpenseAPI
import com.eltavo.app.restservices.FutureLookIncomeAPI
import com.eltavo.app.restservices.GoalAPI
import com.eltavo.app.restservices.LocationAPI
import com.eltavo.app.restservices.MFAAuthAPI
import com.eltavo.app.restservices.MFAMethodsAPI
import com.eltavo.app.restservices.MFAUnAuthAPI
import com.eltavo.app.restservices.MessageAPI
import com.eltavo.app.restservices.PaymentsAPI
import com.eltavo.app.restservices.PaymentsProfileAPI
import com.eltavo.app.restservices.ProblemManagementAPI
import com.eltavo.app.restservices.ProfileAPI
import com.eltavo.app.restservices.PromotionAPI
import com.eltavo.app.restservices.ShortcutsProfileAPI
import com.eltavo.app.restservices.SiteProfileAPI
import com.eltavo.app.restservices.StepUpAPI
import com.eltavo.app.restservices.SystemAPI
import com.eltavo.app.restservices.TokensAPI
import com.eltavo.app.restservices.TransactionAPI
import com.eltavo.app.restservices.UserAPI
import com.eltavo.app.restservices.UserAuthAPI
import com.eltavo.app.restservices.WidgetAPI
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.ConnectivityUtil
import com.eltavo.app.utils.DateUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.commons.lang.StringUtils
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

/**
 * Constructed only through instance, so every caller shares one set of clients and one
 * credentialsManager.
 */
class ServiceClientManager private constructor(val credentialsManager: CredentialsManager, val config: Config) {
    val pfApplication: PFApplication = PFApplication.getApplication()
    val userAPI: UserAPI
    val mfaUnAuthAPI: MFAUnAuthAPI
    /**
     * Unlike the other services this is a var, so it can be reassigned after construction; it
     * starts out on the site-profile client, which adds no Authorization header.
     */
    var siteProfileAPI: SiteProfileAPI
    val forgotPasswordAPI: ForgotPasswordAPI
    val userAuthAPI: UserAuthAPI
    val transactionAPI: TransactionAPI
    val profileAPI: ProfileAPI
    val checkDepositAPI: CheckDepositAPI
    val alertsAPI: AlertsAPI
    val tokensAPI: TokensAPI
    val paymentsAPI: PaymentsAPI
    val accountAPI: AccountAPI
    val featureAPI: FeatureAPI
    val locationAPI: LocationAPI
    val goalAPI: GoalAPI
    val achievementAPI: AchievementAPI
    val futureLookExpenseAPI: FutureLookExpenseAPI
    val futureLookIncomeAPI: FutureLookIncomeAPI
    val mfaAuthAPI: MFAAuthAPI
    val stepUpAPI: StepUpAPI
    val mfaMethodsAPI: MFAMethodsAPI
    val paymentsProfileApi: PaymentsProfileAPI
    val shortcutsProfileAPI: ShortcutsProfileAPI
    val promotionAPI: PromotionAPI
    val adobeAPI: AdobeAPI
    val widgetAPI: WidgetAPI
    val messageAPI: MessageAPI
    val systemAPI: SystemAPI
    val problemManagementAPI: ProblemManagementAPI

    /**
     * Set by saveTokens only when it actually starts a timer, so stopTokenRefreshTimer can stop
     * that timer later.
     */
    private var tokenRefreshTimer: CountDownTimerCallback? = null
    /**
     * Starts false, so saveTokens schedules no timer until enableTokenRefresh(true) has been
     * called.
     */
    private var enableTokenRefresh: Boolean = false

    private val minSessionCheckInterval = 60000L // 1 minute
    /**
     * Zero until updateSessionTime runs, so checkSession returns false before the first update.
     */
    private var sessionTimestamp: Long = 0

    /**
     * Always stores both tokens in credentialsManager. When refresh is enabled and the ISO timeout
     * parses to a future time, it also starts the given timer for the remaining milliseconds.
     * Example: a timeout 10 minutes ahead gives msInFuture 600000, passed as both duration and
     * interval. A past or unparsable timeout starts nothing and leaves any earlier timer in
     * tokenRefreshTimer.
     */
    @Synchronized
    internal fun saveTokens(token: String?,
                            memberToken: String?,
                            tokenTimeoutISO: String?,
                            countdownTimerCallback: CountDownTimerCallback) {

        if (enableTokenRefresh && tokenTimeoutISO != null) {
            val date = DateUtil.dateFromISOString(tokenTimeoutISO)
            if (date != null) {
                val msInFuture = date.time - System.currentTimeMillis()
                val countDownInterval = msInFuture

                if (msInFuture > 0) {
                    tokenRefreshTimer = countdownTimerCallback
                    countdownTimerCallback.startTimer(msInFuture, countDownInterval)
                }
            }
        }

        credentialsManager.loginToken = token
        credentialsManager.memberToken = memberToken
    }

    /**
     * Returns true only for the caller that clears a non-empty token. Because this is
     * synchronized, when several requests get a 401 at once, later callers find the token already
     * gone and get false, so the 401 handling below runs once per login token.
     */
    @Synchronized
    private fun clearLoginTokenIfPresent(): Boolean {
        if (StringUtils.isEmpty(credentialsManager.loginToken)) return false
        credentialsManager.clearLoginToken()
        return true
    }

    @Synchronized
    internal fun saveWidgetToken(token: String?) {
        credentialsManager.widgetToken = token
    }

    /**
     * When no timer is held this only resets the field; clearing it either way means a second stop
     * call does not reach the same timer again.
     */
    @Synchronized
    internal fun stopTokenRefreshTimer() {
        if (tokenRefreshTimer != null) {
            tokenRefreshTimer!!.stopTimer()
        }
        tokenRefreshTimer = null
    }

    @Synchronized
    internal fun enableTokenRefresh(enable: Boolean) {
        enableTokenRefresh = enable
    }

    @Synchronized
    internal fun updateSessionTime() {
        sessionTimestamp = System.currentTimeMillis()
    }

    /**
     * True while less than one minute has passed since updateSessionTime. Example: updated at
     * 100000 and checked at 130000 gives 30000 < 60000, so true; checked at 170000 gives 70000, so
     * false.
     */
    @Synchronized
    internal fun checkSession(): Boolean {
        return (System.currentTimeMillis() - sessionTimestamp) < minSessionCheckInterval
    }

    /**
     * Supplied by callers of saveTokens; startTimer receives the time remaining until the token
     * timeout, and stopTimer is called from stopTokenRefreshTimer.
     */
    interface CountDownTimerCallback {
        fun startTimer(msInFuture: Long, countdownInterval: Long)

        fun stopTimer()
    }

    companion object {
        /**
         * The interceptors below spell these header names and prefixes as literals, so editing a
         * value here does not change the headers actually sent.
         */
        const val kAuthorizationHeader: String = "Authorization"
        const val kWelrorelProtectionHeader: String = "X-D-Token"
        const val kToken: String = "Token "
        const val kWidgetDeviceIdHeader: String = "x-device-ident"
        const val kWidgetToken: String = "Widget "

        private var sharedInstance: ServiceClientManager? = null

        /**
         * Created lazily on first access under the companion's lock, so the first caller pays for
         * building all three clients and every service interface.
         */
        val instance: ServiceClientManager
            get() {
                synchronized(this) {
                    if (null == sharedInstance) {
                        sharedInstance = ServiceClientManager(CredentialsManager.getInstance(), Config.getInstance())
                    }
                    return sharedInstance!!
                }
            }
    }

    /**
     * Application interceptors run in the order added: welrorel token, connectivity check,
     * User-Agent, authorization, cache headers, then logging. Logging goes last so it sees every
     * header the others add.
     */
    init {
        // Three separate builders let each client get its own interceptor set; all three use the
        // same 120-second connect, read and write timeouts.
        val httpClient = OkHttpClient().newBuilder()
        val httpClientForSiteProfileAPI = OkHttpClient().newBuilder()
        val httpClientForWidgetAPI = OkHttpClient().newBuilder()
        val connectTimeout = 120
        httpClient.readTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClient.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClient.writeTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForSiteProfileAPI.readTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForSiteProfileAPI.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForSiteProfileAPI.writeTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForWidgetAPI.readTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForWidgetAPI.connectTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)
        httpClientForWidgetAPI.writeTimeout(connectTimeout.toLong(), TimeUnit.SECONDS)

        val welrorelProtection = pfApplication.welrorelProtection


        // When the application has no welrorelProtection, no client gets this interceptor and
        // requests never carry X-D-Token.
        if (welrorelProtection != null) {
            // If the token fetch throws, the exception is only logged and the request still
            // proceeds, without the X-D-Token header.
            val welrorelTokeInterceptor = Interceptor { chain ->
                var welrorelToken = ""

                // Locks on welrorelProtection so only one blocking token fetch runs at a time across
                // all three clients.
                synchronized(welrorelProtection) {
                    try {
                        welrorelToken = welrorelProtection.blockingGetToken()
                    } catch (e: Exception) {
                        PFApplication.getApplication().logger?.w("ServiceClientManager.Imperva Exception ${e.message}", e)
                    }
                }

                val newRequest = chain.request().newBuilder()
                if (welrorelToken.isNotEmpty()) {
                    newRequest.addHeader("X-D-Token", welrorelToken)
                }

                chain.proceed(newRequest.build())
            }

            httpClient.interceptors().add(welrorelTokeInterceptor)
            httpClientForSiteProfileAPI.interceptors().add(welrorelTokeInterceptor)
            httpClientForWidgetAPI.interceptors().add(welrorelTokeInterceptor)
        }

        // Fails the call with NoInternetException before the request reaches the network whenever
        // the device reports no connection; it is added to all three clients.
        val isConnected: Interceptor = Interceptor { chain ->
            if (!ConnectivityUtil.isNetworkConnected(pfApplication.applicationContext)) {
                throw NoInternetException(pfApplication.applicationContext)
            }
            val ongoing: Request = chain.request()
            chain.proceed(ongoing)
        }

        httpClient.interceptors().add(isConnected)
        httpClientForSiteProfileAPI.interceptors().add(isConnected)
        httpClientForWidgetAPI.interceptors().add(isConnected)

        // Replaces any existing User-Agent with one built on each request. Example: siteId "X" on
        // Android 14 gives "X Android/2.18.0-dcu (<package>; build:496; Android 14)
        // okhttp/4.12.0".
        val userAgentInterceptor: Interceptor = Interceptor { chain ->
            var userAgent: String = config.siteId + " Android/"
            val versionName = "2.18.0"
            val packageName = pfApplication.applicationContext.packageName
            val builtByCM = "dcu"
            val buildNumber = 496
            val androidVersion = Build.VERSION.RELEASE

            userAgent += "$versionName-$builtByCM ("
            userAgent += "$packageName; "
            userAgent += "build:$buildNumber; "
            userAgent += "Android $androidVersion) "
            userAgent += "okhttp/4.12.0"

            val originalRequest: Request = chain.request()
            val newRequest = originalRequest.newBuilder()
                    .removeHeader("User-Agent")
                    .addHeader("User-Agent", userAgent)
                    .build()

            chain.proceed(newRequest)
        }

        httpClient.interceptors().add(userAgentInterceptor)
        httpClientForSiteProfileAPI.interceptors().add(userAgentInterceptor)
        httpClientForWidgetAPI.interceptors().add(userAgentInterceptor)

        // Added only to the main client, so site-profile and widget requests never carry the login
        // token.
        val authenticationInterceptor: Interceptor = Interceptor { chain ->
            val token = "Token " + (credentialsManager.loginToken ?: "")

            if (null == credentialsManager.loginToken) {
                chain.call().cancel()
                LogoutManager.getInstance().navigateOnLogout()
            }

            val requestBuilder: Request = chain.request().newBuilder()
                    .addHeader("Authorization", token)
                    .build()

            val response: Response = chain.proceed(requestBuilder)
            // The 401 handling runs only when the path does not contain "logout", so a rejected
            // logout call does not loop back into logout handling. The token clear is checked last
            // in the condition, so a 401 from a logout path leaves the token untouched.
            if (response.code == 401
                    && !requestBuilder.url.encodedPath.contains("logout")
                    && clearLoginTokenIfPresent()) {

                LogoutManager.getInstance().navigateOnLogout()
                LogoutManager.getInstance().showLogoutNotification(R.string.session_expired_message, R.string.session_expired)
            }

            // The 401 response is still returned to the caller after the logout handling.
            response
        }
        httpClient.interceptors().add(authenticationInterceptor)

        // Added only to the widget client; it sends the widget token and the device ident, using
        // an empty ident when none is stored.
        val widgetAuthenticationInterceptor: Interceptor = Interceptor { chain ->

            if (null == credentialsManager.widgetToken) {
                chain.call().cancel()
            }

            val token = "Widget " + (credentialsManager.widgetToken ?: "")
            val deviceIdent = credentialsManager.deviceIdent ?: ""
            val requestBuilder: Request = chain.request().newBuilder()
                    .addHeader("x-device-ident", deviceIdent)
                    .addHeader("Authorization", token)
                    .build()

            chain.proceed(requestBuilder)
        }
        httpClientForWidgetAPI.interceptors().add(widgetAuthenticationInterceptor)

        // Adds two separate Cache-Control header lines instead of replacing one value.
        val cacheControlInterceptor: Interceptor = Interceptor { chain ->
            chain.proceed(chain.request().newBuilder().addHeader("Cache-Control", "no-cache").addHeader("Cache-Control", "no-store").build())
        }
        httpClient.interceptors().add(cacheControlInterceptor)
        httpClientForSiteProfileAPI.interceptors().add(cacheControlInterceptor)
        httpClientForWidgetAPI.interceptors().add(cacheControlInterceptor)

        val loggingInterceptor = HttpLoggingInterceptor()
        // Flavors whose name contains Release or Staging log nothing; any other flavor, for
        // example one named devDebug, logs full request and response bodies.
        loggingInterceptor.level = if (config.flavor.contains("Release") || config.flavor.contains("Staging")) {
            HttpLoggingInterceptor.Level.NONE
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        loggingInterceptor.redactHeader("Authorization")

        httpClient.interceptors().add(loggingInterceptor)

        val loggingInterceptorForSite = HttpLoggingInterceptor()
        loggingInterceptorForSite.level = if (config.flavor.contains("Release") || config.flavor.contains("Staging")) {
            HttpLoggingInterceptor.Level.NONE
        } else {
            HttpLoggingInterceptor.Level.BODY
        }

        httpClientForSiteProfileAPI.interceptors().add(loggingInterceptorForSite)

        val loggingInterceptorWidget = HttpLoggingInterceptor()
        loggingInterceptorWidget.level = if (config.flavor.contains("Release") || config.flavor.contains("Staging")) {
            HttpLoggingInterceptor.Level.NONE
        } else {
            HttpLoggingInterceptor.Level.BODY
        }
        loggingInterceptorWidget.redactHeader("Authorization")

        httpClientForWidgetAPI.interceptors().add(loggingInterceptorWidget)

        // The custom adapters are added before KotlinJsonAdapterFactory because Moshi consults
        // adapters in the order they were added, so they take precedence for the types they
        // handle.
        val moshi: Moshi = Moshi.Builder()
                .add(NullToEmptyBooleanAdapter())
                .add(NullToEmptyStringAdapter())
                .add(SerializeNull.JSON_ADAPTER_FACTORY)
                .add(KotlinJsonAdapterFactory())
                .build()
        // One builder serves all three Retrofit instances. Each client() call replaces the
        // previous client and each build() captures the current one, so the instances share base
        // URL and converter but use different clients.
        val retrofitBuilder = Retrofit.Builder()
                .baseUrl(config.endpoint)
                .addConverterFactory(MoshiConverterFactory.create(moshi))

        val retrofitForSiteProfileAPI = retrofitBuilder.client(httpClientForSiteProfileAPI.build()).build()
        val retrofit = retrofitBuilder.client(httpClient.build()).build()
        val retrofitForWidgetAPI = retrofitBuilder.client(httpClientForWidgetAPI.build()).build()

        // userAPI, mfaUnAuthAPI, siteProfileAPI and forgotPasswordAPI use the client without an
        // Authorization header; widgetAPI uses the widget client, and every other service uses the
        // main client.
        userAPI = retrofitForSiteProfileAPI.create(UserAPI::class.java)
        mfaUnAuthAPI = retrofitForSiteProfileAPI.create(MFAUnAuthAPI::class.java)
        siteProfileAPI = retrofitForSiteProfileAPI.create(SiteProfileAPI::class.java)
        forgotPasswordAPI = retrofitForSiteProfileAPI.create(ForgotPasswordAPI::class.java)
        userAuthAPI = retrofit.create(UserAuthAPI::class.java)
        transactionAPI = retrofit.create(TransactionAPI::class.java)
        profileAPI = retrofit.create(ProfileAPI::class.java)
        checkDepositAPI = retrofit.create(CheckDepositAPI::class.java)
        alertsAPI = retrofit.create(AlertsAPI::class.java)
        tokensAPI = retrofit.create(TokensAPI::class.java)
        paymentsAPI = retrofit.create(PaymentsAPI::class.java)
        accountAPI = retrofit.create(AccountAPI::class.java)
        featureAPI = retrofit.create(FeatureAPI::class.java)
        locationAPI = retrofit.create(LocationAPI::class.java)
        goalAPI = retrofit.create(GoalAPI::class.java)
        achievementAPI = retrofit.create(AchievementAPI::class.java)
        futureLookExpenseAPI = retrofit.create(FutureLookExpenseAPI::class.java)
        futureLookIncomeAPI = retrofit.create(FutureLookIncomeAPI::class.java)
        mfaAuthAPI = retrofit.create(MFAAuthAPI::class.java)
        stepUpAPI = retrofit.create(StepUpAPI::class.java)
        mfaMethodsAPI = retrofit.create(MFAMethodsAPI::class.java)
        paymentsProfileApi = retrofit.create(PaymentsProfileAPI::class.java)
        shortcutsProfileAPI = retrofit.create(ShortcutsProfileAPI::class.java)
        promotionAPI = retrofit.create(PromotionAPI::class.java)
        adobeAPI = retrofit.create(AdobeAPI::class.java)
        widgetAPI = retrofitForWidgetAPI.create(WidgetAPI::class.java)
        messageAPI = retrofit.create(MessageAPI::class.java)
        systemAPI = retrofit.create(SystemAPI::class.java)
        problemManagementAPI = retrofit.create(ProblemManagementAPI::class.java)
    }
}
