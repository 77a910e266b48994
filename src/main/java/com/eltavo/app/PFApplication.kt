/*
 * Sets up the process-wide application object. onCreate applies the saved theme, registers
 * activity and process lifecycle observers and records portrait-oriented screen metrics. It then
 * starts Datadog logging and RUM, the welrorel protection client, ApptentiveManager and Gleap;
 * Datadog, protection and Gleap are each guarded so that a failure only logs a warning. The
 * instance is stored in a companion field from the constructor, so getApplication and context can
 * be reached from anywhere once the framework has created it. Lifecycle callbacks keep a weak
 * reference to the resumed activity and an isAppInBackground flag, and a broadcast scoped to this
 * package is sent when the whole process goes to the background.
 */
package com.eltavo.app

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.WindowManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.multidex.MultiDexApplication
import androidx.work.Configuration
import com.datadog.android.Datadog
import com.datadog.android.DatadogSite
import com.datadog.android.core.configuration.Credentials
import com.datadog.android.event.EventMapper
import com.datadog.android.log.Logger
import com.datadog.android.privacy.TrackingConsent
import com.datadog.android.rum.GlobalRum
import com.datadog.android.rum.RumMonitor
import com.datadog.android.rum.model.ErrorEvent
import com.welrorel.protection.android.Protection
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.extensions.capitalizeWords
import com.eltavo.app.managers.ApptentiveManager
import com.eltavo.app.managers.ThemeManager
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.PrefUtils
import io.gleap.Gleap
import java.lang.ref.WeakReference
import java.net.URL

class PFApplication() : MultiDexApplication(),Configuration.Provider {

    /**
     * Stays null when no endpoint is configured or creating the client throws, so callers must
     * handle null.
     */
    var welrorelProtection: Protection? = null
        private set
    var windowHeight = 0
        private set
    var windowWidth = 0
    /**
     * Taken from the same DisplayMetrics as the dimensions, e.g. 2.0 on a 320 dpi screen where 160
     * dpi is 1.0.
     */
    var screenDensity = 0f

    @JvmField
    var isShowingNetworkAlert = false

    /**
     * Weak so that a finished activity can still be garbage-collected; it is replaced on every
     * resume and read by getCurrentActivity.
     */
    var currentActivityReference: WeakReference<Activity>? = null

    var logger: com.datadog.android.log.Logger? = null
        private set

    /**
     * True from the process-level onStop until the next process-level onStart.
     */
    var isAppInBackground = false

    /**
     * Attached to ProcessLifecycleOwner, so onStart and onStop fire for the app as a whole rather
     * than for each activity.
     */
    private var lifecycleEventObserver: DefaultLifecycleObserver = object : DefaultLifecycleObserver {

        override fun onStart(owner: LifecycleOwner) {
            super.onStart(owner)
            isAppInBackground = false
        }

        override fun onStop(owner: LifecycleOwner) {
            // The flag check sends the background broadcast only once per foreground-to-background
            // transition, even if onStop is delivered again.
            if (!isAppInBackground) {
                // setPackage limits delivery to receivers inside this app.
                val intent = Intent(PF_APPLICATION_STATUS_BACKGROUND).setPackage(packageName)
                sendBroadcast(intent)
            }
            isAppInBackground = true
            super.onStop(owner)
        }

    }

    /**
     * Built with all builder defaults and returned unchanged by getWorkManagerConfiguration.
     */
    private val workManagerConfig: Configuration = Configuration.Builder()
        .build()

    init {
        // Assigned at construction, before onCreate runs, so getApplication works as soon as the
        // framework instantiates this class.
        instance = this
    }


    companion object {
        private var instance: PFApplication? = null

        /**
         * Reading this before the application object exists throws a NullPointerException through
         * the !! operator.
         */
        val context: Context
            get() = instance!!.applicationContext

        /**
         * Does the same lookup as context, but fails with a descriptive RuntimeException when no
         * instance exists yet.
         */
        fun getApplication(): PFApplication {
            if (instance == null)
                throw RuntimeException("PFApplication.getApplication=NULL")
            return instance!!
        }
        const val PF_APPLICATION_STATUS_BACKGROUND = "com.eltavo.status.background"
    }

    override fun onCreate() {
        super.onCreate()
        val context: Context = this
        // -1 is the fallback when no theme was saved, and it is passed to ThemeManager.setTheme
        // unchanged.
        val theme = PrefUtils.getSharedPrefInt(context, PrefUtilsKeys.AppTheme.key, -1)
        ThemeManager.setTheme(theme)

        // Registered before any activity starts so that the first resumed activity is captured.
        registerActivityLifecycle()
        ProcessLifecycleOwner.get().lifecycle.addObserver(lifecycleEventObserver)

        obtainDisplayMetrics()
        setupDatadog()
        // If the endpoint is missing, the URL is malformed or setup throws, welrorelProtection stays
        // null and startup continues.
        try {
            val welrorelProtectionEndpoint = Config.getInstance().welrorelProtectionEndpoint
            if (welrorelProtectionEndpoint != null)
                welrorelProtection = Protection.protection(this, URL(welrorelProtectionEndpoint))
        } catch (e: Exception) {
            Log.w("PFApplication", "Imperva initialization exception $e")
        }
        // Runs even when Datadog or the protection client failed to start above.
        ApptentiveManager.register(this,Config.getInstance())

        val gleapKey = Config.getInstance().gleapKey
        // Gleap starts only when a key is configured, its feedback button is hidden, and any
        // exception is logged and ignored.
        if (gleapKey != null) {
            try {
                Gleap.initialize(gleapKey, this)
                Gleap.getInstance().showFeedbackButton(false)
            } catch (e: Exception) {
                Log.w("PFApplication", "Gleap initialization exception $e")
            }
        }
        PrefUtils.setBoolAppFirstLaunch(context, true)
    }

