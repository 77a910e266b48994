package com.eltavo.app.modules.general

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.text.Spanned
import android.text.style.URLSpan
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.FutureLookDataManager
import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.TransferDataModel
import com.eltavo.app.models.TransferResponse
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.account.AccountDetailsActivity
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.futurelook.FutureLookActivity
import com.eltavo.app.modules.goals.GoalDashboardActivity
import com.eltavo.app.modules.goals.GoalSettingsActivity
import com.eltavo.app.modules.goals.GoalSetupActivity
import com.eltavo.app.modules.login.LoginActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.modules.settings.SecuritySettingsActivity
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.standin.StandInServer
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.net.URL
import retrofit2.Call

// The screens' toolbar menus (jobs 15, 19, 32, 38, 41, 42, 51), the referral image (68)
// and the toggle rows (29, 32); the pages that Privacy and fraud (55) and the referral's link (68) open. In name order: the Future Look reset follows the add, and the log-out comes last.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class ToolbarJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    private fun app() = RuntimeEnvironment.getApplication()

    /**
     * Flattens the menu depth first, each item followed by the items of its submenu, so a title is
     * found at any depth.
     */
    private fun items(menu: Menu): List<MenuItem> =
        (0 until menu.size()).map { menu.getItem(it) }.flatMap { listOf(it) + (it.subMenu?.let(::items) ?: emptyList()) }

    /**
     * Taps the toolbar's action shown as [title]; an item of a submenu is picked from the menu the
     * action opens.
     */
    private fun menu(activity: Activity, title: String) {
        val toolbar = activity.findViewById<Toolbar>(R.id.toolbar)
        // Waits until the menu has been filled with an item of this title.
        val item = Member.waitFor("\"$title\" in the toolbar") { items(toolbar.menu).firstOrNull { it.title == title } }
        // An action shown in the toolbar is a view whose text or content description is the title;
        // failing that, the item's own action view is used if shown.
        val shown = Member.views(toolbar).firstOrNull {
            it.isShown && ((it as? TextView)?.text == title || it.contentDescription == title)
        } ?: item.actionView?.takeIf { it.isShown }
        if (shown != null) shown.performClick()
        else {
            // Otherwise the item sits in a submenu: its parent is opened first, recursively, and
            // the item is then performed from the toolbar's menu; an item in no submenu fails the
            // test.
            val parent = items(toolbar.menu).firstOrNull { it.subMenu?.findItem(item.itemId) != null }
                ?: throw AssertionError("the toolbar does not show \"$title\"")
            menu(activity, parent.title.toString())
            toolbar.menu.performIdentifierAction(item.itemId, 0)
        }
        // Running the main looper lets posted work, such as an activity launch, happen before the
        // caller checks for it.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun jobs51and15_homeProfileThenLogOut() {
        menu(Member.start(HomeActivity::class.java), "My profile")
        val intent = Member.next("the profile")
        assertEquals(ProfileActivity::class.java.name, intent.component?.className)
        val profile = Member.start(ProfileActivity::class.java, intent)
        Member.tap(profile, "Log Out")
        // Logging out asks for confirmation first.
        Member.confirm()
        assertEquals(LoginActivity::class.java.name, Member.next("the login screen").component?.className)
    }

    @Test
    fun job19_accountDetailsFromTheToolbar() {
        val account = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(app(), "a1", DataManager.instance))
        menu(account, "Details")
        val intent = Member.next("the account details")
        assertEquals(AccountDetailsActivity::class.java.name, intent.component?.className)
    }

    /** Taps the toggle button that shows [text]. */
    private fun toggle(activity: Activity, text: String): MaterialButton {
        val button = Member.waitFor("\"$text\"") { buttons(activity).firstOrNull { it.text == text } }
        button.performClick()
        // Running the looper applies the group's checked state before the button is read.
        shadowOf(Looper.getMainLooper()).idle()
        return button
    }

    /**
     * All material buttons in the window, shown or not.
     */
    private fun buttons(activity: Activity) = Member.views(activity.window.decorView).filterIsInstance<MaterialButton>()

    @Test
    fun job29_transferTypeIsOneTimeOrRecurring() {
        val transfer = Member.start(TransferActivity::class.java)
        toggle(transfer, "Recurring")
        // Choosing Recurring leaves it the only checked choice.
        assertEquals(listOf("Recurring"), buttons(transfer).filter { it.isChecked }.map { it.text.toString() })
    }

    @Test
    fun job32_paymentActivityTogglesAndSearch() {
        // A 25.00 transfer from a1 to a2 is made first, so the activity has an entry to list and
        // to search.
        val sent = TransferDataModel().apply { fromAccountId = "a1"; toAccountId = "a2"; amount = 25.0; isToday = true }
        var done = false
        ServiceCallManager.getInstance(DataManager.instance).createPayment("a2a", sent, object : ServiceCallback<TransferResponse> {
            override fun onResponse(call: Call<TransferResponse>?, response: TransferResponse) { done = true }
            // A failure throws, so the test fails instead of waiting on done.
            override fun onFailure(call: Call<TransferResponse>?, t: Throwable) { throw AssertionError(t) }
        }, null)
        Member.waitUntil("the transfer") { done }

        val activity = Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app(), null))
        toggle(activity, "Completed")
        // A second press on the checked Completed leaves it checked.
        toggle(activity, "Completed")
        assertEquals("Completed stays the one choice", listOf("Completed"), buttons(activity).filter { it.isChecked }.map { it.text.toString() })
        Member.see(activity, "Rainy Day Savings")

        menu(activity, "Search payments")
        val search = Member.views(activity.findViewById(R.id.toolbar)).filterIsInstance<SearchView>().first()
        // A query that matches nothing hides the transfer; "rainy" in lower case must show it
        // again.
        search.setQuery("groceries", false)
        Member.waitUntil("the transfer filtered out") { !Member.shows(activity, "Rainy Day Savings") }
        search.setQuery("rainy", false)
        Member.see(activity, "Rainy Day Savings")
    }

    @Test
    fun job38_goalSettingsFromTheDashboardToolbar() {
        val setup = Member.start(GoalSetupActivity::class.java, GoalSetupActivity.intentWithBundle(app(), "a2"))
        Member.tap(setup, "Next")
        Member.tap(setup, "House")
        Member.tap(setup, "Set up goal")
        // The keypad enters 5, 0, 0 and then Set amount, a goal of 500, which opens the goal
        // dashboard.
        for (id in listOf(R.id.custom_view_number_pad_5, R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_zero,
            R.id.custom_view_number_pad_set_amount)) setup.findViewById<View>(id).performClick()
        val dashboard = Member.start(GoalDashboardActivity::class.java, Member.next("the goal dashboard"))
        menu(dashboard, "Settings")
        assertEquals(GoalSettingsActivity::class.java.name, Member.next("the goal's settings").component?.className)
    }

    /**
     * Starts Future Look and returns only once its projection has loaded, so the toolbar holds its
     * actions.
     */
    private fun futureLook(): FutureLookActivity {
        val activity = Member.start(FutureLookActivity::class.java)
        Member.waitUntil("the projection") { FutureLookDataManager.getInstance(DataManager.instance).futureLookState.value == FutureLookState.Loaded }
        return activity
    }

    @Test
    fun job41_addAnExpenseFromTheToolbar() {
        val activity = futureLook()
        Member.tap(activity, "Income and expenses")
        Member.see(activity, "Payroll")
        menu(activity, "Add new expense")
        // The toolbar's action opens the Add Expense form.
        Member.see(activity, "Add Expense")
    }

    @Test
    fun job42_resetFromTheToolbar() {
        val activity = futureLook()
        menu(activity, "Reset and clear all")
        // The toolbar's reset asks for confirmation before it clears anything.
        Member.confirm()
        Member.waitUntil("Future Look not configured") {
            FutureLookDataManager.getInstance(DataManager.instance).futureLookState.value == FutureLookState.NotConfigured
        }
    }

    @Test
    fun job68_referralShareCarriesTheAppIcon() {
        val referral = Member.start(ReferralActivity::class.java)
        Member.waitUntil("the referral link") { referral.findViewById<View>(R.id.button).isEnabled }
        Member.tap(referral, "Share")
        val share = Member.next("the share sheet").getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        // The shared intent carries a PNG: its type, a FileProvider URI in its clip data, and a
        // file in the external cache named by the URI's last path segment.
        assertEquals("image/png", share.type)
        val image: Uri = share.clipData!!.getItemAt(0).uri
        assertEquals("com.eltavo.android.dcu.FileProvider", image.authority)
        val icon = File(app().externalCacheDir, image.lastPathSegment!!)
        // Bytes 1 to 3 of every PNG file spell PNG, so this checks the file's content and not only
        // its name.
        assertEquals("PNG", String(icon.readBytes(), 1, 3))
        val link = referral.findViewById<TextView>(R.id.learn_more_link)
        (link.text as Spanned).getSpans(0, link.text.length, URLSpan::class.java).single().onClick(link)
        assertTrue(page(Member.next("the browser").data!!).contains("Refer a friend"))
    }

    @Test
    fun job55_privacyAndFraudOpensItsPage() {
        val security = Member.start(SecuritySettingsActivity::class.java)
        // The row is found by its string resource's text.
        Member.tap(security, app().getString(R.string.privacy_and_fraud_title))
        assertTrue(page(Member.next("the browser").data!!).contains("Privacy and fraud"))
    }

    /** The page at [link]'s path, as the browser loads it: tests run the stand-in on a port of its own, not the shipped 18080. */
    private fun page(link: Uri) = URL(System.getProperty("eltavo.standin") + link.path).readText()
}
