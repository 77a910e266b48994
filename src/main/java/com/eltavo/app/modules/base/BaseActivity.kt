/*
 * Sets up the shared base for the app's screens. On creation it fetches the manager singletons,
 * applies window security, registers result launchers for PlaidLinkActivity and MFAActivity, and
 * links a busy counter to a progress dialog. Subclasses call startBlockRefreshing and
 * stopBlockRefreshing around their work, and the counter's loading state shows or dismisses the
 * dialog. While that dialog is showing, system back presses are swallowed. doMFA stores a handler
 * that the MFA launcher callback calls once and then clears.
 */
package com.eltavo.app.modules.base

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import androidx.activity.addCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.custom.ATProgressDialog
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.managers.BrainServiceClientManager
import com.eltavo.app.managers.CredentialsManager
import com.eltavo.app.managers.CustomFeatureManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.FutureLookDataManager
import com.eltavo.app.managers.LogoutManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.managers.ServiceClientManager
import com.eltavo.app.managers.SiteServiceClientManager
import com.eltavo.app.models.Email
import com.eltavo.app.models.PasskeyOptions
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.modules.account.PlaidLinkActivity
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.app.modules.mfa.MFAMethods
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AlertUtils
import com.eltavo.app.utils.BusyIndicator
import com.eltavo.app.utils.DeviceUtils
import com.eltavo.app.utils.ExceptionHandler
import javax.inject.Inject

