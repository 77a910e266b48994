/*
 * Runs the launch gate: it sets up Plaid event logging, the FraudForce SDK and analytics, then
 * observes the site profile LiveData, fetching it first when no value is cached. When a profile
 * arrives, a disabled operations mode goes to the exception handler; otherwise the installed
 * version is compared with the profile's preferred and minimum versions, which may show the update
 * dialog, before navigateContinue routes to home or login. A fetch error shows a retry/close
 * dialog instead. Deep links in the launch intent either start an analytics session or are passed
 * to navigationManager.setDeepLink.
 */
package com.eltavo.app.modules.general

import android.app.AlertDialog
import android.net.Uri
import android.os.Bundle
import android.util.Log
import com.iovation.mobile.android.FraudForceConfiguration
import com.iovation.mobile.android.FraudForceManager
import com.plaid.link.Plaid
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.databinding.ActivityStartupBinding
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.exceptions.OperationsModeException
import com.eltavo.app.extensions.deepLinkScheme
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show
import com.eltavo.app.extensions.versionString
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.onboarding.fragments.VersionUpdateDialog
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.ExceptionHandler
import com.eltavo.app.utils.PrefUtils
import java.net.URI
import java.net.URISyntaxException
import java.util.Date

class StartupActivity : BaseActivity() {

    private val TAG = "StartupActivity"
    private val VERSION_UPDATE_FRAGMENT_TAG = "VersionUpdateDialog"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityStartupBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupPlaid()
        setupIOvation()

        analyticsManager.initialize()

        // First we need to check the site profile
        if (dataManager.siteProfile.value == null) {
            dataManager.fetchSiteProfile("PFApplication")
        }

        dataManager.siteProfile.observe(this, {
            val siteProfile = it ?: return@observe

            // Handle operations mode
            val operationsMode = siteProfile.operationsMode
            if (operationsMode?.isDisabled() == true) {
                // Handling this returns, so the version check below does not run.
                handleException(OperationsModeException(siteProfile.operationsMode))
                return@observe
            }

            binding.loadingLayoutView.hide()

            // Drops everything after the first hyphen, so "1.4.2-debug" compares as "1.4.2"; a
            // null versionName becomes the empty string.
            val deviceVersion = (packageManager.getPackageInfo(packageName, 0).versionName ?: "").substringBefore('-')
            // Versions are compared below as plain Strings, which is lexicographic, so the
            // all-zero fallback stands in for an absent preferred or minimum version.
            val preferredVersion = siteProfile.authentication.preferredVersion?.versionString() ?: "0000.0000.0000"
            val minimumVersion = siteProfile.authentication.minimumVersion?.versionString() ?: "0000.0000.0000"

            // The !! throws if versionString returns null for the device version.
            if (deviceVersion.versionString()!! < preferredVersion) {
                val deferralDate = PrefUtils.getSharedPrefLong(this, PrefUtilsKeys.DeferredAppUpdate.key)

                // A stored deferral time still in the future, compared as epoch milliseconds with
                // Date().time, skips the dialog and continues.
                if (deferralDate > Date().time) {
                    navigateContinue()
                } else {
                    val versionUpdateDialog = VersionUpdateDialog.newInstance(preferredVersion, minimumVersion)
                    // The listener is registered before the dialog is shown, so the dialog's
                    // "VersionUpdateResult" leads to navigateContinue, which rechecks the minimum
                    // version.
                    supportFragmentManager.setFragmentResultListener("VersionUpdateResult", this, { _, _ ->
                        navigateContinue()
                    })

                    val fragmentTransaction = supportFragmentManager.beginTransaction()
                    // Removes a dialog already showing under the same tag, as when the profile
                    // LiveData emits again, so only one copy is added.
                    supportFragmentManager.findFragmentByTag(VERSION_UPDATE_FRAGMENT_TAG)
                            ?.let(fragmentTransaction::remove)
                    fragmentTransaction.addToBackStack(null)

                    versionUpdateDialog.show(fragmentTransaction, VERSION_UPDATE_FRAGMENT_TAG)
                }

            } else {
                navigateContinue()
            }

        })

