/*
 * Routes the app between screens by building Intents from string tags, Action records and
 * deep-link URIs, and restarts into login after logout. One shared instance, created lazily under
 * a lock, holds the DataManager it reads profiles and accounts from. For deep links, navigateURI
 * first brings HomeActivity to the top and publishes the URI through a LiveData. It then walks
 * each path segment, clearing that LiveData before opening each page. navigateTo maps tags to
 * Activities, and navigateToPage and navigateAction both reuse it, so changing a tag there changes
 * all three routes.
 */
package com.eltavo.app.managers

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.activity.result.ActivityResultLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.ActionType
import com.eltavo.app.enums.NameExtras
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.extensions.isDeepLink
import com.eltavo.app.models.Account
import com.eltavo.app.models.Action
import com.eltavo.app.modules.account.AccountNumbersActivity
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.base.BaseActivity
import com.eltavo.app.modules.checkdeposit.DepositActivity
import com.eltavo.app.modules.futurelook.FutureLookActivity
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.general.ReferralActivity
import com.eltavo.app.modules.general.URLLauncherActivity
import com.eltavo.app.modules.goals.GoalsViewActivity
import com.eltavo.app.modules.login.LoginActivity
import com.eltavo.app.modules.notificationpreferences.NotificationAlertsActivity
import com.eltavo.app.modules.profile.AppAppearanceActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.modules.promotions.PromotionActivity
import com.eltavo.app.modules.settings.EditShortcutsActivity
import com.eltavo.app.modules.settings.LocatorActivity
import com.eltavo.app.modules.settings.MemberProfileActivity
import com.eltavo.app.modules.settings.SecuritySettingsActivity
import com.eltavo.app.modules.transfer.P2PRecipientsActivity
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.utils.AlertUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.net.URI

/**
 * The constructor is private, so callers reach the manager only through instance.
 */
class NavigationManager private constructor(val dataManager: DataManager) {

    /**
     * Holds the pending deep link, with null meaning none. It is exposed read-only as deepLink and
     * set back to null once a link is handled or fails.
     */
    private val _deepLink = MutableLiveData<URI>()
    val deepLink: LiveData<URI>
        get() = _deepLink
    /**
     * Returns null until setDeepLink has stored a URI.
     */
    val currentDeepLink get() = deepLink.value

    companion object {
        private const val TAG = "NavigationManager"
        private var sharedInstance: NavigationManager? = null
        /**
         * Synchronizes on the companion so threads racing on first access get the same object, and
         * captures DataManager.instance only at that first creation.
         */
        val instance: NavigationManager
            get() = synchronized(this) {
                sharedInstance ?: NavigationManager(DataManager.instance).also {
                    sharedInstance = it
                }
            }
    }

    /**
     * Assigns LiveData.value, which must be called on the main thread.
     */
    fun setDeepLink(uri: URI?) { _deepLink.value = uri }

    /**
     * Both overloads run on the main dispatcher in GlobalScope, which is not tied to any screen's
     * lifecycle, and call clearForLogout before restartApp so the login screen opens after logout
     * state is cleared.
     */
    fun goToLogin(logoutManager: LogoutManager, message: String = "", isOperationsMode: Boolean, hasSessionExpired: Boolean) {
        GlobalScope.launch (Dispatchers.Main) {
            logoutManager.clearForLogout()
            restartApp(message, isOperationsMode, hasSessionExpired)
        }
    }

    fun goToLogin(logoutManager: LogoutManager) {
        GlobalScope.launch (Dispatchers.Main) {
            logoutManager.clearForLogout()
            // Restarts with an empty message, outside operations mode and without the
            // session-expired flag.
            restartApp("", false, false)
        }
    }

    private fun restartApp(message: String, isOperationsMode: Boolean, hasSessionExpired: Boolean) {
        // Uses the application context, so NEW_TASK is required to start an Activity. CLEAR_TASK
        // drops the whole back stack, so Back cannot return to signed-in screens. If the context
        // is null, nothing starts.
        PFApplication.getApplication().applicationContext?.
            let { context ->  LoginActivity.createIntentWithBundle(
                context, message, isOperationsMode, hasSessionExpired).run {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                    context.startActivity(this)
                }
            }
    }

