/*
 * Covers the app's start and sign-in against StandInServer, including deep links and the
 * wrong-password refusal. The tests run in no fixed order, so any test that changes server
 * settings restores them in finally or turns them back, and close() signs out after each one.
 * Server behaviour is set with eltavo.standin.* system properties; siteSettings writes them and
 * then fetches the site profile again. wrongThenRightCode sits at file level as internal, so the
 * credential and server-answer tests use it for any code screen.
 */
package com.eltavo.app.modules.login

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.eltavo.app.R
import com.eltavo.app.extensions.deepLinkPrefix
import com.eltavo.app.managers.CredentialsManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.LogoutManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.general.StartupActivity
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.app.modules.settings.EnhanceMFASettingsActivity
import com.eltavo.app.settings.Config
import com.eltavo.standin.Bank
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Jobs 1-3, 14 and 63: the start, sign-in, codes at sign-in and the token refresh.
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @After
    fun close() {
        // The next test starts signed out; Member.close() delivers what this posts
        LogoutManager.getInstance().clearForLogout()
        Member.close()
    }

    @Test
    fun startLeadsToSignInWhereOnlyTheRightPasswordGetsIn() {
        Member.start(StartupActivity::class.java)
        // Starting from the startup screen must lead to sign-in with the site profile already
        // loaded.
        assertEquals(LoginActivity::class.java.name, Member.next("the sign-in screen").component?.className)
        assertTrue(DataManager.instance.siteProfile.value != null)

        val login = Member.start(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.login_username_editText).text = Bank.USERNAME
        login.findViewById<TextView>(R.id.login_password_editText).text = "not-the-password"
        login.findViewById<android.view.View>(R.id.login_loginButton).performClick()
        // Retries until the latest dialog's message contains "incorrect".
        Member.waitFor("the server's sign-in error") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.takeIf { it.contains("incorrect") }
        }

        // The right password, through Member.signIn, must load accounts.
        Member.signIn()
        assertFalse(DataManager.instance.financialProfile.value?.cash?.accounts.isNullOrEmpty())
    }

    /** The site profile fetched again once the stand-in server's [settings] are set (null clears one). */
    private fun siteSettings(vararg settings: Pair<String, String?>) {
        // A null value clears the property instead of setting it.
        settings.forEach { (k, v) -> if (v == null) System.clearProperty("eltavo.standin.$k") else System.setProperty("eltavo.standin.$k", v) }
        val old = DataManager.instance.siteProfile.value
        DataManager.instance.fetchSiteProfile("test")
        // !== old waits for a new profile object, so the one already held cannot satisfy the
        // check.
        Member.waitUntil("the site profile") { DataManager.instance.siteProfile.value.let { it != null && it !== old } }
    }

    @Test
    fun job1_updateAndMaintenanceMessages() {
        try {
            // A preferred version of 9.0.0 brings up the update dialog, which can be put off.
            siteSettings("preferredAndroidVersion" to "9.0.0")
            val startup = Member.start(StartupActivity::class.java)
            // The dialog is found by its fragment tag.
            val dialog = Member.waitFor("the update dialog") { startup.supportFragmentManager.findFragmentByTag("VersionUpdateDialog") as DialogFragment? }
            // The message, then its two choices, read top to bottom
            val shown = Member.views(dialog.requireView()).filterIsInstance<TextView>().filter { it.isShown && it.text.isNotEmpty() }
            // drop(1) skips the message, leaving the two choices.
            assertEquals(listOf("Install now", "Later"), shown.drop(1).map { it.text.toString() })
            // Each text's bottom must be at or above the next one's top.
            assertTrue(shown.zipWithNext().all { (above, below) -> above.bottom <= below.top })
            shown.single { it.text.toString() == "Later" }.performClick()
            assertEquals(LoginActivity::class.java.name, Member.next("the sign-in screen").component?.className)
            Member.close()

            // Below the minimum version the app closes, even with the update put off
            siteSettings("minimumAndroidVersion" to "9.0.0")
            val closing = Member.start(StartupActivity::class.java)
            // The screen finishes, and the next line checks that it started nothing.
            Member.waitUntil("the app closed") { closing.isFinishing }
            assertNull(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity)
            Member.close()

            // Both version settings are cleared, so only the maintenance message applies.
            siteSettings("minimumAndroidVersion" to null, "preferredAndroidVersion" to null, "maintenance" to "Back at 6 am.")
            Member.start(StartupActivity::class.java)
            val login = Member.waitFor("the sign-in screen with the message") {
                // Intents without Message1 are skipped.
                shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity?.takeIf { it.getStringExtra("Message1") != null }
            }
            assertEquals("Back at 6 am.", login.getStringExtra("Message1"))
        } finally {
            // Clears all three settings even if a check failed, so later tests see the server's
            // defaults.
            siteSettings("minimumAndroidVersion" to null, "preferredAndroidVersion" to null, "maintenance" to null)
        }
    }

    // Job 1: in maintenance the start goes only to the sign-in screen with the message, which a
    // plain sign-in screen started after it would replace
    @Test
    fun job1_maintenanceStartShowsOnlyTheMessage() {
        try {
            siteSettings("maintenance" to "Back at 6 am.")
            Member.start(StartupActivity::class.java)
            // Every started intent is kept, not just the one with the message.
            val screens = mutableListOf<Intent>()
            val app = shadowOf(RuntimeEnvironment.getApplication())
            Member.waitUntil("the sign-in screen with the message") {
                app.nextStartedActivity?.let { screens += it }
                screens.any { it.getStringExtra("Message1") != null }
            }
            // After the looper runs, any screens started later are drained into the list too.
            shadowOf(Looper.getMainLooper()).idle()
            generateSequence { app.nextStartedActivity }.forEach { screens += it }
            // The list must hold exactly one intent, and that intent must carry the message.
            assertEquals(listOf("Back at 6 am."), screens.map { it.getStringExtra("Message1") })
        } finally {
            siteSettings("maintenance" to null)
        }
    }

    // Job 1: a link whose query holds a space, which Android takes and java.net.URI refuses,
    // still leads to sign-in
    @Test
    fun job1_linkWithASpaceStillStarts() {
        // The deep link prefix followed by a path and a query with a space.
        val link = Uri.parse(Config.getInstance().deepLinkPrefix() + "/insights?campaign=Spring Savings")
        Member.start(StartupActivity::class.java, Intent(Intent.ACTION_VIEW, link))
        assertEquals(LoginActivity::class.java.name, Member.next("the sign-in screen").component?.className)
    }

    @Test
    fun job3_63_codeAtEverySignIn() {
        // The same label both toggles and finds the switch.
        val label = "Require a code at every sign-in"
        Member.signIn()
        Member.toggle(Member.start(EnhanceMFASettingsActivity::class.java), label)
        // Each check starts a fresh settings screen to read the switch state again.
        Member.waitUntil("always MFA on") { Member.switchBy(Member.start(EnhanceMFASettingsActivity::class.java), label).isChecked }

        // Sign-in is done by hand, not with Member.signIn, so the code screen's intent can be
        // taken.
        val login = Member.start(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.login_username_editText).text = Bank.USERNAME
        login.findViewById<TextView>(R.id.login_password_editText).text = Bank.PASSWORD
        login.findViewById<View>(R.id.login_loginButton).performClick()
        val intent = Member.next("the code screen")
        val mfa = wrongThenRightCode(intent)
        // Passing the code screen's result back must take the login screen home.
        shadowOf(login).receiveResult(intent, shadowOf(mfa).resultCode, shadowOf(mfa).resultIntent)
        assertEquals(HomeActivity::class.java.name, Member.next("the home screen").component?.className)

        // Turned off again so later tests sign in without a code.
        Member.toggle(Member.start(EnhanceMFASettingsActivity::class.java), label)
        Member.waitUntil("always MFA off") { !Member.switchBy(Member.start(EnhanceMFASettingsActivity::class.java), label).isChecked }
    }

    @Test
    fun job14_tokenRefreshedWhenItTimesOut() {
        Member.signIn()
        // The token before the refresh, to compare with the one after it.
        val token = CredentialsManager.getInstance().loginToken
        // Moves the looper clock on by the token's lifetime.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(Bank.TOKEN_MINUTES))
        // The app times the refresh on the looper's clock, which may lag the server's on a busy machine
        Member.waitUntil("a new token") {
            // Each retry moves the looper one more minute.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1))
            CredentialsManager.getInstance().loginToken.let { it != null && it != token }
        }
    }
}