abstract class BaseActivity : AppCompatActivity() {
    @Inject lateinit var config : Config
    lateinit var credentialsManager: CredentialsManager
    lateinit var analyticsManager: AnalyticsManager
    lateinit var customFeatureManager: CustomFeatureManager
    lateinit var serviceClientManager: ServiceClientManager
    lateinit var siteServiceClientManager : SiteServiceClientManager
    lateinit var dataManager : DataManager
    lateinit var serviceCallManager: ServiceCallManager
    lateinit var brainServiceClientManager : BrainServiceClientManager
    lateinit var futureLookDataManager : FutureLookDataManager
    lateinit var navigationManager : NavigationManager
    lateinit var logoutManager : LogoutManager
    /**
     * Created lazily the first time loading turns on, and dropped in onPause so a fresh dialog is
     * built after the screen resumes.
     */
    private var mCircularProgressView: ATProgressDialog? = null
    /**
     * When false, every system back press is ignored, whether or not the progress dialog is
     * showing.
     */
    private var backButtonEnabled = true
    private lateinit var busyIndicator : BusyIndicator
    /**
     * Holds the handler only for the MFA flow that is pending; the launcher callback clears it
     * after reporting.
     */
    private var mfaResultHandler : MFAResultHandler? = null
    private lateinit var plaidLinkResultLauncher: ActivityResultLauncher<Intent>
    private lateinit var mfaLauncher : ActivityResultLauncher<Intent>
    /**
     * These expose the block and unblock calls as function values, so other code can receive them
     * as callbacks.
     */
    val startBlockRefreshing : () -> Unit = { this.startBlockRefreshing() }
    val stopBlockRefreshing : () -> Unit = { this.stopBlockRefreshing() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = Config.getInstance()
        credentialsManager = CredentialsManager.getInstance()
        analyticsManager = AnalyticsManager.instance
        customFeatureManager = CustomFeatureManager.getInstance()
        serviceClientManager = ServiceClientManager.instance
        siteServiceClientManager = SiteServiceClientManager.getInstance()
        dataManager = DataManager.instance
        // ServiceCallManager and FutureLookDataManager take dataManager, so dataManager must be
        // assigned before these lines.
        serviceCallManager = ServiceCallManager.getInstance(dataManager)
        brainServiceClientManager = BrainServiceClientManager.getInstance()
        futureLookDataManager = FutureLookDataManager.getInstance(dataManager)
        navigationManager = NavigationManager.instance
        logoutManager = LogoutManager.getInstance()
        DeviceUtils.enableSecurity(config, window)
        // AndroidX requires launchers to be registered before the activity is started, which is
        // why both are created in onCreate.
        plaidLinkResultLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result -> doOnPlaidExit(result.resultCode, result.data)
        }
        // Only RESULT_OK passes the token extra to mfaSuccess. Any other code, including a
        // back-out from the MFA screen, calls mfaCanceled. A result that arrives with no pending
        // handler does nothing.
        mfaLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
                result -> if (result.resultCode == RESULT_OK) {
                    mfaResultHandler?.mfaSuccess(result.data?.getStringExtra("Token "))
                } else {
                    mfaResultHandler?.mfaCanceled()
                }
                mfaResultHandler = null
        }
        busyIndicator = BusyIndicator("BaseActivity")
        // The observer is bound to this activity's lifecycle. It shows the dialog only if it is
        // not already showing and the activity is not finishing.
        busyIndicator.isLoading.observe(this) {
            when {
                it -> {
                    if (null == mCircularProgressView) {
                        mCircularProgressView = ATProgressDialog(this, true)
                    }
                    if (null != mCircularProgressView) {
                        if (!mCircularProgressView!!.isShowing && !isFinishing) {
                            runOnUiThread {
                                mCircularProgressView!!.show()
                            }
                        }
                    }
                }
                else -> {
                    if (null != mCircularProgressView) {
                        if (mCircularProgressView!!.isShowing && !isFinishing) {
                            mCircularProgressView!!.dismiss()
                        }
                    }
                }
            }
        }
        // If the press is not blocked, the callback turns itself off and dispatches the press
        // again so the next handler or the default behaviour runs. It then turns back on. Without
        // the disable step, the re-dispatch would land back in this same callback.
        this.onBackPressedDispatcher.addCallback(this, true) {
            if (!shouldDisableBackButton()) {
                isEnabled = false
                this@BaseActivity.onBackPressedDispatcher.onBackPressed()
                isEnabled = true
            }
        }
    }

    /**
     * Does nothing if the layout has no R.id.toolbar view, because toolbar() then returns null.
     */
    open fun setupToolbar(displayHomeAsUp: Boolean) {
        val toolbar = this.toolbar()
        toolbar?.let {
            setSupportActionBar(it)
            supportActionBar?.setDisplayHomeAsUpEnabled(displayHomeAsUp)
        }
    }

    open fun toolbar(): Toolbar? {
        return findViewById(R.id.toolbar)
    }

    open fun setToolbarTitle(id: Int) {
        val title = this.getString(id)
        this.setToolbarTitle(title)
    }

    open fun setToolbarTitle(title: String) {
        supportActionBar?.title = title
    }

    /**
     * The home/up button finishes this activity rather than navigating to a parent screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                this.finish()
                true
            }
            else -> {
                super.onOptionsItemSelected(item)
            }
        }
    }

    /**
     * BusyIndicator counts these calls, so each start needs a matching stopBlockRefreshing for the
     * dialog to go away.
     */
    fun startBlockRefreshing() {
        busyIndicator.increment()
    }

    fun stopBlockRefreshing() {
        busyIndicator.decrement()
    }

    /**
     * Dismissing and dropping the dialog here releases the view tied to this activity. The next
     * loading signal then builds a new dialog.
     */
    override fun onPause() {
        super.onPause()
        if (null != mCircularProgressView) {
            if (mCircularProgressView?.isShowing!!) {
                mCircularProgressView?.dismiss()
            }
        }
        mCircularProgressView = null
    }

    fun handleBasicException(t: Throwable) {
        ExceptionHandler(this, t, logoutManager).handle()
    }

    fun getPFApplication() : PFApplication {
        return this.applicationContext as PFApplication
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token.
     */
    open fun hideKeyboard() {
        val view = this.currentFocus
        if (view != null) {
            if (view.windowToken != null) {
                val imm = this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                imm.hideSoftInputFromWindow(view.windowToken, 0)
            }
        }
    }

    fun presentTBDAlert() {
        AlertUtils.showInfoDialog(this, "TBD", this.getString(R.string.feature_under_development))
    }

    /**
     * Returns true if back was turned off with setBackButtonEnabled(false), or if the progress
     * dialog is currently showing.
     */
    private fun shouldDisableBackButton() : Boolean {
        if (backButtonEnabled) {
            if (null != mCircularProgressView) {
                if (mCircularProgressView?.isShowing!!) {
                    return true
                }
            }
        } else {
            return true
        }
        return false
    }

    fun setBackButtonEnabled(isEnabled : Boolean) {
        backButtonEnabled = isEnabled
    }

    /**
     * Requires at least one back stack entry whose name is the tag of an added fragment. An empty
     * back stack makes getBackStackEntryAt throw, and a missing tag makes the !! throw.
     */
    fun getCurrentFragment() : Fragment {
        val fragmentManager = this.supportFragmentManager
        val currentFragmentTag = fragmentManager.getBackStackEntryAt(fragmentManager.backStackEntryCount - 1).name
        return fragmentManager.findFragmentByTag(currentFragmentTag)!!
    }

    /**
     * Returns the activity's own launching intent as the result data.
     */
    fun finishWithResult(code : Int) {
        this.setResult(code, intent)
        this.finish()
    }

    fun openPlaidLinkActivity(accountId: String?, plaidLinkMode : PlaidLinkMode) {
        val intent = Intent(this, PlaidLinkActivity::class.java)
        intent.putExtra("kPlaidLinkAccountId", accountId)
        intent.putExtra("kPlaidLinkMode", plaidLinkMode.value)
        plaidLinkResultLauncher.launch(intent)
    }

    /**
     * Called with every PlaidLinkActivity result, whatever its code. Subclasses override it to act
     * on the outcome.
     */
    open fun doOnPlaidExit(resultCode : Int, data : Intent?) {
        //Override
    }

    /**
     * Replaces any handler that is still pending, so only the most recent caller hears the MFA
     * outcome.
     */
    fun doMFA(
        dmzToken: String?,
        credentialType: CredentialType,
        phoneNumbers: List<PhoneNumber>,
        emails: List<Email>,
        passkeyOptions: PasskeyOptions?,
        availableMethods : List<MFAMethods>,
        handler: MFAResultHandler) {
        this.mfaResultHandler = handler
        // A null dmzToken becomes an empty string before it goes into StepUpData.
        val stepUpData =
            StepUpData(dmzToken ?: "", phoneNumbers, emails, availableMethods, "", passkeyOptions)
        val mfaIntent = MFAActivity.getIntentWithBundle(this, credentialType, stepUpData)
        mfaLauncher.launch(mfaIntent)
    }

    fun flagSecureActivity() {
        val flavor = config.getFlavor()
        // FLAG_SECURE is set only when the flavor name contains "Release" or "Staging". This runs
        // separately from enableSecurity in onCreate and only when a subclass calls it.
        if (flavor.contains("Release") || flavor.contains("Staging")) {
            window.setFlags(
                WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE
            )
        }
    }
}
