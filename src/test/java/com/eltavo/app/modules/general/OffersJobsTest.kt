package com.eltavo.app.modules.general

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.adobe.marketing.mobile.optimize.DecisionScope
import com.adobe.marketing.mobile.optimize.Offer
import com.adobe.marketing.mobile.optimize.Optimize
import com.adobe.marketing.mobile.optimize.OptimizeProposition
import com.eltavo.app.R
import com.eltavo.app.modules.Member
import com.eltavo.standin.StandInServer
import com.google.android.material.bottomnavigation.BottomNavigationView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Job 69: personalised offers, an Optimize banner on the overview and the offers feature.
@RunWith(RobolectricTestRunner::class)
class OffersJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() {
            // Analytics on, so the overview asks Optimize for the offers of its decision scope
            System.setProperty("eltavo.adobeAnalyticsKey", "standin")
            System.setProperty("eltavo.autoRefiDecisionScopeId", "standin-autorefi")
            StandInServer.start()
        }
    }

    @After
    fun close() = Member.close()

    /** An Optimize offer whose content is the banner [title] on Accounts with its image. */
    private fun offer(id: String, title: String): Offer {
        val image = System.getProperty("eltavo.siteAssetEndPoint") + "/offers/refi.png"
        return Offer(id, """{"data": {"offer_content": {"banner": {"target_page": ["Accounts-Top"], "title": "$title",
            "message": {"html": "Refinance your auto loan with us."}, "cta_label": "See rates", "cta_action": "https://example.com/refi",
            "images": {"alt_text": "Auto refinance", "offer_image_retina_light": {"url": "$image"}, "offer_image_retina_dark": {"url": "$image"},
            "offer_image_non_retina_light": {"url": "$image"}, "offer_image_non_retina_dark": {"url": "$image"}}}}}}""")
    }

    @Test
    fun job69_offerBannerShowsItsImageAndOffersOpen() {
        Optimize.propositions = mapOf(DecisionScope("standin-autorefi") to OptimizeProposition(listOf(offer("refi1", "Lower your car payment"), offer("refi2", "Refinance your home"))))
        // From the start, which turns analytics on, through sign-in
        Member.start(StartupActivity::class.java)
        Member.next("the sign-in screen")
        Member.signIn()
        val home = Member.start(HomeActivity::class.java)
        home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.navigation_accounts
        Member.see(home, "Lower your car payment")
        Member.waitFor("the offer's image") { Member.views(home.window.decorView).filterIsInstance<ImageView>().firstOrNull { it.contentDescription == "Auto refinance" }?.drawable }
        // Accounts shows one offer at a time: the second once the first is closed
        val title = Member.views(home.window.decorView).filterIsInstance<TextView>().first { it.text == "Lower your car payment" }
        Member.touch("the banner's close", title.parent as View, R.id.close_button)
        Member.see(home, "Refinance your home")

        Member.tap(home, "Your offers")
        assertEquals("loansuite", Member.next("the offers").getStringExtra("kFeatureId"))
    }
}
