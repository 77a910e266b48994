/*
 * Supplies the rows of a home-screen widget's balance list. On construction it subscribes to the
 * shared balances LiveData, and each emission asks AppWidgetManager to refresh the balance_list
 * collection, after which the host calls getCount and then getViewAt. getCount rebuilds a flat
 * list of header and account rows from the latest value, and getViewAt and getItemViewType read
 * rows from that list by index. onDestroy detaches the observer on the main thread.
 */
package com.eltavo.app.widget

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.eltavo.app.R
import com.eltavo.app.enums.AccountType
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Balance
import com.eltavo.app.utils.CurrencyUtil
import com.eltavo.app.utils.DrawableUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlin.math.abs

class WidgetRemoteViewsFactory(private val mContext: Context, intent: Intent) : RemoteViewsService.RemoteViewsFactory {
    private val appWidgetId: Int

    /**
     * View type codes from getItemViewType; getViewTypeCount reports two to match them.
     */
    private var VIEW_TYPE_HEADER = 0
    private val VIEW_TYPE_DETAIL = 1

    private var balancesObservable: LiveData<List<Balance>>? = null

    /**
     * Header and account rows in display order, replaced on every getCount call, so a position
     * only points to the same row until the next rebuild.
     */
    private var widgetRows = ArrayList<BalanceRow>()

    /**
     * The emitted list is ignored here; the observer only tells every widget of the provider
     * class, not just appWidgetId, to refetch, and the rows are then rebuilt from
     * balancesObservable.value.
     */
    private val balancesObserver: Observer<List<Balance>> = Observer { data ->
        AppWidgetManager.getInstance(this.mContext).also { AppWidgetManager ->
            val componentName = android.content.ComponentName(this.mContext, WidgetProvider.getClass(this.mContext))
            AppWidgetManager.notifyAppWidgetViewDataChanged(AppWidgetManager.getAppWidgetIds(componentName), R.id.balance_list)
        }
    }

    override fun onCreate() {}

