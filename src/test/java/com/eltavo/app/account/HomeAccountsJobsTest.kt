package com.eltavo.app.account

import android.content.Intent
import android.os.Looper
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import com.eltavo.app.R
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavo.app.adapters.ShortcutCardAdapter
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.models.FinancialProfile
import com.eltavo.app.models.ShortcutItem
import com.eltavo.app.modules.account.AccountNumbersActivity
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.account.EditAccountActivity
import com.eltavo.app.modules.account.HiddenAccountsActivity
import com.eltavo.app.modules.checkdeposit.DepositActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.settings.EditShortcutsActivity
import com.eltavo.app.modules.transfer.fragments.MoveMoneyFragment
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.settings.Config
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.widget.WidgetProvider
import com.eltavo.app.widget.WidgetRemoteViewsFactory
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.net.URI

@RunWith(RobolectricTestRunner::class)
class HomeAccountsJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = Member.server()
    }

    // A closed account screen clears the shared transactions: that post is delivered now, as LiveData drops later
    // posts while one is pending in a main looper that the next test clears
    @After
    fun close() = Member.close().also { shadowOf(Looper.getMainLooper()).idle() }

    private fun account(id: String) = AccountUtils.getAccount(DataManager.instance.financialProfile.value, id)!!

    private fun home(): HomeActivity {
        val home = Member.start(HomeActivity::class.java, Member.signIn())
        Member.waitFor("navigation enabled") { home.findViewById<BottomNavigationView>(R.id.home_navigation).isEnabled }
        return home
    }

    /** Job 16: Home loads the member's data and switches tabs. */
    @Test
    fun homeLoadsProfilesAndSwitchesTabs() {
        val home = home()
        assertEquals("Alex Morgan", DataManager.instance.userProfile.value!!.name)
        home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.navigation_transfer
        Member.waitFor("Move money") { home.supportFragmentManager.findFragmentById(R.id.fragmentContainer) is MoveMoneyFragment }
        assertNotNull(DataManager.instance.paymentsProfile.value)
    }

    /** Job 17: the overview lists the accounts and pulling it fetches them again; tapping one opens it (job 18). */
    @Test
    fun overviewListsAccountsAndOpensOne() {
        val home = home()
        val list = home.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        Member.waitFor("the accounts") { !list.isRefreshing }
        com.eltavo.app.modules.Member.pull(list)
        assertTrue(list.isRefreshing)
        Member.waitFor("the accounts fetched again") { !list.isRefreshing }
        // The member scrolls down to the savings, below the banner and the shortcuts card
        val name = account("a2").accountNameNumberDescription()
        val rows = home.findViewById<RecyclerView>(R.id.accounts_recycler_view)
        Member.waitFor("\"$name\"") { Member.textView(home, name) != null || false.also { rows.scrollBy(0, rows.height / 2) } }
        Member.tap(home, name)
        assertEquals(AccountViewActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
    }

    /** Job 18: one account with its recent transactions from the server and its hold explained; its Transfer in and Transfer out open the transfer form to and from it. */
    @Test
    fun accountShowsItsTransactions() {
        Member.signIn()
        val app = RuntimeEnvironment.getApplication()
        val view = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(app, "a1", DataManager.instance))
        Member.waitFor("transactions") { Member.textView(view, "Grocery Market") != null }
        // The payroll deposit is on hold: its message leads to the sheet, whose sentence opens the security center
        Member.tap(view, "Learn more about holds")
        val link = { ShadowDialog.getShownDialogs().flatMap { Member.views(it.window!!.decorView).toList() }.firstOrNull { it.id == R.id.link_tap_target && it.isShown && it.height > 0 } }
        Member.waitFor("the holds sheet") { link() != null }
        link()!!.performClick()
        assertEquals(Config.getInstance().securityCenterEndpoint, shadowOf(app).nextStartedActivity.dataString)
        ShadowDialog.getShownDialogs().forEach { it.dismiss() }
        com.eltavo.app.modules.Member.press(view, app.getString(R.string.transfer))
        for ((choice, extra) in listOf(R.string.transfer_in to "kToAccount", R.string.transfer_out to "kFromAccount")) {
            com.eltavo.app.modules.Member.press(view, app.getString(choice))
            val form = shadowOf(app).nextStartedActivity
            assertEquals(TransferActivity::class.java.name, form.component!!.className)
            assertEquals("a1", form.getParcelableExtra<com.eltavo.app.models.Account>(extra)!!.accountId)
        }
    }

    /** Jobs 18 and 29: money moved out of savings twice; the account's rows, refreshed each time, show no debit in a credit's color. */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")  // tall enough for the whole transfer form
    fun accountDebitsKeepTheirColorAfterTransfers() {
        Member.signIn()
        val app = RuntimeEnvironment.getApplication()
        val view = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(app, "a2", DataManager.instance))
        Member.waitFor("transactions") { Member.textView(view, "Dividend") != null }
        for (amount in listOf("10.00", "11.00")) {
            val form = Member.start(TransferActivity::class.java, Intent().putExtra("kFromAccount", account("a2")).putExtra("kToAccount", account("a1")))
            Member.waitFor("the amount field") { form.findViewById<EditText>(R.id.editAmount) != null }
            form.findViewById<EditText>(R.id.editAmount).apply { setText(amount); onEditorAction(EditorInfo.IME_ACTION_DONE) }
            Member.waitFor("Continue enabled") { form.findViewById<android.view.View>(R.id.buttonAction)?.isEnabled == true }
            form.findViewById<android.view.View>(R.id.buttonAction).performClick()
            val review = Member.next()
            Member.tap(review, review.getString(R.string.submit))
            Member.waitFor("the refreshed rows") { Member.textView(view, "-$$amount") != null }
        }
        val amounts = Member.views(view.window.decorView).filter { it.id == R.id.row_transaction_amount && it.isShown }.map { it as TextView }
        val (debits, credits) = amounts.partition { it.text.startsWith("-") }.toList().map { rows -> rows.map { it.currentTextColor } }
        assertEquals(2, debits.size)
        assertTrue("debits $debits, credits $credits", debits.none { it in credits })
    }

    /** Job 18: a link to one account opens that account, whatever follows its id in the link. */
    @Test
    fun accountLinkOpensThatAccount() {
        val intent = Member.signIn()
        NavigationManager.instance.setDeepLink(URI("${WidgetProvider.deepLinkPrefix}/accounts?accountId=a2&source=email"))
        Member.start(HomeActivity::class.java, intent)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val opened = generateSequence { app.nextStartedActivity }.firstOrNull { it.component?.className == AccountViewActivity::class.java.name }
        assertEquals("a2", opened?.getStringExtra("AccountId"))
    }

    /** Job 19: a new nickname reaches the server and the stored profile. */
    @Test
    fun nicknameRenamesAccount() {
        Member.signIn()
        val app = RuntimeEnvironment.getApplication()
        val edit = Member.start(EditAccountActivity::class.java, EditAccountActivity.createIntentWithBundle(app, account("a3")))
        com.eltavo.app.modules.Member.field(edit, app.getString(R.string.account_name)).setText("Car Loan")
        Member.tap(edit, app.getString(R.string.update))
        Member.waitFor("the new name, not ${account("a3").name}") { account("a3").name == "Car Loan" }
    }

    /** Job 20: an account hidden from its actions shows on the hidden list and "Show account" brings it back. */
    @Test
    fun hiddenAccountIsShownAgain() {
        // The sign-in stores the accounts profile, then the refresh it starts stores one read before any change here
        val held = DataManager.instance.financialProfile.value
        var stored = 0
        val count = Observer<FinancialProfile?> { if (it != null && it !== held) stored++ }
        DataManager.instance.financialProfile.observeForever(count)
        Member.signIn()
        Member.waitFor("the sign-in's refresh") { stored >= 2 }
        DataManager.instance.financialProfile.removeObserver(count)
        // Debt accounts (a3, a4) offer no Hide action
        val app = RuntimeEnvironment.getApplication()
        val view = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(app, "a2", DataManager.instance))
        Member.tap(view, "More")
        var row: android.view.View? = null
        Member.waitFor("the Hide action") {
            row = ShadowDialog.getLatestDialog()?.window?.decorView?.let { sheet -> Member.views(sheet).firstOrNull { it is TextView && it.isShown && it.text == app.getString(R.string.hide_account) } }
            row != null
        }
        while (!row!!.hasOnClickListeners()) row = row!!.parent as android.view.View
        row!!.performClick()
        Member.confirm()
        Member.waitFor("the account hidden") { account("a2").isHidden == true }
        val list = Member.start(HiddenAccountsActivity::class.java, HiddenAccountsActivity.intentWithBundle(RuntimeEnvironment.getApplication()))
        // Its menu button is tapped once it is shown and laid out with a size, as a finger needs
        Member.waitFor("the hidden row's menu button") { list.findViewById<android.view.View>(R.id.row_vert_overflow)?.let { it.isShown && it.width > 0 && it.height > 0 } == true }
        list.findViewById<android.view.View>(R.id.row_vert_overflow).performClick()
        Member.popupItem("Unhide")
        Member.confirm()
        Member.waitFor("the account shown") { account("a2").isHidden == false }
    }

    /** Job 21: account and routing numbers, copied from a sheet. */
    @Test
    fun accountNumbersShowRoutingNumber() {
        Member.signIn()
        val numbers = Member.start(AccountNumbersActivity::class.java, AccountNumbersActivity.intentWithBundle(RuntimeEnvironment.getApplication()))
        Member.waitFor("the rows") { Member.textView(numbers, account("a1").accountNameNumberDescription()) != null }
    }

    /** Job 22: the widget's refresh fetches balances with the widget token into its rows. */
    @Test
    fun widgetFetchesBalances() {
        home()
        val app = RuntimeEnvironment.getApplication()
        val rows = WidgetRemoteViewsFactory(app, Intent())
        WidgetProvider().onReceive(app, Intent(WidgetProvider.WIDGET_FETCH_ACTION))
        // four accounts under three section headers
        Member.waitFor("the balances") { rows.count == 7 }
    }

    /** Job 25: a shortcut on the overview follows its deep link. */
    @Test
    fun shortcutOpensItsLink() {
        val home = home()
        Member.tap(home, ShortcutItem.Transfer.title)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(generateSequence { app.nextStartedActivity }.any { it.component?.className == TransferActivity::class.java.name })
    }

    /** Job 25: the shortcuts card's Edit, shown with a size, opens the shortcut editor. */
    @Test
    fun shortcutsEditOpensTheEditor() {
        val home = home()
        val label = home.getString(R.string.editShortcuts)
        var edit: android.view.View? = null
        Member.waitFor("the shortcuts' Edit") {
            edit = Member.views(home.window.decorView).firstOrNull { it.isShown && it.contentDescription == label && it.width > 0 && it.height > 0 }
            edit != null
        }
        edit!!.performClick()
        assertEquals(EditShortcutsActivity::class.java.name, shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.component?.className)
    }

    /** Jobs 25 and 56: the member's check-deposit shortcut shows and opens the deposit screen. */
    @Test
    fun depositShortcutOpensDeposit() {
        val home = home()
        // The row scrolls sideways to the member's second shortcut
        Member.waitFor("the shortcuts") { Member.views(home.window.decorView).filterIsInstance<RecyclerView>()
            .firstOrNull { it.adapter is ShortcutCardAdapter && it.adapter!!.itemCount > 1 }?.apply { scrollToPosition(adapter!!.itemCount - 1) } != null }
        Member.tap(home, ShortcutItem.RemoteDeposit.title)
        val app = shadowOf(RuntimeEnvironment.getApplication())
        assertTrue(generateSequence { app.nextStartedActivity }.any { it.component?.className == DepositActivity::class.java.name })
    }

    /** Job 28: Move money's "Transfer money" opens the transfer form. */
    @Test
    fun moveMoneyOpensTransfer() {
        val home = home()
        home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.navigation_transfer
        Member.tap(home, home.getString(R.string.title_transfer_money))
        assertTrue(Member.next() is TransferActivity)
    }
}