/**
 * On the code screen [intent] opens, has a code sent (unless [code] gives it), enters a wrong one, which is
 * refused, then the right one: the screen, finishing with its result.
 */
internal fun wrongThenRightCode(intent: Intent, code: (() -> String)? = null): MFAActivity {
    // Fails at once if the intent is not for the code screen.
    assertEquals(MFAActivity::class.java.name, intent.component?.className)
    // Cleared so the wait below reads only a code sent during this call.
    System.clearProperty("eltavo.standin.lastCode")
    val mfa = Member.start(MFAActivity::class.java, intent)
    // With a code supplier, such as an authenticator, no code is sent.
    if (code == null) {
        // Waits until the send button is enabled.
        val send = Member.waitFor("the send button") { mfa.findViewById<View>(R.id.continue_button)?.takeIf { it.isEnabled } }
        // Her first method (she has text, voice and email) is the one checked
        val methods = mfa.findViewById<RadioGroup>(R.id.mfaMethods)
        assertEquals("Send a code by text", methods.findViewById<RadioButton>(methods.checkedRadioButtonId).text.toString())
        send.performClick()
    }
    // The supplier is called once; otherwise the code the server sent is read from its property.
    val right = code?.invoke() ?: Member.waitFor("the one-time code") { System.getProperty("eltavo.standin.lastCode") }
    val field = Member.field(mfa, "Verification code")
    // The wrong code is the right one plus one, wrapped at a million and padded to six digits:
    // "123456" gives "123457" and "999999" gives "000000", so it always differs.
    field.setText("%06d".format((right.toInt() + 1) % 1_000_000))
    Member.see(mfa, "The code is not valid")
    assertFalse(mfa.isFinishing)
    // No submit is tapped; entering the right code alone must finish the screen.
    field.setText(right)
    Member.waitUntil("the code accepted") { mfa.isFinishing }
    // Returned so callers can pass its resultCode and resultIntent back.
    return mfa
}
