package com.eltavo.app.modules.notificationpreferences

import android.os.Looper
import android.view.MenuItem
import android.widget.ListView
import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.modules.Member
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

// Jobs 49-50: the member's notification preferences and her seeded low-balance alert.
@RunWith(RobolectricTestRunner::class)
class NotificationJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = StandInServer.start()
    }

    @Before
    fun signIn() = Member.signIn()

    @After
    fun close() = Member.close()

    // The screen's own view model, which it made when it started
    private fun viewModel(activity: NotificationAlertsActivity) =
        ViewModelProvider(activity, NotificationsViewModelFactory(activity.serviceCallManager, activity.analyticsManager))[NotificationsViewModel::class.java]

    /** Picks [title] from the popup menu on screen. */
    private fun popupItem(title: String) {
        // The popup comes from the application shadow's latest popup window, and the first
        // ListView in its content holds its MenuItem rows.
        val menu = Member.views(Member.waitFor("the menu") { shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow }.contentView).filterIsInstance<ListView>().first()
        // Polls until a row has exactly this title. The index is then used as both child position
        // and adapter position, so every row must be laid out as a child.
        val i = Member.waitFor("\"$title\"") { (0 until menu.count).firstOrNull { (menu.adapter.getItem(it) as MenuItem).title == title } }
        menu.performItemClick(menu.getChildAt(i), i, menu.adapter.getItemId(i))
        // Running the looper here lets whatever the click posted finish before the next step reads
        // the screen.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun job49_turnOnPushNotificationsAndAddAPrimaryNumber() {
        val activity = Member.start(NotificationAlertsActivity::class.java)
        Member.see(activity, "(555) 555-0142")
        Member.toggle(activity, "Push notifications")
        // Waits on the view model, not the switch, so the test goes on only once an option with id
        // push reads on.
        Member.waitUntil("push saved") { viewModel(activity).notificationOptions.value.orEmpty().any { it.id == "push" && it.on == true } }
        // A new number, typed into the field labelled Phone number, becomes the primary one
        Member.tap(activity, "(555) 555-0142")
        popupItem("Add phone number")
        Member.field(activity, "Phone number").setText("5035550177")
        Member.press(activity, "Add")
        // The new number goes through a step-up check, and it shows only after that check passes.
        // The typed 5035550177 appears in its formatted form.
        Member.passStepUp(activity)
        Member.see(activity, "(503) 555-0177")
        // The seeded number is chosen again, as the other jobs know it
        Member.tap(activity, "(503) 555-0177")
        popupItem("Select phone number")
        Member.tap(activity, "(555) 555-0142")
        // Both conditions are needed, so the test ends only when the seeded number shows and the
        // added one no longer does.
        Member.waitUntil("the seeded number primary") { !Member.shows(activity, "(503) 555-0177") && Member.shows(activity, "(555) 555-0142") }
    }

    @Test
    fun job50_deleteAnAlert() {
        val activity = Member.start(NotificationAlertsActivity::class.java)
        // value?.firstOrNull() gives null both before the list loads and while it is empty, so
        // waitFor keeps polling until there is a first alert.
        val alert = Member.waitFor("the alerts") { viewModel(activity).alerts.value?.firstOrNull() }
        // The alert is opened through the activity's handler directly, not by tapping its row.
        activity.onClickedAlert(alert)
        Member.tap(activity, "Delete alert")
        Member.confirm()
        // == true makes a list that is not loaded yet (null) count as not done, so the wait ends
        // only on a loaded list without this id.
        Member.waitUntil("the alert gone") { viewModel(activity).alerts.value?.none { it.alertId == alert.alertId } == true }
    }
}
