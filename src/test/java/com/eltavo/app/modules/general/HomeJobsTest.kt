package com.eltavo.app.modules.general

import android.content.Intent
import android.view.View
import android.webkit.WebView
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

// Jobs 43, 68 and 72-75: the home tabs and the screens they lead to.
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
        Member.waitUntil("the to-do row") { list.scrollToPosition(list.adapter!!.itemCount - 1); Member.shows(home, "Set a savings goal") }
    }

    @Test @Config(qualifiers = "w411dp-h2000dp")
    fun job16_homeLaysOutOnATallScreen() = job16_homeLaysOutAccountsAndToDos()

    @Test
    fun job43_insightsTab() {
        val home = home(R.id.navigation_insights)
        Member.see(home, "Goals")
        Member.see(home, "Today: $2,540.18")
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
        val launcher = Member.start(URLLauncherActivity::class.java, URLLauncherActivity.intentWithBundle(app(), url, "Rates"))
        assertEquals(url, shadowOf(launcher.findViewById<WebView>(R.id.activity_general_webview)).lastLoadedUrl)
    }
    @Test
    fun job68_referAFriendSharesTheLink() {
        val referral = Member.start(ReferralActivity::class.java)
        Member.waitUntil("the referral link") { referral.findViewById<View>(R.id.button).isEnabled }
        Member.tap(referral, "Share")
        val chooser = Member.next("the share sheet")
        val share = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.contains("/refer/1004821"))
    }

    @Test
    fun job72_searchLeadsToTheLocator() {
        val search = Member.start(SearchActivity::class.java)
        Member.waitFor("the search field") { search.findViewById<SearchView>(R.id.search_bar) }.setQuery("atm", true)
        Member.tap(search, "ATM and branch locator")
        assertEquals(LocatorActivity::class.java.name, Member.next("the locator").component?.className)
    }

    @Test
    fun job74_customFeatureLoadsTheEmbeddedPage() {
        val feature = Member.start(CustomFeatureActivity::class.java, CustomFeatureActivity.intentWithBundle(app(), "billpay"))
        val page = Member.waitFor("the page") { Member.views(feature.window.decorView).filterIsInstance<WebView>().firstNotNullOfOrNull { shadowOf(it).lastLoadedUrl } }
        assertTrue(page, page.contains("/embed/") && page.contains("billpay") && page.contains("userToken="))
    }
}
