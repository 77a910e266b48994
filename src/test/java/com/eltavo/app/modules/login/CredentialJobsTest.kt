/*
 * Walks a member's sign-in credentials through reset, recovery, first-login and change screens
 * against StandInServer. The companion's username and password are what signIn types. newPassword,
 * newUsername and job12 overwrite them once a change is made. The order holds only with two-digit
 * job numbers: "job04" sorts before "job12", whereas "job4" would sort after it. Before some
 * sign-ins a flag is set in the eltavo.standin.pending system property, and the test asserts which
 * screen follows. The results of screens started by the login or forgot screen are fed back with
 * receiveResult so the flow continues.
 */
package com.eltavo.app.modules.login

import android.content.Intent
import android.view.View
import android.widget.DatePicker
import android.widget.EditText
import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.enums.ForgotCredentialType
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.LogoutManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.general.ChooseDateActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.onboarding.OnboardUsernameActivity
import com.eltavo.app.modules.onboarding.OnboardWelcomeActivity
import com.eltavo.app.modules.onboarding.UpdateProfileActivity
import com.eltavo.standin.Bank
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar

// Jobs 4, 5, 6, 7, 12 and 57: the member's username and password change; they run in name order, each
// signing in with what the one before left.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class CredentialJobsTest {
    /**
     * username and password live in the companion because JUnit makes a new instance for each
     * test, while these must carry over between tests.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()

        var username = Bank.USERNAME
        var password = Bank.PASSWORD
    }

    /**
     * Set by signIn; tests that pass results back to the login screen must sign in first.
     */
    private lateinit var login: LoginActivity

    @After
    fun close() {
        // Signs out before Member.close so the next test starts signed out.
        LogoutManager.getInstance().clearForLogout()
        Member.close()
    }

    /** Signs in with the current username and password, [pending] due on the server: the screen that follows. */
    private fun signIn(pending: String? = null): Intent {
        // With no pending flag the property is left as it stands.
        pending?.let { System.setProperty("eltavo.standin.pending", it) }
        login = Member.start(LoginActivity::class.java)
        // The fields are filled only once the site profile has loaded.
        Member.waitUntil("the site profile") { DataManager.instance.siteProfile.value != null }
        login.findViewById<TextView>(R.id.login_username_editText).text = username
        login.findViewById<TextView>(R.id.login_password_editText).text = password
        login.findViewById<View>(R.id.login_loginButton).performClick()
        // Returns the intent the login screen started, for the caller to check and start.
        return Member.next("the screen after sign-in")
    }

    private fun assertHome(intent: Intent) = assertEquals(HomeActivity::class.java.name, intent.component?.className)

    /**
     * Enters the new password twice and clicks Reset; password is updated right after the click,
     * so callers that need the change done wait for the screen to finish.
     */
    private fun newPassword(intent: Intent, new: String): ResetPasswordActivity {
        val reset = Member.start(ResetPasswordActivity::class.java, intent)
        reset.findViewById<TextView>(R.id.activity_edit_password_password_editText).text = new
        reset.findViewById<TextView>(R.id.activity_edit_password_confirm_password_editText).text = new
        // Reset turns on only once the password meets every rule the screen lists
        Member.waitFor("Reset enabled") { reset.findViewById<View>(R.id.activity_edit_password_reset_password).takeIf { it.isEnabled } }.performClick()
        password = new
        return reset
    }

    private fun newUsername(intent: Intent, new: String): EditUsernameActivity {
        val edit = Member.start(EditUsernameActivity::class.java, intent)
        // New username first, then its confirmation below it
        val (first, second) = Member.field(edit, "New username") to Member.field(edit, "Confirm username")
        // getLocationInWindow fills [x, y]; index 1 is each field's top in the window.
        val (top, below) = listOf(first, second).map { f -> IntArray(2).also { f.getLocationInWindow(it) }[1] }
        // The first field must end at or above the second's top.
        assertTrue(top + first.height <= below)
        first.setText(new)
        second.setText(new)
        edit.findViewById<View>(R.id.activity_edit_username_update).performClick()
        // The screen finishing is taken as the update having gone through, after which username is
        // updated.
        Member.waitUntil("the username changed") { edit.isFinishing }
        username = new
        return edit
    }

    @Test
    fun job04_passwordThenUsernameResetAtSignIn() {
        // Both flags are passed, comma-separated, and the password screen must come first.
        val intent = signIn("needs_reset_password,needs_reset_username")
        assertEquals(ResetPasswordActivity::class.java.name, intent.component?.className)
        val reset = newPassword(intent, "Summer2026!")
        Member.waitUntil("the password reset") { reset.isFinishing }
        // Passing the reset screen's result back to the login screen makes it start the username
        // screen.
        shadowOf(login).receiveResult(intent, shadowOf(reset).resultCode, shadowOf(reset).resultIntent)
        val next = Member.next("the username screen")
        assertEquals(EditUsernameActivity::class.java.name, next.component?.className)
        val edit = newUsername(next, "alex.m-2025")
        shadowOf(login).receiveResult(next, shadowOf(edit).resultCode, shadowOf(edit).resultIntent)
        // Signing in again with both new values must reach home.
        assertHome(signIn())
    }

    @Test
    fun job05_usernameResetAtSignIn() {
        val intent = signIn("needs_reset_username")
        assertEquals(EditUsernameActivity::class.java.name, intent.component?.className)
        newUsername(intent, "alex.m-2026")
        assertHome(signIn())
    }

    @Test
    fun job06_forgotUsernameWithBirthday() {
        val forgot = Member.start(ForgotCredentialsActivity::class.java,
            ForgotCredentialsActivity.intentWithBundle(RuntimeEnvironment.getApplication(), ForgotCredentialType.ForgotUserName))
        // Email and last name, then the birthday picked last
        Member.field(forgot, "Your email").setText("alex.morgan@example.com")
        Member.field(forgot, "Your last name").setText("Morgan")
        Member.field(forgot, "Your birthday").performClick()
        val intent = Member.next("the date screen")
        val choose = Member.start(ChooseDateActivity::class.java, intent)
        // Calendar.APRIL is 3, the zero-based month DatePicker takes.
        choose.findViewById<DatePicker>(R.id.fragment_choose_date_picker).updateDate(1985, Calendar.APRIL, 1)
        Member.tap(choose, "Set")
        shadowOf(forgot).receiveResult(intent, shadowOf(choose).resultCode, shadowOf(choose).resultIntent)
        // The chosen date shows month first, as "04/01/1985".
        Member.waitUntil("the birthday row filled") { Member.field(forgot, "Your birthday").text.toString() == "04/01/1985" }
        Member.press(forgot, "Submit")
        Member.passStepUp(forgot)
        // The dialog must show the current username, the one job05 set.
        Member.waitFor("the username") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Member.texts(it.window!!.decorView).contains(username) } }
    }

    @Test
    fun job07_forgotPasswordAsksForTheRightLastName() {
        val forgot = Member.start(ForgotCredentialsActivity::class.java,
            ForgotCredentialsActivity.intentWithBundle(RuntimeEnvironment.getApplication(), ForgotCredentialType.ForgotPassword))
        // The wrong last name is tried first, then the right one; each pass reads the form again.
        for (lastName in listOf("Morrison", "Morgan")) {
            // Waits until exactly two text fields show, username first and last name second.
            val fields = Member.waitFor("the form") { Member.views(forgot.window.decorView).filterIsInstance<EditText>().takeIf { it.size == 2 } }
            fields[0].setText(username)
            fields[1].setText(lastName)
            Member.tap(forgot, "Submit")
            // The refusal is dismissed so the second pass can submit.
            if (lastName == "Morrison") Member.waitFor("the refusal") {
                ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Member.texts(it.window!!.decorView).any { t -> t.contains("could not find") } }
            }.dismiss()
        }
        // Only after the right last name does the code screen start.
        val intent = Member.next("the code screen")
        val mfa = wrongThenRightCode(intent)
        // Passing the code screen's result back makes the forgot screen start the new password
        // screen.
        shadowOf(forgot).receiveResult(intent, shadowOf(mfa).resultCode, shadowOf(mfa).resultIntent)
        newPassword(Member.next("the new password screen"), "Autumn2026!")
        Member.waitFor("the password changed") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && Member.texts(it.window!!.decorView).any { t -> t.contains("has been reset") } } }
        assertHome(signIn())
    }

    @Test
    fun job12_firstSignInChoosesAUsername() {
        // The is_first_login flag sends sign-in to the welcome screen.
        val welcome = signIn("is_first_login")
        assertEquals(OnboardWelcomeActivity::class.java.name, welcome.component?.className)
        Member.start(OnboardWelcomeActivity::class.java, welcome).findViewById<View>(R.id.activity_onboard_welcome_button).performClick()
        val onboard = Member.start(OnboardUsernameActivity::class.java, Member.next("the username screen"))
        Member.field(onboard, "Username").setText("alex.first")
        Member.tap(onboard, "Next")
        // Recorded once Next is tapped, for the sign-in at the end.
        username = "alex.first"
        val update = Member.next("the contact details")
        assertEquals(UpdateProfileActivity::class.java.name, update.component?.className)
        // The contact details are left as shown.
        Member.tap(Member.start(UpdateProfileActivity::class.java, update), "Next")
        assertHome(Member.next("the home screen"))
        assertHome(signIn())
    }

    @Test
    fun job57_changeUsername() {
        assertHome(signIn())
        // Starts the change from settings, with the UpdateUsername credential type, after a normal
        // sign-in.
        newUsername(EditUsernameActivity.createIntentWithBundle(RuntimeEnvironment.getApplication(), CredentialType.UpdateUsername), "alex.renamed")
        assertHome(signIn())
    }
}