    fun goToHome(activity: BaseActivity) {
        // If any of the three profile values is still unloaded, this starts a fetch but does not
        // wait for it, so Home opens either way.
        if (dataManager.financialProfile.value == null || dataManager.features.value == null
            || dataManager.userProfile.value == null) dataManager.fetchProfiles()
        Intent(activity, HomeActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            putExtra(NameExtras.FromNavigationManager.key, true)
            activity.startActivity(this)
        }
    }

    /**
     * An unknown tag falls through to CustomFeatureActivity with the tag itself as the feature id,
     * so a misspelled tag opens a custom feature rather than nothing. "kPayABill" maps to the id
     * "billpay". When a launcher is given, the result goes to that launcher's callback instead of
     * a plain start.
     */
    fun navigateTo(activity: Context, tag: String, resultLauncher: ActivityResultLauncher<Intent>? = null) {
        val openActivity: Intent? = when (tag) {
            "kDepositCheck" -> DepositActivity.intentWithBundle(activity)
            "kTransferMoney" -> Intent(activity, TransferActivity::class.java)
            "kPayAPerson" -> Intent(activity, P2PRecipientsActivity::class.java)
            "Activity" -> Intent(activity, PaymentActivityActivity::class.java)
            "ReferAFriend" -> Intent(activity, ReferralActivity::class.java)
            "ManagerGoal" -> Intent(activity, GoalsViewActivity::class.java)
            "FutureLook" -> FutureLookActivity.createIntentWithBundle(activity)
            "profile" -> Intent(activity, MemberProfileActivity::class.java)
            "SecuritySettings" -> Intent(activity, SecuritySettingsActivity::class.java)
            "kProfileMenu" -> Intent(activity, ProfileActivity::class.java)
            "kAppAppearance" -> Intent(activity, AppAppearanceActivity::class.java)
            "kEditShortcuts" -> Intent(activity, EditShortcutsActivity::class.java)
            "ATMLocator" -> Intent(activity, LocatorActivity::class.java)
            "NotificationPreferences" -> Intent(activity, NotificationAlertsActivity::class.java)
            "kPayABill" -> CustomFeatureActivity.intentWithBundle(activity, "billpay")
            else -> CustomFeatureActivity.intentWithBundle(activity, tag)
        }

        openActivity?.let {
            if (resultLauncher != null) resultLauncher.launch(it)
            else activity.startActivity(it)
        }
    }

    fun navigateAction(activity: BaseActivity, action: Action) {

        val openActivity: Intent? = if (action.target == "TODO") return else {
            // An action type not listed here shows the generic error dialog and returns before any
            // Activity starts.
            when (ActionType.fromInt(action.actionType)) {
                ActionType.ExternalLink -> URLLauncherActivity.intentWithBundle(
                    activity, action.target, action.title)
                ActionType.CustomFeature -> action.target?.let {
                    CustomFeatureActivity.intentWithBundle(activity, it) }
                // Routes through navigateTo itself and yields null, so the startActivity at the
                // end does not open a second screen. The target "externalAccounts" is only logged.
                ActionType.AppLocation -> { action.target?.let {
                    if (it == "externalAccounts") Log.e(TAG, "Should Not send plaid link all the way till here")
                    else navigateTo(activity, it)
                } ; null }
                // The target is treated as an account id and looked up in the financial profile.
                // If the profile is unloaded or no account matches, nothing opens.
                ActionType.PaymentActions -> {
                    action.target?.let { target ->
                        AccountUtils.getAccount(dataManager.financialProfile.value, target)
                            ?.let { accountToIntent(activity, it) }
                    }
                }
                else -> { AlertUtils.showInfoDialog(activity, activity.getString(R.string.error),
                    activity.getString(R.string.general_error_message)); return}
            }
        }
        openActivity?.let { activity.startActivity(it) }
    }