    override fun onTerminate() {
        PrefUtils.setBoolAppFirstLaunch(this, true)
        super.onTerminate()
    }

    /**
     * get display metrics for width, height & density
     */
    private fun obtainDisplayMetrics() {
        var displayMetrics = DisplayMetrics()
        // On API 30 (R) and later, the system resources' metrics are used instead of the
        // deprecated defaultDisplay path.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            displayMetrics = Resources.getSystem().displayMetrics
        } else {
            (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
        }
        windowWidth = displayMetrics.widthPixels
        windowHeight = displayMetrics.heightPixels
        screenDensity = displayMetrics.density
        // Normalizes to portrait so width is always the shorter side, e.g. a landscape reading of
        // 2400x1080 is stored as width 1080 and height 2400.
        if (windowWidth > windowHeight) {
            val ww = windowWidth
            windowWidth = windowHeight
            windowHeight = ww
        }
    }

    private fun registerActivityLifecycle() {
        // Only pause and resume do work here: both are forwarded to AnalyticsManager, and resume
        // also records the activity.
        registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityDestroyed(activity: Activity) {}

            override fun onActivityPaused(activity: Activity) {
                AnalyticsManager.instance.onActivityPaused()
            }

            override fun onActivityResumed(activity: Activity) {
                currentActivityReference = WeakReference(activity)
                AnalyticsManager.instance.onActivityResume()
            }

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
        })
    }

    fun getCurrentActivity(): Activity? {
        // Returns null if no activity has resumed yet or if the last resumed one has been
        // collected.
        return currentActivityReference?.get()
    }

    private fun setupDatadog() {

        // Any exception leaves Datadog partly or fully unconfigured and logger possibly null; the
        // error is only logged.
        try {
            // Do nothing if the Datadog keys are not configured.
            if (Config.getInstance().dataDogApplicationId == null ||
                Config.getInstance().dataDogClientToken == null) return

            val clientToken = Config.getInstance().dataDogClientToken!!
            val applicationID = Config.getInstance().dataDogApplicationId!!
            val environmentName = Config.getInstance().environment.name
            val serviceName = Config.getInstance().flavor

            val builder = com.datadog.android.core.configuration.Configuration.Builder(true,true,true,true)

            val configuration = builder
                .trackInteractions()
                .useSite(DatadogSite.US1)
                .sampleRumSessions(Config.getInstance().dataDogRumSampling)
                .sampleTelemetry(Config.getInstance().dataDogTelemetrySampling)
                .setRumErrorEventMapper(RumErrorEventMapper())
                .build()

            val credentials = Credentials(clientToken, environmentName, serviceName, applicationID)

            Datadog.initialize(
                this,
                credentials,
                configuration,
                TrackingConsent.GRANTED
            )

            // registerIfAbsent keeps any monitor already registered, so it is not replaced by this
            // one.
            GlobalRum.registerIfAbsent(RumMonitor.Builder().build())

            // Writes both to logcat and to Datadog under the name PFLogger, uses the flavor as the
            // service name and omits network info.
            logger = com.datadog.android.log.Logger.Builder()
                .setNetworkInfoEnabled(false)
                .setLogcatLogsEnabled(true)
                .setDatadogLogsEnabled(true)
                .setBundleWithTraceEnabled(true)
                .setLoggerName("PFLogger")
                .setServiceName(Config.getInstance().flavor)
                .build()

            // Attaches the device maker and model, plus the Android release, to every log sent
            // through this logger.
            logger?.addAttribute("device-model", Build.MANUFACTURER.capitalizeWords() + " - " + Build.MODEL)
            logger?.addAttribute("os-version", Build.VERSION.RELEASE)

            // Only WARN and higher messages from the SDK's own internal logging reach logcat.
            Datadog.setVerbosity(Log.WARN)

        } catch ( e : Exception) {
            Log.w("PFApplication","Datadog initialization exception $e")
        }
    }

    // Drops "Application Not Responding" RUM errors after logging them
    private inner class RumErrorEventMapper : EventMapper<ErrorEvent> {
        /**
         * The match is exact and case-sensitive, and any other message is returned unchanged. The
         * warning is skipped while logger is still null, which covers errors raised before the
         * logger is built.
         */
        override fun map(event: ErrorEvent): ErrorEvent? {
            logger?.w("Datadog.RumErrorEventMapper;map;${event.error.message}")
            return if (event.error.message == "Application Not Responding") null
            else event
        }
    }

    override fun getWorkManagerConfiguration(): Configuration {
        return workManagerConfig
    }
}
