package com.eltavo.app.modules.futurelook

import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.FutureLookDataManager
import com.eltavo.app.managers.FutureLookState
import com.eltavo.app.modules.Member
import com.eltavo.app.utils.AccountUtils
import com.eltavo.standin.StandInServer
import com.github.mikephil.charting.charts.LineChart
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.RobolectricTestRunner
import java.util.Date

// Jobs 40-42 on the member's primary checking account; the reset runs last and sets Future Look up again.
@RunWith(RobolectricTestRunner::class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class FutureLookJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    /**
     * The manager is fetched for DataManager.instance on each call, so tests read the same
     * instance the activity fills.
     */
    private fun futureLook() = FutureLookDataManager.getInstance(DataManager.instance)

    @Test
    fun job40_chartShowsTheProjectionsPoints() {
        val activity = Member.start(FutureLookActivity::class.java)
        val chart = activity.findViewById<LineChart>(R.id.future_look_value_chart)
        val data = Member.waitFor("the chart's data") { chart.data }
        val projections = futureLook().futureLook.value!!.projections!!
        // Entries of every data set are gathered into one list, so a day matches whichever set
        // plots it.
        val points = data.dataSets.flatMap { set -> (0 until set.entryCount).map { set.getEntryForIndex(it) } }
        // A day passes only if some point has x equal to its index and y exactly its projected
        // value, so days 0 to 29 must all be plotted unrounded.
        for (day in 0 until 30) assertTrue("day $day of the projection is on the chart",
            points.any { it.x == day.toFloat() && it.y == projections[day] })
        val checking = AccountUtils.getAccount(DataManager.instance.financialProfile.value, "a1")!!
        // Day 0 of the projection is the balance of the checking account "a1", to within a cent.
        assertEquals(checking.balance!!, projections[0].toDouble(), 0.01)
        // A non-zero width and height show the chart was laid out, not only made visible.
        assertTrue("the chart is shown", chart.isShown && chart.width > 0 && chart.height > 0)
        // A daily spending of $25 comes off each of the 60 days after today
        val spending = DataManager.instance.userProfile.value!!.expectedSpendingAmount!!
        Member.press(activity, "Daily spending")
        // The keys 2 and 5 enter 25 before Set amount applies it.
        for (key in listOf("2", "5", "Set amount")) Member.press(activity, key)
        // Waiting for day 60 to differ from its old value skips the stale projection that stays
        // until the new one comes back.
        val day60 = Member.waitFor("the new projection") { futureLook().futureLook.value?.projections?.get(60)?.takeIf { it != projections[60] } }
        // Each of the 60 days loses 25 instead of the old daily spending, so day 60 drops by 60
        // times the difference: with an old spending of 20, it ends 300 lower, within half a
        // dollar.
        assertEquals(projections[60] - 60 * (25 - spending), day60.toDouble(), 0.5)
    }

    @Test
    fun job41_addAnExpense() {
        val activity = Member.start(FutureLookActivity::class.java)
        // The tabs are pressed only once the projection has loaded.
        Member.waitUntil("the projection") { futureLook().futureLookState.value == FutureLookState.Loaded }
        Member.press(activity, "Income and expenses")
        Member.see(activity, "Payroll")
        activity.didClickAddExpense()
        Member.tap(activity, "Set description")
        Member.field(activity, "Description").setText("rent")
        Member.press(activity, "Set description")
        activity.didPressAmount()
        activity.amountEntered(900.0)
        Member.tap(activity, "Set frequency")
        Member.tap(activity, "Monthly")
        activity.didPressDate()
        // The due date is five days from now, since 86,400,000 ms is one day.
        activity.setDate(Date(System.currentTimeMillis() + 5 * 86_400_000L))
        Member.see(activity, "New Expense")
        // A new item offers only Add Expense.
        assertEquals(listOf("Add Expense"), buttons(activity))
        Member.press(activity, "Add Expense")
        // The description typed as "rent" is expected back as "Rent", and the list must hold just
        // this one expense.
        Member.waitUntil("Rent 900 on the server") { expenses() == listOf("Rent" to 900.0) }
        // An existing item is edited: only Delete and Update show, and Update changes it on the server
        Member.tap(activity, "Rent")
        Member.see(activity, "Edit Expense")
        assertEquals(listOf("Delete Expense", "Update Expense"), buttons(activity))
        // Tapping the shown amount opens the keypad; 9, 5, 0 and then Set amount make 950.
        Member.tap(activity, "$900.00")
        for (key in listOf("9", "5", "0", "Set amount")) Member.press(activity, key)
        Member.press(activity, "Update Expense")
        Member.waitUntil("Rent 950 on the server") { expenses() == listOf("Rent" to 950.0) }
    }

    /** The buttons the edit screen shows a member: on screen with a size, inside their parent. */
    private fun buttons(activity: FutureLookActivity) = Member.views(activity.window.decorView)
        .filter { it is MaterialButton && Member.reachable(it) }.map { (it as MaterialButton).text.toString() }

    /** The member's expenses as the server holds them: description and amount. */
    private fun expenses() = Member.server("expense/all").let { ((StandInServer.parse(it)["data"] as Map<*, *>)["expenses"] as List<*>).map { e -> (e as Map<*, *>)["description"] to e["amount"] } }

    @Test
    fun job42_resetThenSetUpAgain() {
        val activity = Member.start(FutureLookActivity::class.java)
        Member.waitUntil("the projection") { futureLook().futureLookState.value == FutureLookState.Loaded }
        activity.didClickResetAccount()
        // Resetting clears the configuration, so the state falls to NotConfigured and the set-up
        // prompt shows.
        Member.waitUntil("Future Look not configured") { futureLook().futureLookState.value == FutureLookState.NotConfigured }
        Member.see(activity, "Add your income and expenses")
        Member.press(activity, "Choose account")
        // Choosing the account configures Future Look again, and the state returns to Loaded.
        Member.tap(activity, "Everyday Checking")
        Member.waitUntil("the projection again") { futureLook().futureLookState.value == FutureLookState.Loaded }
        // The set-up screen lists the payroll suggested from the account's history
        Member.see(activity, "Payroll")
    }
}
