package com.eltavo.app.modules.login

import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.general.StartupActivity
import com.eltavo.standin.Bank
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

// Jobs 1 and 2: the start fetches the site profile and leads to sign-in; a member signs in.
@RunWith(RobolectricTestRunner::class)
class LoginJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @After
    fun close() = Member.close()

    @Test
    fun startLeadsToSignInWhereOnlyTheRightPasswordGetsIn() {
        Member.start(StartupActivity::class.java)
        assertEquals(LoginActivity::class.java.name, Member.next("the sign-in screen").component?.className)
        assertTrue(DataManager.instance.siteProfile.value != null)

        val login = Member.start(LoginActivity::class.java)
        login.findViewById<TextView>(R.id.login_username_editText).text = Bank.USERNAME
        login.findViewById<TextView>(R.id.login_password_editText).text = "not-the-password"
        login.findViewById<android.view.View>(R.id.login_loginButton).performClick()
        Member.waitFor("the server's sign-in error") {
            ShadowDialog.getLatestDialog()?.findViewById<TextView>(android.R.id.message)?.text?.takeIf { it.contains("incorrect") }
        }

        Member.signIn()
        assertFalse(DataManager.instance.financialProfile.value?.cash?.accounts.isNullOrEmpty())
    }
}
