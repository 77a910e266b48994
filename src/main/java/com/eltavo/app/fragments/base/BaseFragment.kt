/*
 * Base for fragments that fetches shared config and singleton managers in onCreate. It shows a
 * progress dialog whenever a BusyIndicator's isLoading value turns true. On attach, it records the
 * context and notifies a host that implements ActivityCallBack. It also keeps a Bundle from the
 * overridable saveState across view destruction, for use in onSaveInstanceState. onAttach runs
 * before onCreate, so mContext is already set when the loading observer builds the dialog.
 */
package com.eltavo.app.fragments.base

import android.content.Context
import android.os.Bundle

import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment

import com.eltavo.app.PFApplication
import com.eltavo.app.analytics.AnalyticsManager
import com.eltavo.app.custom.ATProgressDialog
import com.eltavo.app.interfaces.ActivityCallBack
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
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.BusyIndicator
import com.eltavo.app.utils.ExceptionHandler

import java.util.UUID

open class BaseFragment : Fragment() {
    lateinit var config: Config

    lateinit var mContext: Context
    private lateinit var busyIndicator: BusyIndicator
    private var mCircularProgressView: ATProgressDialog? = null

    /**
     * Combines the simple class name with a random UUID, so each instance gets a distinct tag.
     */
    var fragmentTag: String = "${this.javaClass.simpleName}:${UUID.randomUUID()}"

    lateinit var credentialsManager: CredentialsManager
    lateinit var logoutManager: LogoutManager
    lateinit var customFeatureManager: CustomFeatureManager
    lateinit var analyticsManager: AnalyticsManager
    lateinit var serviceClientManager: ServiceClientManager
    lateinit var siteServiceClientManager: SiteServiceClientManager
    lateinit var dataManager: DataManager
    lateinit var serviceCallManager: ServiceCallManager
    lateinit var brainServiceClientManager: BrainServiceClientManager
    lateinit var futureLookDataManager: FutureLookDataManager
    lateinit var navigationManager: NavigationManager
    private var activityCallBack: ActivityCallBack? = null

    /**
     * Function values that call the methods below, so callers can pass them where a lambda is
     * expected.
     */
    val startBlockRefreshing = { startBlockRefreshing() }
    val stopBlockRefreshing = { stopBlockRefreshing() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        config = Config.getInstance()

        credentialsManager = CredentialsManager.getInstance()
        analyticsManager = AnalyticsManager.instance
        customFeatureManager = CustomFeatureManager.getInstance()
        serviceClientManager = ServiceClientManager.instance
        siteServiceClientManager = SiteServiceClientManager.getInstance()
        dataManager = DataManager.instance
        serviceCallManager = ServiceCallManager.getInstance(dataManager)
        brainServiceClientManager = BrainServiceClientManager.getInstance()
        futureLookDataManager = FutureLookDataManager.getInstance(dataManager)
        navigationManager = NavigationManager.instance
        logoutManager = LogoutManager.getInstance()

        busyIndicator = BusyIndicator("BaseFragment")
        // Observing with the fragment as lifecycle owner stops updates once the fragment is
        // destroyed.
        busyIndicator.isLoading.observe(this) { showingLoading ->
            if (showingLoading) {
                if (mCircularProgressView == null) {
                    // Created lazily from the context saved in onAttach. It is rebuilt here after
                    // onPause has cleared it.
                    mCircularProgressView = ATProgressDialog(mContext, true);
                }
                // Only show the dialog while the fragment is not being removed
                if (mCircularProgressView != null && !isRemoving) {
                    mCircularProgressView?.show()
                }
            } else {
                if (mCircularProgressView != null) {
                    mCircularProgressView?.let {
                        // Dismisses only a dialog that is actually showing, and not while the
                        // fragment is being removed.
                        if (it.isShowing && !isRemoving) {
                            it.dismiss()
                        }
                    }
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        mContext = context
        super.onAttach(context)
        // Hosts that do not implement ActivityCallBack leave this null, and the notification is
        // skipped.
        activityCallBack = context as? ActivityCallBack
        activityCallBack?.onAttachFragment(this)
    }

    fun pfApplication(): PFApplication {
        return PFApplication.getApplication()
    }

    fun startBlockRefreshing() {
        // The dialog reacts to these calls through the isLoading observer registered in onCreate.
        busyIndicator.increment()
    }

    fun stopBlockRefreshing() {
        busyIndicator.decrement()
    }

    override fun onPause() {
        super.onPause();
        if (mCircularProgressView != null) {
            if (mCircularProgressView!!.isShowing) {
                mCircularProgressView!!.dismiss();
            }
        }
        // Drops the dialog on pause, so the next loading signal creates a new one bound to the
        // current context.
        mCircularProgressView = null;
    }

    fun toolbar(): Toolbar? {
        // Throws if called before onAttach, or if the host is not a BaseActivity.
        return (mContext as BaseActivity).toolbar()
    }

    fun handleBasicException(throwable: Throwable) {
        // Does nothing when the fragment is detached and context is null.
        context?.let { context ->
            ExceptionHandler(context, throwable, logoutManager).handle()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Prefers the bundle captured in onDestroyView, because a fragment whose view is gone may
        // no longer be able to produce it. Otherwise it asks saveState now.
        outState.putBundle("kSavedState", savedState ?: saveState())
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Captured here so that a later onSaveInstanceState, for example while the fragment sits
        // without a view, can still write it.
        savedState = saveState()
    }

    override fun onDestroy() {
        super.onDestroy()
        savedState = null
    }

    protected var savedState: Bundle? = null

    /**
     * Returns null by default; subclasses override it to supply their state.
     */
    open fun saveState(): Bundle? = null
}
