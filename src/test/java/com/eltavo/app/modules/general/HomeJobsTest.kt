package com.eltavo.app.modules.general

import android.content.Intent
import android.view.MenuItem
import android.widget.ListView
import com.eltavo.app.custom.ATProgressDialog
import org.robolectric.shadows.ShadowDialog
import android.view.View
import android.webkit.WebView
import android.widget.Button
import android.widget.TextView
import com.eltavo.app.adapters.ActionsAdapter
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.goals.GoalSetupActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.modules.promotions.PromotionActivity
import java.net.HttpURLConnection
import java.net.URL
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.modules.settings.LocatorActivity
import org.junit.Assert.assertTrue
import com.eltavo.app.R
import com.eltavo.app.modules.Member
import com.eltavo.standin.StandInServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

// Jobs 16, 43, 44, 51, 67, 68 and 70-75: the home tabs and the screens they lead to.
@RunWith(RobolectricTestRunner::class)
class HomeJobsTest {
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
     * Setting selectedItemId selects that tab as a tap on it would, so each test opens the tab it
     * names.
     */
    private fun home(tab: Int): HomeActivity {
        val home = Member.start(HomeActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = tab
        return home
    }

    // Job 16: the accounts and the to-do row lay out, at the default size and on a tall screen.
    @Test
    fun job16_homeLaysOutAccountsAndToDos() {
        val home = home(R.id.navigation_accounts)
        Member.see(home, "Everyday Checking")
        val list = home.findViewById<RecyclerView>(R.id.accounts_recycler_view)
        // The to-do row is the list's last item and is bound only once scrolled to, so each try
        // scrolls to the end before looking for the to-do's text.
        Member.waitUntil("the to-do row") { list.scrollToPosition(list.adapter!!.itemCount - 1); Member.shows(home, "Set a savings goal") }
    }

    /**
     * The same steps run again on a screen 411dp wide and 2000dp high.
     */
    @Test @Config(qualifiers = "w411dp-h2000dp")
    fun job16_homeLaysOutOnATallScreen() = job16_homeLaysOutAccountsAndToDos()

    /** Presses the button of the to-do titled [title], scrolling the to-do row to it. */
    private fun pressToDo(home: HomeActivity, title: String) {
        val list = home.findViewById<RecyclerView>(R.id.accounts_recycler_view)
        Member.waitFor("the to-do \"$title\"") {
            list.scrollToPosition(list.adapter!!.itemCount - 1)
            // Until the outer list binds the to-do row its nested list is absent, and returning
            // null lets the wait try again.
            val toDos = home.findViewById<RecyclerView>(R.id.row_insights_actions_recycler_view) ?: return@waitFor null
            (toDos.adapter as ActionsAdapter).items.indexOfFirst { it.title == title }.takeIf { it >= 0 }?.let { toDos.scrollToPosition(it) }
            // Scrolling the nested list to the to-do's index in its adapter binds its button; the
            // button pressed must be shown and carry the title as its text.
            Member.views(toDos).filterIsInstance<Button>().firstOrNull { it.isShown && it.text == title }
        }.performClick()
    }

    // Jobs 44 and 75: each to-do opens its screen, an external link in the app's browser.
    @Test
    fun job44_eachToDoOpensItsScreen() {
        val home = home(R.id.navigation_accounts)
        pressToDo(home, "Set a savings goal")
        assertEquals(GoalSetupActivity::class.java.name, Member.next("goal setup").component?.className)
        pressToDo(home, "Pay Auto Loan")
        // The loan to-do must open the account view for account "a3", checked through its
        // AccountId extra.
        assertEquals("a3", Member.next("the loan").let { assertEquals(AccountViewActivity::class.java.name, it.component?.className); it.getStringExtra("AccountId") })
        pressToDo(home, "See our savings rates")
        val link = Member.next("the rates page")
        assertEquals(URLLauncherActivity::class.java.name, link.component?.className)
        // The rates to-do opens the in-app browser with a kURL ending in /rates.html.
        assertTrue(link.getStringExtra("kURL")!!.endsWith("/rates.html"))
    }

    // Job 70: a message banner on Accounts; its dismissal is stored on the server as a UI flag.
    @Test
    fun job70_messageBannerIsDismissedOnTheServer() {
        val home = home(R.id.navigation_accounts)
        Member.see(home, "Holiday hours")
        val title = Member.views(home.window.decorView).filterIsInstance<TextView>().first { it.text == "Holiday hours" }
        // The close button is looked up inside the banner, the title's parent, so no other
        // banner's close is touched.
        Member.touch("the banner's close", title.parent as View, R.id.close_button)
        // The dismissal is stored in the user profile as dismissMessage:msg1; only then must the
        // banner leave the screen.
        Member.waitUntil("the flag on the server") { Member.server("profiles/user").contains("dismissMessage:msg1") }
        Member.waitUntil("the banner gone") { !Member.shows(home, "Holiday hours") }
    }

    // Jobs 51 and 71: Profile's Messages and Contact us open their web features.
    @Test
    fun job71_profileOpensMessagesAndContactUs() {
        val profile = Member.start(ProfileActivity::class.java)
        for ((row, id) in listOf("Messages" to "messages", "Contact us" to "contact")) {
            Member.tap(profile, row)
            // Each row's launched intent starts the feature activity, whose page must be an
            // embedded one with the row's id directly before its query.
            val feature = Member.start(CustomFeatureActivity::class.java, Member.next(row))
            assertTrue(loadedPage(feature).contains("/embed/") && loadedPage(feature).contains("/$id?"))
        }
    }

    // Jobs 73 and 74: the membership tab lists its resources, services and banner; an external
    // feature and an SSO feature open their pages, the SSO one signed in by the member token.
    @Test
    fun job73_membershipTabOpensExternalAndSsoFeatures() {
        val home = home(R.id.navigation_profile)
        for (text in listOf("Annual meeting", "Resources", "Membership services")) Member.see(home, text)
        val list = home.findViewById<RecyclerView>(R.id.fragment_membership_menu_recycler_view)
        // Scrolling to the end binds the last rows, where self-service features such as Statements
        // sit.
        Member.waitUntil("the self-service features") { list.scrollToPosition(list.adapter!!.itemCount - 1); Member.shows(home, "Statements") }
        Member.tap(home, "Rates")
        // The Rates feature loads the rates page from the assets path.
        assertTrue(loadedPage(Member.start(CustomFeatureActivity::class.java, Member.next("Rates"))).endsWith("/assets/rates.html"))
        Member.tap(home, "Credit score")
        val sso = loadedPage(Member.start(CustomFeatureActivity::class.java, Member.next("Credit score")))
        // The SSO page's URL must answer 200, so the signed-in link the feature built is accepted
        // by the server.
        assertEquals(200, (URL(sso).openConnection() as HttpURLConnection).responseCode)
    }

    /**
     * Takes the first WebView in the window that has loaded a URL; the result is null until one
     * has, so the wait repeats.
     */
    private fun loadedPage(feature: CustomFeatureActivity) =
        Member.waitFor("the page") { Member.views(feature.window.decorView).filterIsInstance<WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl } }

