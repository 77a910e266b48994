package com.eltavo.app.modules.settings

import android.app.Activity
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.eltavo.app.R
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.profile.AppAppearanceActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.views.BadgeDrawable
import com.eltavo.app.utils.PrefUtils
import com.eltavo.standin.Bank
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

// Jobs 51-56, 58, 60-65 and 71: the member's profile, settings and security screens.
@RunWith(RobolectricTestRunner::class)
@org.robolectric.annotation.Config(qualifiers = "w411dp-h2000dp")  // tall enough for whole lists below the toolbar
class SettingsJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    /**
     * Gives the class name of the next started activity, or null if its intent names no component.
     */
    private fun nextScreen() = Member.next("the next screen").component?.className

    @Test
    fun job51_profileMenuOpensSecurity() {
        val profile = Member.start(ProfileActivity::class.java)
        Member.see(profile, "Alex Morgan")
        Member.see(profile, "Member since January 2010")
        // Job 71: Messages shows the member's unread count
        Member.waitUntil("the unread badge on Messages") {
            // Walks every view under the decor. An ImageView counts only if it is shown and its
            // drawable is a BadgeDrawable with count 1; any other drawable gives null through as?.
            Member.views(profile.window.decorView).any { it is ImageView && it.isShown && (it.drawable as? BadgeDrawable)?.badgeCount == 1 }
        }
        Member.tap(profile, "Login and security")
        // Only the started intent's target is checked; the security screen itself is not launched.
        assertEquals(SecuritySettingsActivity::class.java.name, nextScreen())
    }

    /** Picks [text] from the list in the dialog on screen. */
    private fun choose(text: String) {
        // Takes the latest dialog only while it shows. If a dialog of another kind is showing, the
        // cast throws.
        val dialog = Member.waitFor("a dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } } as AlertDialog
        val list = dialog.listView
        // Rows are matched by the adapter item's toString. first throws at once if nothing
        // matches, with no wait.
        val index = (0 until list.adapter.count).first { list.adapter.getItem(it).toString() == text }
        // getView builds a fresh row for the click, and the index serves as both position and id.
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job52_memberProfileShowsAddressAndSavesOne() {
        val profile = Member.start(MemberProfileActivity::class.java)
        Member.see(profile, "12 Harbor Street")
        Member.tap(profile, "PO Box 4410")
        // Tapping the listed address opened the choice dialog that choose reads.
        choose("Update address")
        Member.field(profile, "Address line 1").setText("PO Box 5120")
        Member.press(profile, "Save")
        Member.passStepUp(profile)
        Member.see(profile, "PO Box 5120")
    }

    @Test
    fun job53_phoneAndEmailAddedEditedDeleted() {
        val profile = Member.start(MemberProfileActivity::class.java)
        // Each number change types the number, presses the button and passes the step-up the
        // change asks for.
        fun save(number: String, button: String) {
            Member.field(profile, "Phone number").setText(number)
            Member.press(profile, button)
            Member.passStepUp(profile)
        }
        Member.tap(profile, "Add phone number")
        save("5035550199", "Add")
        // Typed digits come back formatted, so 5035550199 is tapped as (503) 555-0199.
        Member.tap(profile, "(503) 555-0199")
        choose("Update phone number")
        save("5035550123", "Update")
        Member.tap(profile, "(503) 555-0123")
        choose("Delete phone number")
        // Both texts are checked, so the deleted number is gone and the seeded one is still
        // listed.
        Member.waitUntil("the number gone") { !Member.shows(profile, "(503) 555-0123") && Member.shows(profile, "(555) 555-0142") }
        // The email is changed, then back, as the other jobs know it
        fun email(from: String, to: String) {
            Member.tap(profile, from)
            choose("Update email")
            Member.field(profile, "Email").setText(to)
            Member.press(profile, "Update")
            Member.passStepUp(profile)
            // The editor field being gone means the list is back, so the next email() call can tap
            // the new address.
            Member.waitUntil("$to listed") { profile.findViewById<View>(R.id.fragment_email_update_editText) == null && Member.shows(profile, to) }
        }
        email("alex.morgan@example.com", "alex.m@example.net")
        email("alex.m@example.net", "alex.morgan@example.com")
    }

    @Test
    fun job54_chooseDarkTheme() {
        Member.start(AppAppearanceActivity::class.java).findViewById<View>(R.id.dark_mode_btn).performClick()
        Member.waitUntil("the dark theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        // The theme is also stored in preferences. 0 is returned only if the key is missing.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PrefUtils.getSharedPrefInt(RuntimeEnvironment.getApplication(), PrefUtilsKeys.AppTheme.key, 0))
        Member.start(AppAppearanceActivity::class.java).findViewById<View>(R.id.device_settings_btn).performClick()
        // Returning to the device's theme keeps later tests out of dark mode.
        Member.waitUntil("the device's theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM }
    }

    @Test
    fun job55_securityHubOpensPassword() {
        val security = Member.start(SecuritySettingsActivity::class.java)
        Member.see(security, "alex.morgan")
        Member.tap(security, "Password")
        assertEquals(UpdatePasswordActivity::class.java.name, nextScreen())
    }

    @Test
    fun job56_shortcutsReorderedByTheirHandle() {
        // Frames come as the clock passes, as a phone's vsync does: a drag past the list's end asks
        // for a frame after each frame, which Robolectric's unpaused frames would run without end
        ShadowChoreographer.setPaused(true)
        val shortcuts = Member.start(EditShortcutsActivity::class.java)
        Member.see(shortcuts, "Pay a person")
        fun handles() = Member.views(shortcuts.window.decorView).filter { it.id == R.id.dragIcon && it.isShown }
        fun titles() = handles().map { (it.parent as View).findViewById<TextView>(R.id.title).text.toString() }
        // laid out as shown: a layout still due would rebind the rows under the finger
        fun laidOut() = Member.views(shortcuts.window.decorView).none { it is RecyclerView && it.isLayoutRequested }
        // Waits for exactly two active rows, with every RecyclerView laid out.
        val before = Member.waitFor("the active shortcuts") { titles().takeIf { it.size == 2 && laidOut() } }
        // The member holds the first one's handle and drags it below the second, as a finger does
        val handle = handles().first()
        val at = IntArray(2).also { handle.getLocationInWindow(it) }
        val x = at[0] + handle.width / 2f
        val y = at[1] + handle.height / 2f
        // The drag is measured in row heights.
        val rowHeight = (handle.parent as View).height
        // Step 0 presses, steps 1 to 5 move a third of a row each, and step 6 lifts where step 5
        // was. With 120px rows, y goes 0, 40, 80, 120, 160, 200, 200, ending one and two-thirds
        // rows down, below the second row.
        for (step in 0..6) {
            val action = when (step) { 0 -> MotionEvent.ACTION_DOWN; 6 -> MotionEvent.ACTION_UP; else -> MotionEvent.ACTION_MOVE }
            shortcuts.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y + rowHeight * minOf(step, 5) / 3f, 0))
            // Advancing the clock 20ms lets the paused choreographer run one frame per step.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        // With two rows, being moved below the second simply reverses the order.
        Member.waitUntil("the shortcuts reordered") { titles() == before.reversed() }
        Member.tap(shortcuts, "OK")
        Member.waitUntil("the order saved") { shortcuts.isFinishing }
        // The saved IDs in DataManager follow the new order.
        assertEquals(listOf("checkdeposit", "transfer"), DataManager.instance.shortcutsProfile.value?.activeShortcutIDs)
    }

    @Test
    fun job56_failedSaveKeepsShortcutsAndEdits() {
        val shortcuts = Member.start(EditShortcutsActivity::class.java)
        Member.see(shortcuts, "2/6")
        // The member takes the first active shortcut off, then saves while the network is down
        val handle = Member.views(shortcuts.window.decorView).first { it.id == R.id.dragIcon && it.isShown }
        // Turning the row's toggle off drops the active count from 2 to 1.
        Member.touch("the shortcut's toggle", handle.parent as View, R.id.toggleIcon)
        Member.see(shortcuts, "1/6")
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(android.net.ConnectivityManager::class.java)
        // The current network is kept so the finally block can bring it back.
        val online = connectivity.activeNetworkInfo
        val network = shadowOf(connectivity)
        // With no active network info the app reads as offline.
        network.setActiveNetworkInfo(null)
        try {
            Member.press(shortcuts, "OK")
            val message = shortcuts.getString(R.string.network_error_msg_body)
            Member.waitUntil("the failure shown") { ShadowDialog.getShownDialogs().any { d -> d.isShowing && Member.texts(d.window!!.decorView).contains(message) } }
        } finally { network.setActiveNetworkInfo(online) }
        Member.see(shortcuts, "1/6")
        // After the failed save, the screen keeps the edit while DataManager still holds both IDs
        // in their first order.
        assertEquals(listOf("transfer", "checkdeposit"), DataManager.instance.shortcutsProfile.value?.activeShortcutIDs)
    }

    @Test
    fun job58_passwordChangedAfterStepUp() {
        fun change(from: String, to: String) {
            val update = Member.start(UpdatePasswordActivity::class.java)
            update.findViewById<TextView>(R.id.activity_update_current_password_editText).text = from
            update.findViewById<TextView>(R.id.activity_update_password_password_editText).text = to
            update.findViewById<TextView>(R.id.activity_update_password_confirm_password_editText).text = to
            Member.waitFor("Update enabled") { update.findViewById<View>(R.id.activity_update_password_reset_password).takeIf { it.isEnabled } }.performClick()
            Member.passStepUp(update)
            // Success is the screen finishing with RESULT_OK.
            Member.waitUntil("the change accepted") { update.isFinishing && shadowOf(update).resultCode == Activity.RESULT_OK }
        }
        change(Bank.PASSWORD, "Autumn2027x!")
        // The server checks the current password, so this only passes if the first change took; the other tests sign in with it
        change("Autumn2027x!", Bank.PASSWORD)
    }

    /** Waits for the sheet that shows [texts], then closes it by its X. */
    private fun sheet(vararg texts: String) {
        // Collects a dialog's texts from its decor view.
        val shown = { d: android.app.Dialog -> Member.texts(d.window!!.decorView) }
        val dialog = Member.waitFor("a sheet that shows ${texts.toList()}") {
            // Takes the last showing dialog whose texts contain every given phrase. The match uses
            // contains, so parts of sentences are enough.
            ShadowDialog.getShownDialogs().lastOrNull { d -> d.isShowing && texts.all { t -> shown(d).any { it.contains(t) } } }
        }
        Member.touch("the sheet's close", dialog.window!!.decorView, R.id.btnClose)
    }

    @Test
    fun job60_twoMethodsStayOn() {
        val settings = Member.start(MFASettingsActivity::class.java)
        Member.see(settings, "At least two methods must stay on.")
        Member.touch("the methods' info", settings.window.decorView, R.id.tooltip)
        sheet("Why two methods?", "With two on")
        // Of text, voice and email, email may go off; voice then may not, as only text would stay on
        Member.toggle(settings, "Email")
        Member.toggle(settings, "Voice call")
        // Turning voice off would leave one method, so the sheet explains the rule instead.
        sheet("Keep two methods on", "At least two verification methods")
        // The refused toggle leaves the switch on.
        assertTrue(Member.switchBy(settings, "Voice call").isChecked)
    }

    @Test
    fun job61_authenticatorKeyCopiedThenContinue() {
        // The key reaches the screen in the intent's bundle, and the screen shows it unchanged.
        val setup = Member.start(TotpSetupActivity::class.java, TotpSetupActivity.intentWithBundle(RuntimeEnvironment.getApplication(), "JBSWY3DPEHPK3PXP"))
        assertEquals("JBSWY3DPEHPK3PXP", setup.findViewById<TextView>(R.id.key_code).text.toString())
        Member.tap(setup, "Copy setup key")
        // !! fails the test if the copy put nothing on the clipboard.
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("JBSWY3DPEHPK3PXP", clip.getItemAt(0).text.toString())
        setup.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(setup).resultCode)
    }

    @Test
    fun job62_passkeyRegistered() {
        val settings = Member.start(MFASettingsActivity::class.java)
        Member.toggle(settings, "Passkey")
        // Registering a passkey goes through a step-up first.
        Member.passStepUp(settings)
        Member.waitUntil("the passkey on") { Member.switchBy(settings, "Passkey").isChecked }
        // A freshly started screen shows the passkey on, so the state came back loaded, not just
        // left on the old switch.
        val again = Member.start(MFASettingsActivity::class.java)
        Member.waitUntil("the passkey listed") { Member.switchBy(again, "Passkey").isChecked }
        // Turned off again: with a passkey the other tests' step-up would offer it instead of a code
        Member.toggle(again, "Passkey")
    }

    @Test
    fun job63_requireMfaAtEveryLogin() {
        val label = "Require a code at every sign-in"
        // Every screen here is started anew, so each check reads the setting freshly loaded.
        Member.toggle(Member.start(EnhanceMFASettingsActivity::class.java), label)
        val on = Member.start(EnhanceMFASettingsActivity::class.java)
        Member.waitUntil("always MFA on") { Member.switchBy(on, label).isChecked }
        // Turning it off again leaves later sign-ins without the extra code.
        Member.toggle(on, label)
        val off = Member.start(EnhanceMFASettingsActivity::class.java)
        Member.waitUntil("always MFA off") { !Member.switchBy(off, label).isChecked }
    }

    @Test
    fun job64_registeredDevicesListed() {
        val devices = Member.start(ManageRegisteredDevicesActivity::class.java)
        Member.see(devices, "Pixel 8")
    }

    @Test
    fun job64_pullingRefreshesTheDevices() {
        val devices = Member.start(ManageRegisteredDevicesActivity::class.java)
        Member.see(devices, "Pixel 8")
        val list = devices.findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout)
        // Waiting for the first load's spinner to stop means the pull starts a refresh of its own.
        Member.waitUntil("the spinner gone") { !list.isRefreshing }
        Member.pull(list)
        // Refreshing right after the pull shows the gesture started a fetch; the wait after it
        // shows the fetch ended.
        assertTrue(list.isRefreshing)
        Member.waitUntil("the devices fetched again") { !list.isRefreshing }
    }

    @Test
    fun job65_dataSharingExplainsPlaid() {
        val sharing = Member.start(ManageThirdPartyDataSharingActivity::class.java)
        Member.tap(sharing, "Learn more about Plaid Portal")
        // The sheet is found only if it shows all three phrases.
        sheet("Plaid Portal", "Your connected apps in one place", "remove their access")
    }
}
