/*
 * Drives the savings-goal screens under Robolectric against StandInServer as a signed-in member.
 * The chain works because goal() returns whichever goal on account a2 comes first in the goals
 * profile. The create test makes that goal, job37 adds a contribution to it, job38 deletes both,
 * and job39 makes a fresh one that goal() then finds. Name order is string order, so
 * job34_createGoal… runs before job34_secondGoal… ('c' before 's') and job38_back… runs before
 * job38_edit…, while the goal still exists. Each test starts screens through Member and reads the
 * intent each screen launches with Member.next, starting that intent itself to move on.
 */
package com.eltavo.app.modules.goals

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.inputmethod.EditorInfo
import android.widget.CompoundButton
import android.widget.DatePicker
import android.widget.ListView
import android.view.View
import com.eltavo.app.enums.AchievementType
import com.eltavo.app.utils.AccountUtils
import org.robolectric.RuntimeEnvironment
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.Member
import com.eltavo.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import com.eltavo.app.modules.transfer.TransferSubmitActivity
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate
import android.os.Looper
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// Jobs 34-39 on the member's savings account; they run in name order and build on the goal the first creates.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class GoalJobsTest {
    /**
     * BeforeClass needs a static method, so the server is started from the companion with
     * JvmStatic, once before any test in the class.
     */
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    /**
     * Retries until the goals profile holds a goal on a2 and returns the first; with two goals on
     * a2 this could return either, which is why the second goal made in job34 is deleted again.
     */
    private fun goal() = Member.waitFor("the goal") { DataManager.instance.goalsProfile.goals.value?.firstOrNull { it.parentAccountId == "a2" } }

    @Test
    fun job34_createGoalAndSeeItOnTheList() {
        // The goal is set up on account a2, the same account goal() searches.
        val setup = Member.start(GoalSetupActivity::class.java, GoalSetupActivity.intentWithBundle(app(), "a2"))
        Member.tap(setup, "Next")
        Member.tap(setup, "House")
        Member.tap(setup, "Set up goal")
        // $25,000 towards which the savings account's $8,120 falls short
        for (id in listOf(R.id.custom_view_number_pad_2, R.id.custom_view_number_pad_5, R.id.custom_view_number_pad_zero,
            R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_set_amount)) setup.findViewById<View>(id).performClick()
        // The keys pressed were 2, 5, 0, 0, 0, so the amount is 25000, checked below; after Set
        // amount the next started screen must be the goal dashboard.
        assertEquals(GoalDashboardActivity::class.java.name, Member.next("the goal dashboard").component?.className)
        assertEquals(25000.0, goal().goalAmount, 0.0)

        val list = Member.start(GoalsViewActivity::class.java)
        // The list fills in after the screen starts, so the check is retried until "House" shows.
        Member.waitUntil("the new goal on the list") { Member.shows(list, "House") }
    }

    @Test
    fun job34_secondGoalOnTheAccountOpensItsOwnDashboard() {
        // The first goal's id is read before a second goal exists on a2, while goal() can only
        // return that one.
        val first = goal().goalId
        val setup = Member.start(GoalSetupActivity::class.java, GoalSetupActivity.intentWithBundle(app(), "a2"))
        Member.tap(setup, "Car")
        Member.tap(setup, "Set up goal")
        // Keys 9 and 0 give a goal of 90.
        for (id in listOf(R.id.custom_view_number_pad_9, R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_set_amount)) setup.findViewById<View>(id).performClick()
        // The new goal's id comes from the dashboard intent's kGoalId extra; a missing extra fails
        // the test here.
        val second = Member.next("the goal dashboard").getStringExtra("kGoalId")!!
        assertNotEquals(first, second)
        // Deleted again: the jobs after build on the first goal alone
        Member.tap(Member.start(GoalSettingsActivity::class.java, GoalSettingsActivity.intentWithBundle(app(), second)), "Delete goal")
        Member.confirm()
        // A null goals list makes the check null, which is not true, so it counts as not gone yet.
        Member.waitUntil("the second goal gone") { DataManager.instance.goalsProfile.goals.value?.none { it.goalId == second } == true }
    }

    @Test
    fun job35_openAGoalFromTheList() {
        val list = Member.start(GoalsViewActivity::class.java)
        Member.tap(list, "House")
        // Tapping the "House" row must open the dashboard for exactly that goal's id.
        assertEquals(goal().goalId, Member.next("the goal dashboard").getStringExtra("kGoalId"))
    }

    @Test
    fun job36_goalDashboardShowsProgress() {
        val dashboard = Member.start(GoalDashboardActivity::class.java, GoalDashboardActivity.intentWithBundle(app(), goal().goalId))
        Member.see(dashboard, "Goal plan")
        // The amount entered in job34, 25000, shown as "$25,000.00".
        Member.see(dashboard, "$25,000.00")
    }

    @Test
    fun job37_recurringContributionAsksHowToSave() {
        // The goal and account a2 are passed as the kGoal and kToAccount extras the screen reads.
        val intent = Intent(app(), GoalRecurringTransferActivity::class.java).putExtra("kGoal", goal())
            .putExtra("kToAccount", DataManager.instance.financialProfile.value!!.let { AccountUtils.getAccount(it, "a2") })
        val recurring = Member.start(GoalRecurringTransferActivity::class.java, intent)
        Member.see(recurring, "How would you like to save $25,000.00?")
        Member.tap(recurring, "By amount")
        Member.see(recurring, "How much do you want to contribute?")
        // Sending IME_ACTION_DONE makes the screen act on the typed amount as when the keyboard's
        // done key is pressed.
        Member.field(recurring, "Amount").apply { setText("100.00"); onEditorAction(EditorInfo.IME_ACTION_DONE) }
        Member.tap(recurring, "Month")
        Member.tap(recurring, "Continue")
        // The from-account picker is on the page after Continue.
        pickFromAccount(recurring)
    }

    @Test
    fun job37_savingByTargetDateFromALaterStartShowsWhenTheGoalIsReached() {
        val intent = Intent(app(), GoalRecurringTransferActivity::class.java).putExtra("kGoal", goal())
            .putExtra("kToAccount", DataManager.instance.financialProfile.value!!.let { AccountUtils.getAccount(it, "a2") })
        val recurring = Member.start(GoalRecurringTransferActivity::class.java, intent)
        Member.tap(recurring, "By target date")
        // The target date is one year from today.
        pickDate(Member.field(recurring, "Target date"), LocalDate.now().plusMonths(12))
        Member.tap(recurring, " / Month")
        Member.tap(recurring, "Continue")
        pickFromAccount(recurring)
        // The start date is chosen after the from account, 15 days from today.
        pickDate(Member.field(recurring, "Start date"), LocalDate.now().plusDays(15))
        Member.press(recurring, "Navigate up")
        Member.see(recurring, "You will reach your goal by")
        // The contribution is made: job 38 deletes it with the goal
        Member.tap(recurring, "Continue")
        // The second Continue leads to the review intent, which is then started as
        // TransferSubmitActivity.
        Member.tap(recurring, "Continue")
        val review = Member.start(TransferSubmitActivity::class.java, Member.next("the review"))
        Member.tap(review, "Submit")
        // kSuccess defaults to false, so a result screen without the extra fails the test.
        assertTrue(Member.next("the result screen").getBooleanExtra("kSuccess", false))
    }

    /** Moves the date picker that a tap on [field] opens to [day]. */
    private fun pickDate(field: View, day: LocalDate) {
        // The click opens a dialog, and the first DatePicker in the latest dialog's view tree is
        // used.
        field.performClick()
        val picker = Member.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<DatePicker>().first()
        // DatePicker months run 0 to 11, so April (monthValue 4) is passed as 3.
        picker.updateDate(day.year, day.monthValue - 1, day.dayOfMonth)
        // Running the main looper lets the picker's posted callbacks fill the field before the
        // caller goes on.
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Page 2: the from-account field is a picker, whose list opens on a tap. */
    private fun pickFromAccount(recurring: GoalRecurringTransferActivity) {
        val from = Member.field(recurring, "From account")
        // Both events carry the same down time, so they form one tap, placed at the field's
        // centre.
        val down = SystemClock.uptimeMillis()
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP))
            from.dispatchTouchEvent(MotionEvent.obtain(down, down, action, from.width / 2f, from.height / 2f, 0))
        val list = Member.waitFor("the list of accounts") {
            // The list must be shown, laid out with a positive height and hold child rows before
            // its rows can be matched.
            shadowOf(app()).latestPopupWindow?.let { Member.views(it.contentView) }?.filterIsInstance<ListView>()?.firstOrNull { it.isShown && it.height > 0 && it.childCount > 0 }
        }
        // Account a1's name, number and description, the text the picked field must end up
        // holding; a missing a1 fails here.
        val checking = DataManager.instance.financialProfile.value!!.let { AccountUtils.getAccount(it, "a1") }!!.accountNameNumberDescription()
        // The row is used both as child index and as adapter position, which match while the list
        // shows from its first item; no matching row throws.
        val row = (0 until list.childCount).first { Member.texts(list.getChildAt(it)).contains(checking) }
        list.performItemClick(list.getChildAt(row), row, list.adapter.getItemId(row))
        Member.waitUntil("the account picked") { from.text.toString() == checking }
    }

    @Test
    fun job38_backFromChangeGoalAfterTheScreenTurns() {
        // setup() runs the screen to resumed, and recreate() rebuilds it as a configuration change
        // such as a turn of the screen does.
        val turned = Robolectric.buildActivity(GoalSettingsActivity::class.java, GoalSettingsActivity.intentWithBundle(app(), goal().goalId)).setup().recreate()
        try {
            val settings = turned.get()
            Member.tap(settings, "Change goal")
            // "Save changes" disappearing means the goal types page is showing.
            Member.waitUntil("the goal types") { !Member.shows(settings, "Save changes") }
            Member.press(settings, "Navigate up")
            Member.see(settings, "Save changes")
        } finally {
            // Runs even when a check fails, so the rebuilt screen is torn down before the next
            // test.
            turned.pause().stop().destroy()
        }
    }

    @Test
    fun job38_editThenDeleteTheGoal() {
        val id = goal().goalId
        val settings = Member.start(GoalSettingsActivity::class.java, GoalSettingsActivity.intentWithBundle(app(), id))
        // The amount is set on the screen directly instead of through its keys.
        settings.setAmount(3000.0)
        Member.tap(settings, "Save changes")
        // 3000.0 is exact in a double, so comparing with == is reliable.
        Member.waitUntil("the goal's new amount") { goal().goalAmount == 3000.0 }

        val again = Member.start(GoalSettingsActivity::class.java, GoalSettingsActivity.intentWithBundle(app(), id))
        Member.tap(again, "Delete goal")
        // The contribution set up in job 37 is offered for deletion too, its box following select all
        fun boxes() = Member.views(again.window.decorView).filterIsInstance<CompoundButton>().filter { it.isShown }.map { it.isChecked }
        // boxes() lists the checked state of each visible check box in view order; both start
        // checked.
        Member.waitUntil("the contribution offered") { boxes() == listOf(true, true) }
        Member.toggle(again, "Select all")
        Member.waitUntil("the contribution unchecked") { boxes() == listOf(false, false) }
        Member.toggle(again, "Select all")
        Member.waitUntil("the contribution checked") { boxes() == listOf(true, true) }
        Member.press(again, "Delete")
        Member.confirm()
        Member.waitUntil("the goal gone") { DataManager.instance.goalsProfile.goals.value?.none { it.goalId == id } == true }
        // Checks the server's raw payments answer until no payment to account a2 remains.
        Member.waitUntil("the contribution gone") { !Member.server("payments/user").contains("\"to_account_id\":\"a2\"") }
    }

    @Test
    fun job39_goalPastHalfShowsItsCelebrationOnce() {
        // $8,120 saved towards $16,000: past 50%
        val setup = Member.start(GoalSetupActivity::class.java, GoalSetupActivity.intentWithBundle(app(), "a2"))
        Member.tap(setup, "Car")
        Member.tap(setup, "Set up goal")
        for (id in listOf(R.id.custom_view_number_pad_1, R.id.custom_view_number_pad_6, R.id.custom_view_number_pad_zero,
            R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_zero, R.id.custom_view_number_pad_set_amount)) setup.findViewById<View>(id).performClick()
        // The dashboard intent is kept so the dashboard can be started twice.
        val dashboard = Member.next("the goal dashboard")
        // The dashboard is started only once the server reports an achievement for this goal.
        Member.waitUntil("the achievements") { DataManager.instance.achievements.value?.any { it.parentId == goal().goalId } == true }
        // Each call drains Robolectric's queue of started intents and keeps only the celebration
        // screens, so a later call sees only intents started after it.
        fun celebrations() = generateSequence { shadowOf(app()).nextStartedActivity }.filter { it.component?.className == AchievementActivity::class.java.name }.toList()
        Member.start(GoalDashboardActivity::class.java, dashboard)
        val celebration = Member.waitFor("the celebration") { celebrations().firstOrNull() }
        assertEquals(AchievementType.PERCENT_COMPLETE_50, celebration.getSerializableExtra("kAchievementId"))
        // The celebration screen is started as the app would before the dashboard opens again.
        Member.start(AchievementActivity::class.java, celebration)

        Member.start(GoalDashboardActivity::class.java, dashboard)
        // Twenty rounds of 50 ms looper time (one second in all), with 10 ms of real sleep each,
        // give a second celebration time to be started.
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
        // No further celebration was started.
        assertEquals(emptyList<Intent>(), celebrations())
    }

    private fun app() = RuntimeEnvironment.getApplication()
}