    /** What the server answers the signed-in member at [path]. */
    @Test
    fun job43_insightsTab() {
        val home = home(R.id.navigation_insights)
        Member.see(home, "Goals")
        // Today's total, as the insights tab formats it.
        Member.see(home, "Today: $2,540.18")
        // The avatar's features are in the toolbar's overflow menu
        Member.waitFor("the menu button") { Member.views(home.findViewById(R.id.toolbar)).firstOrNull { it.isShown && it.contentDescription == "More options" } }.performClick()
        val menu = Member.views(Member.waitFor("the menu") { shadowOf(app()).latestPopupWindow }.contentView).filterIsInstance<ListView>().first()
        // The popup's list holds MenuItem objects; Money coach is found by its title and its index
        // kept.
        val coach = Member.waitFor("the avatar feature") { (0 until menu.count).firstOrNull { (menu.adapter.getItem(it) as MenuItem).title == "Money coach" } }
        // The click goes through the list as a tap would, with the row's view, position and id.
        menu.performItemClick(menu.getChildAt(coach), coach, menu.adapter.getItemId(coach))
        // The avatar feature opens with the feature id "coach".
        assertEquals("coach", Member.next("the feature").getStringExtra("kFeatureId"))
    }

    @Test
    fun job73_membershipTabOpensReferral() {
        val home = home(R.id.navigation_profile)
        Member.tap(home, "Refer a friend")
        assertEquals(ReferralActivity::class.java.name, Member.next("the referral screen").component?.className)
    }

