/*
 * Checks screens filled from StandInServer's answers: the alert summary, and setting up an
 * authenticator app after a step-up code. The member signs in before each test and Member.close
 * runs after it. The authenticator test goes through three screens started by the MFA settings
 * screen, and each screen's result is passed back with receiveResult so that settings starts the
 * next one.
 */
package com.eltavo.app.modules.login

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.eltavo.app.R
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.notificationpreferences.NotificationAlertsActivity
import com.eltavo.app.modules.settings.MFASettingsActivity
import com.eltavo.app.modules.settings.TotpSetupActivity
import com.eltavo.standin.StandInServer
import com.eltavo.standin.totp
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Jobs 50, 59 and 61: the stand-in server answers as the app reads them (alert summaries, wrong codes).
@RunWith(RobolectricTestRunner::class)
class ServerAnswersJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    @Test
    fun job50_alertSummaryShowsItsAmount() {
        val alerts = Member.start(NotificationAlertsActivity::class.java)
        // The alerts card is below the fold: the lists are scrolled to their ends, as a person would
        Member.waitUntil("the alert summary") {
            // A list with no adapter is scrolled to position 0.
            Member.views(alerts.window.decorView).filterIsInstance<RecyclerView>().forEach { it.scrollToPosition((it.adapter?.itemCount ?: 1) - 1) }
            Member.shows(alerts, "Balance below $100.00")
        }
    }

    /** The bytes an authenticator key (RFC 4648 base32, no padding) stands for. */
    private fun base32(key: String) = key.map { "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(it).toString(2).padStart(5, '0') }.joinToString("")
        .chunked(8).filter { it.length == 8 }.map { it.toInt(2).toByte() }.toByteArray()

    @Test
    fun job59_61_authenticatorSetUpAfterStepUp() {
        val settings = Member.start(MFASettingsActivity::class.java)
        Member.toggle(settings, "Authenticator app")
        // Turning the authenticator on first asks for a step-up code.
        val stepUp = Member.next("the step-up screen")
        val verified = wrongThenRightCode(stepUp)
        shadowOf(settings).receiveResult(stepUp, shadowOf(verified).resultCode, shadowOf(verified).resultIntent)

        val setupIntent = Member.next("the authenticator setup")
        val setup = Member.start(TotpSetupActivity::class.java, setupIntent)
        // base32 maps each character to its alphabet index as five bits, joins the bits and cuts
        // them into bytes, dropping a last part shorter than eight. "MY" gives 01100 and 11000, so
        // one byte 01100110 (102) and two bits dropped; 11111111 becomes -1 with the same bits.
        val key = base32(setup.findViewById<TextView>(R.id.key_code).text.toString())
        setup.findViewById<View>(R.id.continue_button).performClick()
        shadowOf(settings).receiveResult(setupIntent, shadowOf(setup).resultCode, shadowOf(setup).resultIntent)

        val registration = Member.next("the authenticator code screen")
        // The right code is what totp computes from the key bytes, so no code is sent, and the
        // wrong code is that value plus one.
        val registered = wrongThenRightCode(registration) { totp(key) }
        shadowOf(settings).receiveResult(registration, shadowOf(registered).resultCode, shadowOf(registered).resultIntent)
        // A fresh settings screen must show the authenticator switch on.
        Member.waitUntil("the authenticator on") { Member.switchBy(Member.start(MFASettingsActivity::class.java), "Authenticator app").isChecked }
    }
}