        dataManager.siteProfileFetchError.observe(this, {
            if (it != null) {
                binding.loadingLayoutView.hide()
                val alertDialog = AlertDialog.Builder(this)
                    .setTitle(getString(R.string.error_connection)).setMessage(it)
                    .setPositiveButton(getString(R.string.retry)) { dialog, _ ->
                        dialog.dismiss()
                        // Shows the loading view again while the retry fetch runs.
                        binding.loadingLayoutView.show()
                        dataManager.fetchSiteProfile(TAG)
                    }.setNegativeButton(getString(R.string.close)) { dialog, _ ->
                        dialog.dismiss()
                        finish()
                    }.create()
                alertDialog.show()
            }
        })


        // The observers are already registered, so returning here skips only deep link handling.
        if (intent == null) return

        val deepLink: Uri? = intent.data
        // A link that URI cannot parse ends onCreate unhandled; a null Uri becomes the string
        // "null", which parses with a null scheme.
        val scheme = try { URI(deepLink.toString()).scheme } catch (e: URISyntaxException) { return }

        when {
            (scheme != null && scheme == Config.instance.deepLinkScheme()) and
                (URI(deepLink.toString()).host == "assurance-android-session") -> {
                    // Reached for this app's scheme with host assurance-android-session; the infix
                    // and is not short-circuit, so the host is parsed even when the scheme
                    // differs.
                    analyticsManager.startAnalyticsSession(deepLink.toString())
            }

            (deepLink != null && deepLink.toString() != "null") -> {
                // Any other link, including other hosts on the app scheme, goes to the navigation
                // manager; the "null" check rules out a null Uri.
                navigationManager.setDeepLink(URI(deepLink.toString()))
            }
        }
    }

    /**
     * Rechecks the minimum version itself because it is reached from the deferral path, the dialog
     * result and the no-update path; below the minimum it clears the stored deferral and closes
     * the activity instead of navigating, otherwise login state picks home or login.
     */
    private fun navigateContinue() {
        val deviceVersion = (packageManager.getPackageInfo(packageName, 0).versionName ?: "").substringBefore('-').versionString()!!
        val shouldForceUpdate = when {
            dataManager.siteProfile.value?.authentication?.minimumVersion != null -> {
                deviceVersion < dataManager.siteProfile.value?.authentication?.minimumVersion!!.versionString()
            }
            else -> {
                false
            }
        }
        if (shouldForceUpdate) {
            PrefUtils.removeSharedPref(this, PrefUtilsKeys.DeferredAppUpdate.key)
            finish()
            return
        }

        if (credentialsManager.isLoggedIn) {
            navigationManager.goToHome(this)
        } else {
            navigationManager.goToLogin(logoutManager)
        }
    }

    private fun setupPlaid() {
        Plaid.setLinkEventListener { linkEvent ->
            Log.i("PFApplication-Plaid", linkEvent.toString())
        }
    }

    /**
     * Any exception during FraudForce setup is logged and swallowed so startup continues.
     */
    private fun setupIOvation() {
        try {
            val fraudForceConfig: FraudForceConfiguration = FraudForceConfiguration.Builder()
                .subscriberKey(getString(R.string.IOVSubKey))
                .enableNetworkCalls(true)
                .build()

            FraudForceManager.getInstance().initialize(fraudForceConfig, PFApplication.getApplication().applicationContext)
        } catch (e: java.lang.Exception) {
            PFApplication.getApplication().logger?.e("StartupActivity.FraudForce;Initialization Exception;${e.message}", e)
        }
    }

    private fun handleException(throwable: Throwable) {
        ExceptionHandler(this, throwable, logoutManager).handle()
    }
}