    @Test
    fun job75_externalLinkOpensInApp() {
        val url = System.getProperty("eltavo.siteAssetEndPoint") + "/rates.html"
        // The launcher is given the URL and the title "Rates".
        val launcher = Member.start(URLLauncherActivity::class.java, URLLauncherActivity.intentWithBundle(app(), url, "Rates"))
        val web = launcher.findViewById<WebView>(R.id.activity_general_webview)
        assertEquals(url, shadowOf(web).lastLoadedUrl)
        // Robolectric's WebView loads nothing: the page starts and finishes as a phone's does
        shadowOf(web).webViewClient.run { onPageStarted(web, url, null); onPageFinished(web, url) }
        // Once the page has finished, no progress dialog may still be showing.
        Member.waitUntil("no busy indicator") { ShadowDialog.getShownDialogs().none { it is ATProgressDialog && it.isShowing } }
    }
    @Test
    fun job67_promotionShowsThePrimarySavingsAndItsFaq() {
        // The APYPromotion extra opens the promotion, which shows the primary savings balance.
        val promotion = Member.start(PromotionActivity::class.java, PromotionActivity.intentWithBundle(app()).putExtra("APYPromotion", true))
        Member.see(promotion, "$8,120.00")
        Member.press(promotion, "FAQ")
        val answer = "APY stands for annual percentage yield"
        Member.see(promotion, answer)
        // The answers show at first; a question's title folds its answer away and opens it again
        Member.press(promotion, "What does APY mean?")
        Member.waitUntil("the answer folded") { !Member.shows(promotion, answer) }
        Member.press(promotion, "What does APY mean?")
        Member.see(promotion, answer)
    }

    @Test
    fun job68_referAFriendSharesTheLink() {
        val referral = Member.start(ReferralActivity::class.java)
        // Share is enabled once the referral link is ready, so the tap waits for it.
        Member.waitUntil("the referral link") { referral.findViewById<View>(R.id.button).isEnabled }
        Member.tap(referral, "Share")
        val chooser = Member.next("the share sheet")
        // The chooser wraps the share intent in EXTRA_INTENT; its text must carry the member's
        // referral path.
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/refer/1004821"))
    }

    @Test
    fun job72_searchLeadsToTheLocator() {
        val search = Member.start(SearchActivity::class.java)
        // Submitting "atm" runs the search, whose results must include the locator.
        Member.waitFor("the search field") { search.findViewById<SearchView>(R.id.search_bar) }.setQuery("atm", true)
        Member.tap(search, "ATM and branch locator")
        assertEquals(LocatorActivity::class.java.name, Member.next("the locator").component?.className)
    }

    @Test
    fun job74_customFeatureLoadsTheEmbeddedPage() {
        val feature = Member.start(CustomFeatureActivity::class.java, CustomFeatureActivity.intentWithBundle(app(), "billpay"))
        val page = Member.waitFor("the page") { Member.views(feature.window.decorView).filterIsInstance<WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl } }
        // The page must be the embedded billpay feature with the member's userToken in its query.
        assertTrue(page, page.contains("/embed/") && page.contains("billpay") && page.contains("userToken="))
    }
}
