package com.eltavo.app.modules.onboarding

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.LogoutManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.onboarding.postloginpindisplay.PinDisplayPostLoginActivity
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

// Jobs 8-11 and 13: a step the server holds for the member opens from home after sign-in; passing it
// marks it done on the server, whose answer (the features left) the app keeps.
@RunWith(RobolectricTestRunner::class)
class PostLoginJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @After
    fun close() {
        LogoutManager.getInstance().clearForLogout()
        Member.close()
    }

    /** Home opens the step [cls] that is due (after sign-in, with [pending] due, when given). */
    private fun <T : Activity> step(cls: Class<T>, pending: String? = null): T {
        pending?.let {
            System.setProperty("eltavo.standin.pending", it)
            Member.signIn()
        }
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val intent = Member.next("the post-login step")
        assertEquals(cls.name, intent.component?.className)
        // Home finishes as it opens most steps (a finished screen hears no more of the features); what it
        // shows under the PIN step is not what these tests read
        home.pause().stop().destroy()
        return Member.start(cls, intent)
    }

    /** The server's features, which the app keeps, hold no post-login step any more; home opens again when [home]. */
    private fun done(home: Boolean = true) {
        Member.waitUntil("the step done") { DataManager.instance.features.value?.none { it.targets.orEmpty().contains("postLogin") } == true }
        if (home) assertEquals(HomeActivity::class.java.name, Member.next("the home screen").component?.className)
    }

    @Test
    fun job8_cardPin() {
        val pin = step(PinDisplayPostLoginActivity::class.java, "pindisplaypostlogin")
        val code = Member.waitFor("the PIN") { pin.findViewById<TextView>(R.id.activity_pin_display_pin_text_view).text.takeIf { it.length == 4 } }.toString()
        // The PIN stays hidden until the member reveals it
        assertFalse(Member.shows(pin, code))
        Member.tap(pin, "Reveal PIN")
        Member.see(pin, code)
        pin.findViewById<View>(R.id.activity_pin_display_continue).performClick()
        Member.waitUntil("the PIN screen closed") { pin.isFinishing }
        done(home = false)
    }

    /** A finger on the middle of [view], shown with a size: the touch goes to what lies on top there. */
    private fun touch(activity: Activity, view: View) {
        assertTrue(view.isShown && view.width > 0 && view.height > 0)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val time = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            activity.window.decorView.dispatchTouchEvent(MotionEvent.obtain(time, time, action, at[0] + view.width / 2f, at[1] + view.height / 2f, 0))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job9_10_termsThenESign() {
        for ((cls, pending) in listOf(AcceptTermsActivity::class.java to "acceptterms,esign", ESignAgreementActivity::class.java to null)) {
            val terms = step(cls, pending)
            val box = terms.findViewById<CheckBox>(R.id.activity_onboard_termsview_checkbox)
            // Before the end of the document the box is off: a tap on it (the frame over it takes it) says why
            ShadowToast.reset()
            touch(terms, box)
            assertEquals("Scroll to the end to continue.", ShadowToast.getTextOfLatestToast())
            assertFalse(box.isChecked)
            // The member has read to the end of the document
            terms.onScrollToBottom()
            touch(terms, box)
            assertTrue(box.isChecked)
            terms.findViewById<View>(R.id.activity_onboard_termsview_agree).performClick()
            assertEquals(HomeActivity::class.java.name, Member.next("the home screen").component?.className)
        }
        done(home = false)
    }

    @Test
    fun job11_confirmContactDetails() {
        val update = step(UpdateProfileActivity::class.java, "updateprofile")
        Member.see(update, "(555) 555-0142")
        Member.tap(update, "Next")
        done()
    }

    @Test
    fun job13_webStepClosed() {
        Member.tap(step(CustomFeatureActivity::class.java, "privacynotice"), "Close")
        done()
    }
}
