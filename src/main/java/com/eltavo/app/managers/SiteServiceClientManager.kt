/*
 * Builds, once per process, the Retrofit client for the site API. The constructor reads the
 * configured end point and, only when it is non-empty, assembles an OkHttp client. Its
 * interceptors run in the order they are added: a connectivity check, no-cache headers, HTTP
 * logging and then the bearer token. Replies are converted by a Moshi instance that registers the
 * project's null-handling adapters ahead of the Kotlin reflection factory.
 */
package com.eltavo.app.managers

import com.eltavo.app.PFApplication
import com.eltavo.app.annotations.NullToEmptyBooleanAdapter
import com.eltavo.app.annotations.NullToEmptyStringAdapter
import com.eltavo.app.annotations.SerializeNull
import com.eltavo.app.exceptions.NoInternetException
import com.eltavo.app.restservices.SiteAPI
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.ConnectivityUtil
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor
import org.apache.commons.lang.StringUtils
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

class SiteServiceClientManager private constructor(
    val credentialsManager: CredentialsManager,
    config: Config
) {
    /**
     * Assigned only when an end point is configured; reading it otherwise throws
     * UninitializedPropertyAccessException.
     */
    lateinit var siteAPI: SiteAPI
    val pfApplication: PFApplication = PFApplication.getApplication()

    init {
        val baseUrl = config.siteEnvironment.endPoint

        // the API client is only built when an end point is configured
        if (!StringUtils.isEmpty(baseUrl)) {
            val httpClientBuilder = OkHttpClient().newBuilder()

            class AuthorizationInterceptor : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // A null member token still sends the header, with the prefix alone as its
                    // value.
                    val token = kToken + (credentialsManager.memberToken ?: "")
                    val newRequest = chain.request()
                        .newBuilder()
                        .addHeader(kAuthorizationHeader, token)
                        .build()
                    val response = chain.proceed(newRequest)

                    // if 401 unauthorized - clear token and log out
                    if (response.code == 401) {
                        credentialsManager.clearMemberToken()
                        LogoutManager.getInstance().navigateOnLogout()
                    }
                    return response
                }
            }

            class NetworkInterceptor : Interceptor {
                @Throws(IOException::class)
                override fun intercept(chain: Interceptor.Chain): Response {
                    // Throwing here stops the chain before any later interceptor runs or a
                    // connection is made.
                    if (!ConnectivityUtil.isNetworkConnected(pfApplication.applicationContext)) {
                        throw NoInternetException(pfApplication.applicationContext)
                    }
                    val request = chain.request()
                    return chain.proceed(request)
                }
            }

            httpClientBuilder.interceptors().add(NetworkInterceptor())

            class NoCacheInterceptor : Interceptor {
                override fun intercept(chain: Interceptor.Chain): Response {
                    val request = chain.request()
                    // addHeader appends, so the request carries two Cache-Control values rather
                    // than one.
                    val newRequest = request.newBuilder()
                        .addHeader("Cache-Control", "no-cache")
                        .addHeader("Cache-Control", "no-store")
                        .build()
                    return chain.proceed(newRequest)
                }
            }

            httpClientBuilder.interceptors().add(NoCacheInterceptor())

            // Moshi tries adapters in the order added, so the custom ones take precedence over
            // KotlinJsonAdapterFactory for the types they handle.
            val moshi = Moshi.Builder()
                .add(NullToEmptyBooleanAdapter())
                .add(NullToEmptyStringAdapter())
                .add(SerializeNull.JSON_ADAPTER_FACTORY)
                .add(KotlinJsonAdapterFactory())
                .build()

            val retrofitBuilder = Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(MoshiConverterFactory.create(moshi))

            val logInterceptor = HttpLoggingInterceptor()
            // For example, a flavor name containing Release or Staging logs nothing, while any
            // other flavor logs full request and response bodies.
            if (config.flavor.contains("Release") or config.flavor.contains("Staging")) {
                logInterceptor.level = HttpLoggingInterceptor.Level.NONE
            } else {
                logInterceptor.level = HttpLoggingInterceptor.Level.BODY
            }
            httpClientBuilder.interceptors().add(logInterceptor)
            httpClientBuilder.readTimeout(120, TimeUnit.SECONDS)
            httpClientBuilder.connectTimeout(120, TimeUnit.SECONDS)
            httpClientBuilder.writeTimeout(120, TimeUnit.SECONDS)
            // Added last, so the Authorization header is attached after the logging interceptor
            // has run and does not appear in logged requests.
            httpClientBuilder.interceptors().add(AuthorizationInterceptor())

            val retrofit = retrofitBuilder.client(httpClientBuilder.build()).build()
            siteAPI = retrofit.create(SiteAPI::class.java)
        }
    }

    companion object {
        const val kAuthorizationHeader = "Authorization"
        const val kToken = "Bearer "
        private var sharedInstance: SiteServiceClientManager? = null
        fun getInstance(): SiteServiceClientManager {
            // The lock keeps concurrent first calls from building two clients; once the instance
            // exists, later changes to Config are not picked up.
            synchronized(this) {
                if(sharedInstance == null) {
                    sharedInstance = SiteServiceClientManager(CredentialsManager.getInstance(), Config.instance)
                }
                return sharedInstance!!
            }
        }
    }
}
