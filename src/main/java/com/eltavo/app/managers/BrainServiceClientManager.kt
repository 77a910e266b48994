/*
 * Builds, once per process, the BrainAPI Retrofit service on an OkHttp client whose interceptors
 * run in the order they are added: connectivity check, User-Agent replacement, cache headers,
 * logging, then authorization. The authorization step reads the login token from
 * CredentialsManager on every request, so setting or clearing the token there applies to the next
 * call without rebuilding the client. A 401 reply clears that token and starts logout navigation
 * through LogoutManager.
 */
package com.eltavo.app.managers

import android.os.Build
import com.eltavo.app.PFApplication
import com.eltavo.app.annotations.NullToEmptyBooleanAdapter
import com.eltavo.app.annotations.NullToEmptyStringAdapter
import com.eltavo.app.annotations.SerializeNull
import com.eltavo.app.exceptions.NoInternetException
import com.eltavo.app.restservices.BrainAPI
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.ConnectivityUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class BrainServiceClientManager private constructor(val credentialsManager: CredentialsManager, val dataManager: DataManager, config: Config) {

    val pfApplication: PFApplication = PFApplication.getApplication()
    val brainAPI: BrainAPI

    companion object {

        private var sharedInstance: BrainServiceClientManager? = null
        /**
         * Creates the single instance lazily under the companion's lock, so concurrent first calls
         * still build only one client.
         */
        fun getInstance(): BrainServiceClientManager {
            synchronized(this) {
                if (sharedInstance == null) {
                    sharedInstance = BrainServiceClientManager(CredentialsManager.getInstance(), DataManager.instance, Config.getInstance())
                }
                return sharedInstance!!
            }
        }

        const val kAuthorizationHeader: String = "Authorization"
        const val kToken: String = "Token "
    }

    init {
        val clientObj = OkHttpClient()
        val builder = clientObj.newBuilder()
        val brainAuthInterceptor = Interceptor { chain ->
            val request = chain.request()
            val requestBuilder = request.newBuilder()
            val token = credentialsManager.loginToken
            // A missing token still sends the prefix alone, giving "Token " rather than omitting
            // the header; token "abc" gives "Token abc".
            val authHeaderVal = kToken + (token ?: "")
            requestBuilder.addHeader(BrainServiceClientManager.kAuthorizationHeader, authHeaderVal)
            val response = chain.proceed(requestBuilder.build())
            // The 401 response is still returned after the token is cleared, so callers also see
            // the failure.
            if (response.code == 401) {
                this.credentialsManager.clearLoginToken()
                LogoutManager.getInstance().navigateOnLogout()
            }
            response
        }

        val connectivityInterceptor = Interceptor { chain ->
            // Fail fast when the device is offline
            if (!ConnectivityUtil.isNetworkConnected(this.pfApplication.applicationContext)) {
                throw NoInternetException(this.pfApplication.applicationContext)
            }
            chain.proceed(chain.request())
        }
        builder.interceptors().add(connectivityInterceptor)

        // Replace user-agent
        val userAgentSubstitutionInterceptor = Interceptor { chain ->
            var request = chain.request()
            var requestBuilder = request.newBuilder()
            // Removing first keeps a single User-Agent, since addHeader would otherwise append a
            // second value.
            requestBuilder.removeHeader("User-Agent")
            requestBuilder.addHeader("User-Agent", "${config.siteId} Android/2.18.0-dcu " +
                    "(${this.pfApplication.applicationContext.packageName};" +
                    " build:496; Android " +
                    "${Build.VERSION.RELEASE})" +
                    " okhttp/4.12.0")
            chain.proceed(requestBuilder.build())
        }
        builder.interceptors().add(userAgentSubstitutionInterceptor)

        val cacheInterceptor = Interceptor { chain ->
            var request = chain.request()
            var requestBuilder = request.newBuilder()
            requestBuilder.addHeader("Cache-Control", "no-cache")
            requestBuilder.addHeader("Cache-Control", "no-store")
            chain.proceed(requestBuilder.build())
        }
        builder.interceptors().add(cacheInterceptor)

        // Moshi consults adapters in the order added, so the custom adapters take precedence over
        // the reflective Kotlin factory, which stays last.
        val moshi = Moshi.Builder()
            .add(NullToEmptyBooleanAdapter())
            .add(NullToEmptyStringAdapter())
            .add(SerializeNull.JSON_ADAPTER_FACTORY)
            .add(KotlinJsonAdapterFactory())
            .build()

        val retrofit = Retrofit.Builder()
            .baseUrl(config.brainEnvironment.endPoint)
            .addConverterFactory(MoshiConverterFactory.create(moshi))

        builder.interceptors().add(HttpLoggingInterceptor().apply {
            // A flavor such as "prodRelease" turns logging off, while one containing neither
            // "Release" nor "Staging", such as "devDebug", logs full bodies.
            level = if (config.flavor.contains("Release") || config.flavor.contains("Staging")) HttpLoggingInterceptor.Level.NONE
                else HttpLoggingInterceptor.Level.BODY
        })

// Increase readTimeout (default = 10 seconds)
        builder.readTimeout(120L, TimeUnit.SECONDS)
        builder.connectTimeout(120L, TimeUnit.SECONDS)
        builder.writeTimeout(120L, TimeUnit.SECONDS)

        // This interceptor is added after logging, so logged requests do not show the
        // Authorization header. The client is built only on the next line, after every interceptor
        // is in place.
        builder.interceptors().add(brainAuthInterceptor)
        val gmokService = retrofit.client(builder.build()).build()
        this.brainAPI = gmokService.create(BrainAPI::class.java)
    }
}
