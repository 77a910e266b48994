package com.eltavo.app.modules.general

import android.webkit.WebView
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

// Jobs 43, 73 and 75: the home tabs and the screens they lead to.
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
}
