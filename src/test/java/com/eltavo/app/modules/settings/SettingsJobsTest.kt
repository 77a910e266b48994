package com.eltavo.app.modules.settings

import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.eltavo.app.R
import com.eltavo.app.enums.PrefUtilsKeys
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.app.modules.profile.AppAppearanceActivity
import com.eltavo.app.modules.profile.ProfileActivity
import com.eltavo.app.utils.PrefUtils
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// Jobs 51-52, 54-56, 58, 61 and 63-65: the member's profile, settings and security screens.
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

    private fun nextScreen() = Member.next("the next screen").component?.className

    @Test
    fun job51_profileMenuOpensSecurity() {
        val profile = Member.start(ProfileActivity::class.java)
        Member.see(profile, "Alex Morgan")
        Member.see(profile, "Member since January 2010")
        Member.tap(profile, "Login and security")
        assertEquals(SecuritySettingsActivity::class.java.name, nextScreen())
    }

    @Test
    fun job52_memberProfileShowsAddress() {
        val profile = Member.start(MemberProfileActivity::class.java)
        Member.see(profile, "12 Harbor Street")
    }

    @Test
    fun job54_chooseDarkTheme() {
        Member.start(AppAppearanceActivity::class.java).findViewById<View>(R.id.dark_mode_btn).performClick()
        Member.waitUntil("the dark theme") { AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES }
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, PrefUtils.getSharedPrefInt(RuntimeEnvironment.getApplication(), PrefUtilsKeys.AppTheme.key, 0))
        Member.start(AppAppearanceActivity::class.java).findViewById<View>(R.id.device_settings_btn).performClick()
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
    fun job56_editShortcutsShowsChoices() {
        val shortcuts = Member.start(EditShortcutsActivity::class.java)
        Member.see(shortcuts, "Pay a person")
        Member.see(shortcuts, "Check deposit")
    }

    @Test
    fun job58_passwordChangeAsksForStepUp() {
        val update = Member.start(UpdatePasswordActivity::class.java)
        update.findViewById<TextView>(R.id.activity_update_current_password_editText).text = "Spring2026!"
        update.findViewById<TextView>(R.id.activity_update_password_password_editText).text = "Autumn2027x"
        update.findViewById<TextView>(R.id.activity_update_password_confirm_password_editText).text = "Autumn2027x"
        update.findViewById<View>(R.id.activity_update_password_reset_password).performClick()
        assertEquals(MFAActivity::class.java.name, nextScreen())
    }

    @Test
    fun job61_authenticatorKeyCopiedThenContinue() {
        val setup = Member.start(TotpSetupActivity::class.java, TotpSetupActivity.intentWithBundle(RuntimeEnvironment.getApplication(), "JBSWY3DPEHPK3PXP"))
        assertEquals("JBSWY3DPEHPK3PXP", setup.findViewById<TextView>(R.id.key_code).text.toString())
        setup.findViewById<View>(R.id.copy_key_button).performClick()
        val clip = RuntimeEnvironment.getApplication().getSystemService(android.content.ClipboardManager::class.java).primaryClip!!
        assertEquals("JBSWY3DPEHPK3PXP", clip.getItemAt(0).text.toString())
        setup.findViewById<View>(R.id.continue_button).performClick()
        assertEquals(android.app.Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(setup).resultCode)
    }

    @Test
    fun job63_requireMfaAtEveryLogin() {
        val label = "Require a code at every sign-in"
        Member.toggle(Member.start(EnhanceMFASettingsActivity::class.java), label)
        val on = Member.start(EnhanceMFASettingsActivity::class.java)
        Member.waitUntil("always MFA on") { Member.switchBy(on, label).isChecked }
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
    fun job65_dataSharingExplainsPlaid() {
        val sharing = Member.start(ManageThirdPartyDataSharingActivity::class.java)
        Member.see(sharing, "Plaid Portal")
    }
}
