/*
 * Runs a home-screen widget that lists balances through a remote list adapter served by
 * WidgetService, and turns taps into deep-link VIEW intents. Each button and list row fires a
 * broadcast PendingIntent back to this provider with a custom action, and onReceive dispatches on
 * that action. The fetch action shows a spinner, asks DataManager for balances, and then triggers
 * the refresh action. The refresh action rebuilds every instance with buildLayout, which stamps
 * the last-updated time from shared preferences, and tells each list to reload its data.
 */
package com.eltavo.app.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import android.view.View
import android.widget.RemoteViews

import androidx.core.net.toUri

import com.eltavo.app.R
import com.eltavo.app.extensions.deepLinkPrefix
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NetworkQueueCallback
import com.eltavo.app.managers.SharedPreferencesManager
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.DateUtil

import java.util.Date

class WidgetProvider :
    AppWidgetProvider() {
    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        // The manager and ids passed in are ignored; a WIDGET_REFRESH broadcast goes out instead,
        // so every instance is rebuilt on the same path as a manual refresh.
        context?.let { refresh(it) }
    }

    override fun onReceive(
        context: Context?,
        intent: Intent
    ) {
        // An intent with no action, or a null context, returns here before super.onReceive, so the
        // framework callbacks are skipped for it as well.
        val action = intent.action ?: return
        context ?: return

        when (action) {
            WIDGET_APP_LAUNCH_ACTION -> {
                try {
                    val browserIntent = Intent()
                    browserIntent.action = Intent.ACTION_VIEW
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    browserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // The tapped data is used only when it starts with the prefix plus a slash.
                    // The banner's prefix/insights link passes this check; anything else falls
                    // back to the accounts screen.
                    val link =
                        intent.data?.takeIf { it.toString().startsWith("$deepLinkPrefix/") }
                            ?: "$deepLinkPrefix/accounts".toUri()
                    browserIntent.data = link
                    context.startActivity(browserIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            WIDGET_ACCOUNT_DETAILS_ACTION -> {
                try {
                    val browserIntent = Intent()
                    browserIntent.action = Intent.ACTION_VIEW
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    browserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    // The account id extra comes from the fill-in intent merged into the list
                    // template set in buildLayout. It becomes the accountId query value, for
                    // example prefix/accounts/account?accountId=42.
                    browserIntent.data =
                        String
                            .format(
                                "$deepLinkPrefix/accounts/account?${WIDGET_LINK_TYPE_ACCOUNT}=%s",
                                intent.getStringExtra(WIDGET_LINK_TYPE_ACCOUNT)
                            ).toUri()
                    context.startActivity(browserIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            WIDGET_MOVE_MONEY_ACTION -> {
                try {
                    val browserIntent = Intent()
                    browserIntent.action = Intent.ACTION_VIEW
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    browserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    browserIntent.data = "$deepLinkPrefix/movemoney".toUri()
                    context.startActivity(browserIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            WIDGET_ATM_LOCATOR_ACTION -> {
                try {
                    val browserIntent = Intent()
                    browserIntent.action = Intent.ACTION_VIEW
                    browserIntent.addCategory(Intent.CATEGORY_BROWSABLE)
                    browserIntent.flags =
                        Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
                    browserIntent.data = "$deepLinkPrefix/membership/locator".toUri()
                    context.startActivity(browserIntent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Rebuilding the RemoteViews resets the spinner and the button states. The notify call
            // makes each list's adapter reload its rows.
            WIDGET_REFRESH -> {
                val appWidgetManager =
                    AppWidgetManager.getInstance(context)
                // Instances are looked up by this provider's component, so every placed copy of
                // the widget is updated.
                val appWidgetIds =
                    appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            getClass(context)
                        )
                    )
                for (id in appWidgetIds) {
                    val rv = buildLayout(context, id)
                    appWidgetManager.updateAppWidget(id, rv)
                }
                appWidgetManager.notifyAppWidgetViewDataChanged(
                    appWidgetIds,
                    R.id.balance_list
                )
            }

            WIDGET_FETCH_ACTION -> {
                val appWidgetManager =
                    AppWidgetManager.getInstance(context)
                val appWidgetIds =
                    appWidgetManager.getAppWidgetIds(
                        ComponentName(
                            context,
                            getClass(context)
                        )
                    )
                // Show the spinner in place of the refresh button while balances load
                for (id in appWidgetIds) {
                    val rv = buildLayout(context, id)
                    rv?.setViewVisibility(R.id.progressSpinner, View.VISIBLE)
                    rv?.setViewVisibility(R.id.refresh, View.INVISIBLE)
                    appWidgetManager.updateAppWidget(id, rv)
                }
                // The fetch runs asynchronously. Both outcomes end with a refresh broadcast, whose
                // rebuild hides the spinner again because buildLayout sets it GONE.
                DataManager.instance.fetchBalances(
                    object : NetworkQueueCallback {
                        override fun onSuccess() {
                            for (id in appWidgetIds) {
                                val rv = buildLayout(context, id)
                                appWidgetManager.updateAppWidget(id, rv)
                            }
                            appWidgetManager.notifyAppWidgetViewDataChanged(
                                appWidgetIds,
                                R.id.balance_list
                            )
                            // This broadcast triggers a second rebuild through the WIDGET_REFRESH
                            // branch, after the direct rebuild above.
                            refresh(context)
                        }

                        override fun onError(error: Error) {
                            refresh(context)
                        }
                    }
                )
            }
        }
        // The base class turns standard widget broadcasts such as update, deleted, enabled and
        // disabled into the matching callbacks. The custom actions handled above produce no
        // further effect there.
        super.onReceive(context, intent)
    }

    override fun onDeleted(
        context: Context?,
        appWidgetIds: IntArray?
    ) {
        super.onDeleted(context, appWidgetIds)
    }

    override fun onEnabled(context: Context?) {
        super.onEnabled(context)
    }

    override fun onDisabled(context: Context?) {
        super.onDisabled(context)
    }

    /**
     * Sends an explicit broadcast to this class, limited to this app's package, which is handled
     * by the WIDGET_REFRESH branch of onReceive.
     */
    private fun refresh(context: Context) {
        val intent = getClassIntent(context)
        intent.apply {
            `package` = context.packageName
            action = WIDGET_REFRESH
        }
        context.sendBroadcast(intent)
    }

    /**
     * Returns a fresh layout in its idle state, with the spinner gone and the refresh button
     * visible. It returns null if any step throws, and callers pass that result straight to
     * updateAppWidget.
     */
    private fun buildLayout(
        context: Context,
        appWidgetId: Int
    ): RemoteViews? {
        try {
            context.setTheme(R.style.AppTheme)
            // The data URI makes each widget's adapter intent distinct
            val intent =
                Intent(context, WidgetService::class.java).apply {
                    putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    data = this.toUri(Intent.URI_INTENT_SCHEME).toUri()
                }
            val rv = RemoteViews(context.packageName, R.layout.widget_layout)
            rv.setRemoteAdapter(R.id.balance_list, intent)
            rv.setEmptyView(R.id.balance_list, R.id.empty_view)
            rv.setTextViewText(R.id.empty_view, context.resources.getString(R.string.balances_none))
            rv.setViewVisibility(R.id.progressSpinner, View.GONE)
            rv.setViewVisibility(R.id.refresh, View.VISIBLE)
            val lastUpdated = Date()
            // If no timestamp was ever saved, the default of 0 makes the date the epoch, and that
            // date is still passed to DateUtil for its label.
            lastUpdated.time =
                SharedPreferencesManager
                    .instance
                    .get()
                    .getLong("timestamp.balance.lastUpdated", 0)
            rv.setTextViewText(
                R.id.lastUpdated,
                DateUtil.labelLastUpdated(context, lastUpdated)
            )
            // From API 31 a PendingIntent must declare its mutability. The list template needs to
            // be mutable so each row's fill-in intent can be merged into it when tapped.
            val pendingIntentFlag =
                if (Build.VERSION.SDK_INT >= 31) {
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                } else {
                    PendingIntent.FLAG_UPDATE_CURRENT
                }
            // Request codes 0 to 4 keep the five PendingIntents apart. With FLAG_UPDATE_CURRENT,
            // intents that compare equal share one PendingIntent, and its extras are replaced by
            // the latest ones.
            rv.setPendingIntentTemplate(
                R.id.balance_list,
                PendingIntent.getBroadcast(
                    context,
                    0,
                    getClassIntent(context).apply {
                        action = WIDGET_ACCOUNT_DETAILS_ACTION
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                        // Extras do not count when intents are compared. Encoding the intent,
                        // including its widget id, into the data URI makes each instance's
                        // template distinct.
                        data = this.toUri(Intent.URI_INTENT_SCHEME).toUri()
                    },
                    pendingIntentFlag
                )
            )
            rv.setOnClickPendingIntent(
                R.id.widget_banner,
                PendingIntent.getBroadcast(
                    context,
                    1,
                    getClassIntent(context).apply {
                        action = WIDGET_APP_LAUNCH_ACTION
                        // This link is what the launch branch of onReceive checks against the
                        // prefix before opening it.
                        data = "$deepLinkPrefix/insights".toUri()
                        putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
                    },
                    pendingIntentFlag
                )
            )
            rv.setOnClickPendingIntent(
                R.id.refresh,
                PendingIntent.getBroadcast(
                    context,
                    2,
                    getClassIntent(context).apply {
                        // The refresh button sends the fetch action rather than WIDGET_REFRESH, so
                        // a tap first loads new balances and only then redraws.
                        action = WIDGET_FETCH_ACTION
                    },
                    pendingIntentFlag
                )
            )
            rv.setOnClickPendingIntent(
                R.id.moveMoney,
                PendingIntent.getBroadcast(
                    context,
                    3,
                    getClassIntent(context).apply {
                        action = WIDGET_MOVE_MONEY_ACTION
                    },
                    pendingIntentFlag
                )
            )
            rv.setOnClickPendingIntent(
                R.id.atmLocator,
                PendingIntent.getBroadcast(
                    context,
                    4,
                    getClassIntent(context).apply {
                        action = WIDGET_ATM_LOCATOR_ACTION
                    },
                    pendingIntentFlag
                )
            )
            return rv
        } catch (e: Exception) {
            Log.e("vs-debug", "WidgetProvider.buildLayout exception e=$e")
            e.printStackTrace()
        }
        return null
    }

    companion object {
        /**
         * The config and the prefix are read once, when the companion is initialised, and the
         * prefix stays fixed for the life of the process.
         */
        private val config = Config.getInstance()
        val deepLinkPrefix: String =
            config.deepLinkPrefix()
        /**
         * The same key names the intent extra and the query parameter in the account-details link.
         */
        const val WIDGET_LINK_TYPE_ACCOUNT = "accountId"
        const val WIDGET_LINK_TYPE_FEATURE = "id"

        const val WIDGET_APP_LAUNCH_ACTION = "widget.launch"
        const val WIDGET_ACCOUNT_DETAILS_ACTION = "widget.account.click"
        const val WIDGET_MOVE_MONEY_ACTION = "widget.movemoney.click"
        const val WIDGET_ATM_LOCATOR_ACTION = "widget.atmlocator.click"
        const val WIDGET_REFRESH = "widget.refresh"
        const val WIDGET_FETCH_ACTION = "widget.fetch"

        /**
         * An explicit component intent, so broadcasts built from it reach only this provider's
         * onReceive.
         */
        fun getClassIntent(context: Context): Intent =
            Intent(context, WidgetProvider::class.java)

        /**
         * The context is not used; the result is always this provider class.
         */
        fun getClass(context: Context): Class<*> = WidgetProvider::class.java
    }
}
