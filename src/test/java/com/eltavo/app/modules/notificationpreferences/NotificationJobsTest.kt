package com.eltavo.app.modules.notificationpreferences

import androidx.lifecycle.ViewModelProvider
import com.eltavo.app.modules.Member
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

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

    @Test
    fun job49_turnOnPushNotifications() {
        val activity = Member.start(NotificationAlertsActivity::class.java)
        Member.see(activity, "(555) 555-0142")
        Member.toggle(activity, "Push notifications")
        Member.waitUntil("push saved") { viewModel(activity).notificationOptions.value.orEmpty().any { it.id == "push" && it.on == true } }
    }

    @Test
    fun job50_deleteAnAlert() {
        val activity = Member.start(NotificationAlertsActivity::class.java)
        val alert = Member.waitFor("the alerts") { viewModel(activity).alerts.value?.firstOrNull() }
        activity.onClickedAlert(alert)
        Member.tap(activity, "Delete alert")
        Member.confirm()
        Member.waitUntil("the alert gone") { viewModel(activity).alerts.value?.none { it.alertId == alert.alertId } == true }
    }
}
