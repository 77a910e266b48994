package com.eltavo.app.transfer

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.provider.ContactsContract
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.Button
import android.widget.DatePicker
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import com.eltavo.app.modules.mfa.MFAActivity
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import com.eltavo.app.R
import com.eltavo.app.account.Member
import com.eltavo.app.managers.DataManager
import com.eltavo.app.models.Account
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.transfer.PaymentActivityActivity
import com.eltavo.app.modules.transfer.P2PRecipientsActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.modules.transfer.TransferActivity
import com.eltavo.app.modules.transfer.TransferDetailActivity
import com.eltavo.app.modules.transfer.TransferFrequency
import com.eltavo.app.modules.transfer.TransferSubmitActivity
import com.eltavo.app.modules.transfer.TransferSuccessErrorActivity
import com.eltavo.app.utils.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")  // tall enough for whole forms and lists
class TransferJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = Member.server()
    }

    @After
    fun close() = Member.close()

    private fun account(id: String) = AccountUtils.getAccount(DataManager.instance.financialProfile.value, id)!!

    /** Fills the transfer form from a1 to a2 and submits it on the review screen; returns the result screen's intent. */
    private fun transfer(amount: String, tomorrow: Boolean = false) =
        submit(Intent().putExtra("kFromAccount", account("a1")).putExtra("kToAccount", account("a2")), amount, tomorrow)

    /** The form's spinner offering a choice that [item] matches, with that choice's position. */
    private fun spinner(form: Activity, item: (Any?) -> Boolean): Pair<Spinner, Int> {
        var found: Pair<Spinner, Int>? = null
        Member.waitFor("the choice") {
            found = Member.views(form.window.decorView).filterIsInstance<Spinner>().firstNotNullOfOrNull { s -> (0 until s.count).firstOrNull { item(s.getItemAtPosition(it)) }?.let { s to it } }
            found != null
        }
        return found!!
    }

    /** Picks the choice that [item] matches, as a finger on the spinner's list does. */
    private fun pick(form: Activity, item: (Any?) -> Boolean) = spinner(form, item).let { (s, i) -> s.setSelection(i) }

    /** Opens the transfer form as [intent] does, lets [fill] choose, enters [amount] and submits it on the review screen, which [reviewed] is given; returns the result screen's intent. */
    private fun submit(intent: Intent, amount: String?, tomorrow: Boolean = false, reviewed: (Activity) -> Unit = {}, fill: (Activity) -> Unit = {}): Intent {
        val form = Member.start(TransferActivity::class.java, intent)
        fill(form)
        if (amount != null) {
            Member.waitFor("the amount field") { form.findViewById<EditText>(R.id.editAmount) != null }
            form.findViewById<EditText>(R.id.editAmount).apply { setText(amount); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        }
        if (tomorrow) {
            form.findViewById<View>(R.id.editDate).performClick()
            val day = LocalDate.now().plusDays(1)
            Member.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<DatePicker>().first().updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        }
        Member.waitFor("Continue enabled") { form.findViewById<View>(R.id.buttonAction)?.isEnabled == true }
        form.findViewById<View>(R.id.buttonAction).performClick()
        val review = Member.next()
        assertTrue(review is TransferSubmitActivity)
        Member.tap(review, review.getString(if (intent.hasExtra("Payment")) R.string.update else R.string.submit))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var done: Intent? = null
        Member.waitFor("the result screen") { done = app.nextStartedActivity; done != null }
        assertEquals(TransferSuccessErrorActivity::class.java.name, done!!.component!!.className)
        reviewed(review)
        return done!!
    }

    /** Job 29: a transfer between two seeded accounts changes both balances. */
    @Test
    fun transferMovesMoneyBetweenAccounts() {
        Member.signIn()
        val from = account("a1").balance!!
        val to = account("a2").balance!!
        assertTrue(transfer("25.00").getBooleanExtra("kSuccess", false))
        Member.waitFor("the new balances") { Math.abs(account("a1").balance!! - (from - 25.0)) < 0.001 && Math.abs(account("a2").balance!! - (to + 25.0)) < 0.001 }
    }

    /** Job 29: a transfer the server refuses for want of money leaves its review screen as before the submit, not processing. */
    @Test
    fun refusedTransferLeavesReviewNotProcessing() {
        Member.signIn()
        var review: Activity? = null
        val done = submit(Intent().putExtra("kFromAccount", account("a1")).putExtra("kToAccount", account("a2")), "99999.00", reviewed = { review = it })
        assertFalse(done.getBooleanExtra("kSuccess", true))
        com.eltavo.app.modules.Member.waitUntil("no processing row") { !com.eltavo.app.modules.Member.shows(review!!, review!!.getString(R.string.processing)) }
    }

    /** Job 32: a transfer dated tomorrow is listed under scheduled payments. */
    @Test
    fun activityListsScheduledTransfer() {
        Member.signIn()
        transfer("12.34", tomorrow = true)
        val list = Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(RuntimeEnvironment.getApplication(), null))
        Member.waitFor("the scheduled transfer") { Member.views(list.window.decorView).any { it is TextView && it.isShown && it.text.contains("12.34") } }
    }

    /** Job 33: a scheduled transfer opened in detail is cancelled and leaves the list. */
    @Test
    fun scheduledTransferIsCancelled() {
        Member.signIn()
        transfer("7.50", tomorrow = true)
        val app = RuntimeEnvironment.getApplication()
        Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app, null))
        val scheduled = DataManager.instance.scheduledPayments.getPaymentsList()
        Member.waitFor("the scheduled transfer") { scheduled.value?.any { it.amount == 7.5 } == true }
        val payment = scheduled.value!!.first { it.amount == 7.5 }
        val detail = Member.start(TransferDetailActivity::class.java, TransferDetailActivity.intentWithBundle(app, null, payment, null, null))
        detail.findViewById<View>(R.id.button_cancel).performClick()
        Member.confirm()
        Member.waitFor("the screen to close") { detail.isFinishing }
        Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app, null))
        Member.waitFor("the list without it") { scheduled.value?.none { it.paymentId == payment.paymentId } == true }
    }

    /** Job 31: a recipient filled in on the form goes to the server, which asks for step-up verification (job 59). */
    @Test
    fun recipientIsAdded() {
        Member.signIn()
        val recipients = Member.start(P2PRecipientsActivity::class.java)
        recipients.didClickAddNonMember()
        for ((hint, value) in listOf(R.string.payee_first_name to "Jamie", R.string.payee_last_name to "Lee", R.string.payee_phone to "5035550199",
                R.string.payee_phone_confirm to "5035550199", R.string.payee_security_question to "Pet's name?", R.string.payee_security_answer to "Rex")) {
            Member.waitFor("the field $hint") { field(recipients, hint) != null }
            field(recipients, hint)!!.editText!!.setText(value)
        }
        Member.waitFor("Continue enabled") { recipients.findViewById<View>(R.id.buttonAction)?.isEnabled == true }
        recipients.findViewById<View>(R.id.buttonAction).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var mfa: Intent? = null
        Member.waitFor("the step-up screen") { mfa = app.nextStartedActivity; mfa != null }
        assertEquals(MFAActivity::class.java.name, mfa!!.component!!.className)
    }

    /** Job 31: an email typed for a recipient is not confirmed for the member when the delivery method is switched away and back. */
    @Test
    fun recipientEmailIsNotConfirmedBySwitching() {
        Member.signIn()
        val recipients = Member.start(P2PRecipientsActivity::class.java)
        recipients.didClickAddNonMember()
        val choose = { word: Int, shows: Int ->
            Member.waitFor("the delivery choices") { field(recipients, R.string.payee_first_name) != null }
            Member.views(recipients.window.decorView).first { it is Button && it.isShown && it.text == recipients.getString(word) }.performClick()
            Member.waitFor("the field $shows") { field(recipients, shows) != null }
        }
        choose(R.string.payee_option_email, R.string.payee_email)
        field(recipients, R.string.payee_email)!!.editText!!.setText("jamie.lee@example.com")
        choose(R.string.payee_option_text, R.string.payee_phone)
        choose(R.string.payee_option_email, R.string.payee_email_confirm)
        assertEquals("", field(recipients, R.string.payee_email_confirm)!!.editText!!.text.toString())
    }

    /** The phone's address book, holding one contact with a mobile number, for any query. */
    class Contacts : ContentProvider() {
        private val row = mapOf("_id" to 1L, "lookup" to "sam", "display_name" to "Sam Rivera", "data1" to "5035550177", "data2" to 2,
            "mimetype" to ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE, "sort_key" to "Sam Rivera")
        override fun onCreate() = true
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor =
            MatrixCursor(projection).apply { addRow(projection!!.map { row[it] }) }
        override fun getType(uri: Uri): String? = null
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
    }

    /** Job 31: the sheet of a picked contact's numbers, still shown when the screen turns, does not crash it. */
    @Test
    fun contactSheetOutlastsTurning() {
        Member.signIn()
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS)
        Robolectric.setupContentProvider(Contacts::class.java, ContactsContract.AUTHORITY)
        val screen = Robolectric.buildActivity(P2PRecipientsActivity::class.java).setup()
        screen.get().didClickAddNonMember()
        Member.tap(screen.get(), screen.get().getString(R.string.add_from_contacts))
        Member.tap(screen.get(), "Sam Rivera")
        Member.waitFor("the contact's numbers") { ShadowDialog.getShownDialogs().any { d -> d.isShowing && Member.views(d.window!!.decorView).any { it is TextView && it.text == "5035550177" } } }
        screen.recreate()
        screen.destroy()
    }

    /** Job 28: Bill Pay, a payments feature, shows in move money and opens. */
    @Test
    fun billPayShowsInMoveMoney() {
        val home = Member.start(HomeActivity::class.java, Member.signIn())
        Member.waitFor("navigation enabled") { home.findViewById<BottomNavigationView>(R.id.home_navigation).isEnabled }
        home.findViewById<BottomNavigationView>(R.id.home_navigation).selectedItemId = R.id.navigation_transfer
        Member.tap(home, "Bill Pay")
        val feature = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomFeatureActivity::class.java.name, feature.component!!.className)
        assertEquals("billpay", feature.getStringExtra("kFeatureId"))
    }

    /** Job 29: a loan, which offers its payoff, paid with its minimum payment, which the loan says. */
    @Test
    fun loanMinimumPaymentIsMade() {
        Member.signIn()
        val owed = account("a3").balance!!
        val done = submit(Intent().putExtra("kFromAccount", account("a1")).putExtra("kToAccount", account("a3")), null) { spinner(it) { o -> o == "Payoff amount" }; pick(it) { o -> o == "Minimum payment" } }
        assertTrue(done.getBooleanExtra("kSuccess", false))
        Member.waitFor("the loan's new balance") { Math.abs(account("a3").balance!! - (owed - 342.17)) < 0.001 }
    }

    /** Job 29: a recurring loan payment, chosen from the loan's Make a payment, opens with the defaults that switching to recurring gives, and is scheduled with the frequency and end its form shows. */
    @Test
    fun recurringLoanPaymentHasFrequencyShown() {
        Member.signIn()
        val app = RuntimeEnvironment.getApplication()
        val loan = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(app, "a3", DataManager.instance))
        com.eltavo.app.modules.Member.press(loan, app.getString(R.string.make_a_payment))
        com.eltavo.app.modules.Member.press(loan, app.getString(R.string.transactionRecurring))
        var shown = listOf<Any?>()
        submit(shadowOf(app).nextStartedActivity, "60.00") { form ->
            pick(form) { (it as? Account)?.accountId == "a1" }
            shown = listOf(R.string.weekly, R.string.until_i_cancel).map { label -> spinner(form) { it == app.getString(label) }.first.selectedItem }
        }
        Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app, null))
        val scheduled = DataManager.instance.scheduledPayments.getPaymentsList()
        Member.waitFor("the scheduled payment") { scheduled.value?.any { it.amount == 60.0 } == true }
        val payment = scheduled.value!!.first { it.amount == 60.0 }
        val end = if (payment.lastDate == null && payment.numberOfRunsLimit == null) app.getString(R.string.until_i_cancel) else "an end"
        assertEquals(listOf(app.getString(R.string.monthly), app.getString(R.string.until_i_cancel)), shown)
        assertEquals(shown, listOf(TransferFrequency.fromValue(payment.frequency), end))
    }

    /** Job 33: a scheduled transfer opened in detail is edited, still scheduled, and the server holds the new amount. */
    @Test
    fun scheduledTransferIsEdited() {
        Member.signIn()
        transfer("9.10", tomorrow = true)
        val app = RuntimeEnvironment.getApplication()
        Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app, null))
        val scheduled = DataManager.instance.scheduledPayments.getPaymentsList()
        Member.waitFor("the scheduled transfer") { scheduled.value?.any { it.amount == 9.1 } == true }
        val payment = scheduled.value!!.first { it.amount == 9.1 }
        val detail = Member.start(TransferDetailActivity::class.java, TransferDetailActivity.intentWithBundle(app, null, payment, null, null))
        Member.tap(detail, detail.getString(R.string.edit_transfer))
        val edit = shadowOf(app).nextStartedActivity
        says(submit(edit, "11.20"), "scheduled")
        Member.start(PaymentActivityActivity::class.java, PaymentActivityActivity.intentWithBundle(app, null))
        Member.waitFor("the new amount") { scheduled.value?.any { it.paymentId == payment.paymentId && it.amount == 11.2 } == true }
    }

    /** Job 30: a person who is not a member is paid from checking tomorrow, which the result screen says is scheduled. */
    @Test
    fun nonMemberIsPaidFromChecking() {
        Member.signIn()
        val recipients = Member.start(P2PRecipientsActivity::class.java)
        Member.tap(recipients, "Jordan Reyes")
        val form = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        says(submit(form, "20.00", tomorrow = true) { pick(it) { a -> (a as? Account)?.accountId == "a1" } }, "scheduled")
    }

    /** Opens the result screen [done] names and waits for it to say [word]. */
    private fun says(done: Intent, word: String) {
        val screen = Member.start(TransferSuccessErrorActivity::class.java, done)
        Member.waitFor("\"$word\"") { Member.views(screen.window.decorView).any { it is TextView && it.isShown && it.text.contains(word) } }
    }

    private fun field(a: Activity, hint: Int) = Member.views(a.window.decorView).filterIsInstance<TextInputLayout>()
        .firstOrNull { it.isShown && it.hint == a.getString(hint) }
}