    @SuppressLint("WrongConstant")
    fun navigateURI(context: Context, uri: URI, ignoreStack: Boolean = false) {
        try {
            // Deep links open app screens. Any other URI is handed to the system as a browsable
            // VIEW intent.
            if (uri.isDeepLink()) {
                // With ignoreStack, the current stack is kept instead of resetting to Home.
                if (!ignoreStack) navigateTab(context, uri)
                // Splitting "/accounts" yields ["", "accounts"]. The empty segment matches no
                // page, and each remaining segment opens its own screen in order. The first
                // iteration clears the URI that navigateTab just published.
                uri.path.toString().split("/").forEach {
                    setDeepLink(null)
                    navigateToPage(context, it, uri)
                }
            }
            else {
                val intent = Intent().apply {
                    action = Intent.ACTION_VIEW
                    addCategory(Intent.CATEGORY_BROWSABLE)
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // toASCIIString escapes non-ASCII characters before Uri.parse.
                    data = Uri.parse(uri.toASCIIString())
                }
                setDeepLink(null)
                context.startActivity(intent)
            }
        } catch (exception: Exception) {
            setDeepLink(null)
            exception.printStackTrace()
        }
    }

    @SuppressLint("WrongConstant")
    private fun navigateTab(context: Context, uri: URI) {
        context.startActivity(Intent(context, HomeActivity::class.java).apply {
            // CLEAR_TOP with SINGLE_TOP brings an existing HomeActivity forward, finishing the
            // screens above it rather than stacking a new Home.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP
        })
        setDeepLink(uri)
    }

    private fun navigateToPage(context: Context, path: String, uri: URI) {
        // A segment not listed here, including an empty one, does nothing. "connectexternal" opens
        // the Plaid flow only when the context is a BaseActivity and is ignored otherwise.
        when (path) {
            "accounts" -> {
                uri.query?.let { param ->
                    if (param.startsWith("accountId")) {
                        // Only the first query parameter is read. For "accountId=42&tab=x",
                        // substringBefore gives "accountId=42" and the last part after "=" is
                        // "42".
                        val accountId: String = param.substringBefore("&").split("=").last()
                        AccountUtils.getAccount(dataManager.financialProfile.value, accountId)
                            ?.let { context.startActivity(accountToIntent(context, it)) }
                    }
                }
            }
            "connectexternal" -> (context as? BaseActivity)
                ?.openPlaidLinkActivity(null, PlaidLinkMode.Link)
            "accountnumbers" ->
                context.startActivity(Intent(context, AccountNumbersActivity::class.java))
            "editshortcuts" -> navigateTo(context, "kEditShortcuts")
            "notificationpreferences" -> navigateTo(context, "NotificationPreferences")
            "sixpercent" -> {
                // Opens promotions with the boolean extra "APYPromotion" set.
                context.startActivity(Intent(context, PromotionActivity::class.java).apply{
                    putExtra("APYPromotion", true)
                })
            }
            "checkdeposit" -> navigateTo(context, "kDepositCheck")
            "transfer" -> navigateTo(context, "kTransferMoney")
            "activity" -> context.startActivity(Intent(
                context, PaymentActivityActivity::class.java))
            "payaperson" -> navigateTo(context, "kPayAPerson")
            "goals" -> navigateTo(context, "ManagerGoal")
            "profilesmenu" -> navigateTo(context, "kProfileMenu")
            "profile" -> navigateTo(context, "profile")
            "securitysettings" -> navigateTo(context, "SecuritySettings")
            "referfriend" -> navigateTo(context, "ReferAFriend")
            "locator" -> navigateTo(context, "ATMLocator")
            "feature" -> {
                uri.query?.let { param ->
                    if (param.startsWith("id=")) {
                        // For the query "id=abc&x=1", the feature opened is "abc".
                        context.startActivity(CustomFeatureActivity.intentWithBundle(
                            context, param.substringBefore("&").split("=").last()))
                    }
                }
            }
        }
    }

    fun accountToIntent(context: Context, account: Account): Intent {
        // Passes only the account id plus dataManager, so the view resolves the account again from
        // that id.
        return AccountViewActivity.intentWithBundle(context, account.accountId, dataManager)
    }
}