    override fun onDestroy() {
        try {
            // LiveData observers have to be removed on the main thread
            GlobalScope.launch(Dispatchers.Main) {
                balancesObservable?.removeObserver(balancesObserver)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun getCount(): Int {
        // Starts from an empty list, so if the observable or its value is null the count is 0.
        widgetRows = ArrayList<BalanceRow>()
        this.balancesObservable?.value?.let { balances ->
            var currentSectionType: WidgetSections = WidgetSections.None

            for (balance in balances) {

                val balanceSectionType: WidgetSections?
                var title = 0

                // Types outside these cases get a null section and add no header, so their row
                // falls under whichever header came before, or under no header if it comes first.
                when (AccountType.fromInt(balance.type)) {
                    AccountType.CheckingAccount, AccountType.SavingAccount, AccountType.MoneyMarketAccount -> {
                        balanceSectionType = WidgetSections.Cash
                        title = R.string.checks_and_savings
                    }
                    AccountType.CreditCardAccount -> {
                        balanceSectionType = WidgetSections.CreditCard
                        title = R.string.credit_cards
                    }
                    AccountType.LoanAccount -> {
                        balanceSectionType = WidgetSections.Loan
                        title = R.string.loans
                    }
                    AccountType.BrokerageAccount -> {
                        balanceSectionType = WidgetSections.Brokerage
                        title = R.string.brokerage
                    }
                    AccountType.RetirementAccount -> {
                        balanceSectionType = WidgetSections.Retirement
                        title = R.string.retirement
                    }
                    else -> balanceSectionType = null
                }

                // A header row starts each new section
                if (balanceSectionType != null && balanceSectionType !== currentSectionType) {
                    currentSectionType = balanceSectionType
                    this.widgetRows.add(BalanceHeaderRow(mContext.getString(title)))
                }

                this.widgetRows.add(BalanceAccountRow(balance))
            }
        }
        return widgetRows.size
    }

    override fun getLoadingView(): RemoteViews {
        return RemoteViews(mContext.packageName, R.layout.widget_item_loading)
    }


    /**
     * Only header rows report VIEW_TYPE_HEADER; every other row counts as detail.
     */
    fun getItemViewType(position: Int): Int {
        val row = widgetRows[position]
        if (row is BalanceAccountRow) return VIEW_TYPE_DETAIL
        if (row is BalanceHeaderRow) return VIEW_TYPE_HEADER
        return VIEW_TYPE_DETAIL
    }

    override fun getViewAt(position: Int): RemoteViews {
        // A position past the last rebuilt row gets the loading layout instead of throwing.
        if (position >= widgetRows.size) return RemoteViews(mContext.packageName, R.layout.widget_item_loading)
        val row = widgetRows[position]
        if (row is BalanceHeaderRow) {
            val item = RemoteViews(mContext.packageName, R.layout.widget_item_header)
            item.setTextViewText(R.id.sectionTitle, row.title)
            return item
        } else {
            val item = RemoteViews(mContext.packageName, R.layout.widget_item)
            val balance = (row as BalanceAccountRow).balance

            var balanceAmount = 0.0
            // Credit card and loan rows show the current balance. Other types show the available
            // balance, or the balance when that is null.
            if (balance.type == AccountType.CreditCardAccount.value || balance.type == AccountType.LoanAccount.value) {
                item.setTextViewText(R.id.balanceLabel, mContext.resources.getString(R.string.current_balance))
                balanceAmount = balance.balance
            } else {
                item.setTextViewText(R.id.balanceLabel, mContext.resources.getString(R.string.available_balance))
                balanceAmount = balance.availableBalance ?: balance.balance
            }

            item.setTextViewText(R.id.nickname, balance.balanceNameNumberDescription())

            // With no previous balance the amount is compared with itself, so the trend icon stays
            // hidden. With previous 120.0 and amount 100.0, the down icon is shown with the error
            // tint.
            val previousBalance = balance.previousBalance ?: balanceAmount
            if (previousBalance == balanceAmount) {
                item.setViewVisibility(R.id.balanceTrendIcon, View.INVISIBLE)
            } else if (previousBalance > balanceAmount) {
                item.setViewVisibility(R.id.balanceTrendIcon, View.VISIBLE)
                item.setImageViewBitmap(R.id.balanceTrendIcon, DrawableUtils.getTintedBitmap(mContext, R.drawable.ic_balance_trending_down, R.color.colorError))
                item.setContentDescription(R.id.balanceTrendIcon, mContext.getString(R.string.balances_down))
            } else if (previousBalance < balanceAmount) {
                item.setViewVisibility(R.id.balanceTrendIcon, View.VISIBLE)
                item.setImageViewBitmap(R.id.balanceTrendIcon, DrawableUtils.getTintedBitmap(mContext, R.drawable.ic_balance_trending_up, R.color.colorSuccess))
                item.setContentDescription(R.id.balanceTrendIcon, mContext.getString(R.string.balances_up))
            }

            item.setTextViewText(R.id.balance, CurrencyUtil.formatCurrency(balanceAmount))
            // The sign is spoken as the minus string before the formatted absolute value, so -25.5
            // reads as the name, minus, then 25.5 formatted.
            item.setContentDescription(R.id.itemAccount, String.format("%s, %s %s", balance.name, if (balanceAmount < 0) mContext.getString(R.string.minus) else "", CurrencyUtil.formatCurrency(abs(balanceAmount))))

            // The accountId extra is merged by the framework into the list's pending intent
            // template when the row is tapped.
            val fillInIntent = Intent()
            val extras = Bundle()
            extras.putString("accountId", balance.id)
            fillInIntent.putExtras(extras)

            item.setOnClickFillInIntent(R.id.itemAccount, fillInIntent)

            return item
        }

    }

    override fun getViewTypeCount(): Int {
        return 2
    }

    /**
     * Row ids are just positions; a header inserted earlier in the list shifts the ids of all rows
     * after it.
     */
    override fun getItemId(position: Int): Long {
        return position.toLong()
    }

    override fun hasStableIds(): Boolean {
        return true
    }

    override fun onDataSetChanged() {}

    init {
        // Falls back to INVALID_APPWIDGET_ID when the intent has no widget id.
        appWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
        balancesObservable = DataManager.instance.balancesObservable
        // observeForever has no lifecycle owner, so the subscription lasts until onDestroy removes
        // it. If the observable is null, nothing is observed.
        balancesObservable?.observeForever(balancesObserver)
    }

    /**
     * Common base that lets widgetRows hold both header and account rows.
     */
    private open class BalanceRow

    private class BalanceHeaderRow(public val title: String) : BalanceRow()

    private class BalanceAccountRow(public val balance: Balance) : BalanceRow()

    /**
     * None is only the starting section in getCount and is never assigned to a balance, so the
     * first mapped balance always gets a header.
     */
    enum class WidgetSections {
        Cash,
        CreditCard,
        Loan,
        Brokerage,
        Retirement,
        None
    }
}
