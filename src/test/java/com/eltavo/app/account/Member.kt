package com.eltavo.app.account

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.MenuItem
import android.view.View
import android.widget.ListView
import android.view.ViewGroup
import android.widget.TextView
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.login.LoginActivity
import com.eltavo.standin.StandInServer
import com.eltavo.standin.Bank
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import androidx.appcompat.app.AlertDialog
import java.time.Duration

/** The seeded member signed in through the login screen, and the screens she then opens. */
object Member {
    /** Call from @BeforeClass: the application reads the server's addresses when created. */
    fun server() = StandInServer.start()

    /** Signs in on LoginActivity as a member does and waits for it to open Home with the profiles loaded. */
    fun signIn(): Intent {
        val data = DataManager.instance
        // an earlier test's profiles stay: wait for the ones this sign-in fetches
        val profiles = { listOf(data.financialProfile.value, data.userProfile.value) }
        val held = profiles()
        val login = start(LoginActivity::class.java)
        waitFor("the site profile") { DataManager.instance.siteProfile.value != null }
        login.findViewById<TextView>(R.id.login_username_editText).text = Bank.USERNAME
        login.findViewById<TextView>(R.id.login_password_editText).text = Bank.PASSWORD
        login.findViewById<View>(R.id.login_loginButton).performClick()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        var home: Intent? = null
        waitFor("the login to open Home") { home = app.nextStartedActivity; home != null }
        assertEquals(HomeActivity::class.java.name, home!!.component!!.className)
        close()  // Home clears the task
        waitFor("the profiles") { profiles().zip(held).all { (now, was) -> now != null && now !== was } }
        return home!!
    }

    private val open = mutableListOf<ActivityController<*>>()

    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent?.setClass(RuntimeEnvironment.getApplication(), cls)).also { open += it }.setup().get()

    /** Destroys the screens a test opened, as leaving them does, so their observers of the app's shared data go too. */
    fun close() {
        open.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        open.clear()
    }

    /** The next screen the app started, built and shown. */
    fun next(): Activity {
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity ?: error("no screen started")
        @Suppress("UNCHECKED_CAST")
        return start(Class.forName(intent.component!!.className) as Class<Activity>, intent)
    }

    fun views(v: View): Sequence<View> = sequenceOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { views(g.getChildAt(it)) } } ?: emptySequence())

    fun textView(a: Activity, text: String) = views(a.window.decorView).filterIsInstance<TextView>().firstOrNull { it.isShown && it.text.toString() == text }

    /** Waits for [text] on screen and taps the row or button that holds it, as a finger would. */
    fun tap(a: Activity, text: String) {
        waitFor("\"$text\"") { textView(a, text) != null }
        var v: View = textView(a, text)!!
        while (!v.hasOnClickListeners()) v = v.parent as View
        v.performClick()
    }

    /** Picks [title] from the popup menu on screen. */
    fun popupItem(title: String) {
        val list = views(shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView).filterIsInstance<ListView>().first()
        waitFor("the menu") { list.childCount > 0 }
        val i = (0 until list.count).first { (list.adapter.getItem(it) as MenuItem).title == title }
        list.performItemClick(list.getChildAt(i), i, list.adapter.getItemId(i))
    }

    /** Presses the positive button of the dialog on screen. */
    fun confirm() {
        val d = ShadowDialog.getLatestDialog()
        ((d as? AlertDialog)?.getButton(AlertDialog.BUTTON_POSITIVE) ?: (d as android.app.AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE)).performClick()
    }

    /** Runs the main looper in virtual time while the network threads answer in real time. */
    fun waitFor(what: String, timeoutMs: Long = 15000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!done()) {
            if (System.currentTimeMillis() > end) error("timed out waiting for $what")
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(10)
        }
    }
}
