/*
 * Links an account at another bank through PlaidLinkActivity, then enables payments on it after a
 * step-up. job23 gives the screen the result Plaid's Link screen returns on success, then waits
 * for the account in the financial profile and on screen. job24 opens the same account in
 * Authenticate mode, passes the step-up and waits for its payment status to change. NAME_ASCENDING
 * runs job23 before job24, which uses the account id that job23 linked.
 */
package com.eltavo.app.modules.account

import android.content.Intent
import com.eltavo.app.enums.PlaidLinkMode
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.Member
import com.eltavo.app.utils.AccountUtils
import com.eltavo.standin.StandInServer
import com.plaid.link.result.LinkAccount
import com.plaid.link.result.LinkAccountSubtype
import com.plaid.link.result.LinkInstitution
import com.plaid.link.result.LinkSuccess
import com.plaid.link.result.LinkSuccessMetadata
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Jobs 23-24: another bank's account linked through Plaid, then payments enabled on it; they run in name order.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class PlaidJobsTest {
    companion object {
        /**
         * Starts the server once, before any test in the class builds a screen.
         */
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    /**
     * Each test signs in anew and closes its screens afterwards.
     */
    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    /**
     * accountId stays null in Link mode, since no account exists yet.
     */
    private fun plaid(mode: PlaidLinkMode, accountId: String? = null) = Member.start(PlaidLinkActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PlaidLinkActivity::class.java).putExtra("kPlaidLinkAccountId", accountId).putExtra("kPlaidLinkMode", mode.value))

    /**
     * Reads the profile currently held, so this is null until a profile that contains the linked
     * account has arrived.
     */
    private fun linked() = AccountUtils.getAccount(DataManager.instance.financialProfile.value, "plaid-acc-1")

    @Test
    fun job23_linkedAccountsJoinTheProfile() {
        val screen = plaid(PlaidLinkMode.Link)
        val link = Member.next("Plaid's Link screen")
        assertEquals("com.plaid.internal.link.LinkActivity", link.component?.className)
        // A non-null answer shows that the app declares an activity for the intent.
        assertNotNull(screen.packageManager.resolveActivity(link, 0))
        // Plaid's screen answers as it does when the member picked an account at her other bank
        val success = LinkSuccess("public-sandbox-1", LinkSuccessMetadata(LinkInstitution("ins_1", "Harbor Bank"),
            listOf(LinkAccount("plaid-acc-1", "Harbor Savings", "4321", LinkAccountSubtype.DEPOSITORY.SAVINGS, null, null)), "session-1", "{}"))
        // The screen receives the Link result under "link_result", as it would when Plaid's screen
        // finishes.
        shadowOf(screen).receiveResult(link, 96171, Intent().putExtra("link_result", success))
        Member.waitUntil("the linked account") { linked() != null }
        Member.see(screen, "Harbor Savings")  // offered for payments, as the savings account it is
        Member.see(screen, "External Savings")
    }

    @Test
    fun job24_paymentsEnabledAfterStepUp() {
        val screen = plaid(PlaidLinkMode.Authenticate, "plaid-acc-1")
        Member.passStepUp(screen)
        // Polls until the refreshed profile reports status 1 for the account.
        Member.waitUntil("payments enabled") { linked()?.externalPaymentsStatus == 1 }
    }
}
