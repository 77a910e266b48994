package com.eltavo.app.modules

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.textfield.TextInputLayout
import com.eltavo.app.R
import com.eltavo.app.managers.CredentialsManager
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.login.LoginActivity
import com.eltavo.app.modules.mfa.MFAActivity
import com.eltavo.standin.Bank
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/** The seeded member signed in through the login screen, and the waits her screens need. */
object Member {
    /** Signs in as a person does and waits for the profiles that the home screen fetches (anew: an earlier test's stay). */
    fun signIn() {
        val data = DataManager.instance
        val profiles = { listOf(data.userProfile.value, data.financialProfile.value, data.features.value) }
        val held = profiles()
        val login = start(LoginActivity::class.java)
        waitUntil("the site profile") { DataManager.instance.siteProfile.value != null }
        login.findViewById<TextView>(R.id.login_username_editText).text = Bank.USERNAME
        login.findViewById<TextView>(R.id.login_password_editText).text = Bank.PASSWORD
        login.findViewById<View>(R.id.login_loginButton).performClick()
        val home = waitFor("the home screen") { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }
        assertEquals(HomeActivity::class.java.name, home.component?.className)
        waitUntil("the profiles") { profiles().zip(held).all { (now, was) -> now != null && now !== was } }
    }

    /** Starts [cls] (resumed) with [intent], as the screen that navigates to it does. */
    fun <T : Activity> start(cls: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(cls, intent ?: Intent(RuntimeEnvironment.getApplication(), cls)).also { started += it }.setup().get()

    private val started = mutableListOf<ActivityController<*>>()

    /** Closes the screens a test started: the app's managers outlive a test and would still call them. */
    fun close() {
        started.reversed().forEach { runCatching { it.pause().stop().destroy() } }
        started.clear()
        // Answers still on their way are delivered now: LiveData drops later posts while one is pending
        // in a main looper that the next test clears
        repeat(20) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(10) }
    }

    /**
     * Proves the member's identity on the step-up screen [original] opened: the code sent to her phone
     * is entered, and the screen's answer goes back to [original].
     */
    fun passStepUp(original: Activity) {
        val intent = next("the step-up screen")
        assertEquals(MFAActivity::class.java.name, intent.component?.className)
        val mfa = start(MFAActivity::class.java, intent)
        waitFor("the send button") { mfa.findViewById<View>(R.id.continue_button)?.takeIf { it.isEnabled } }.performClick()
        val code = waitFor("the one-time code") { System.getProperty("eltavo.standin.lastCode") }
        System.clearProperty("eltavo.standin.lastCode")
        try { waitFor("the code field") { mfa.findViewById<TextView>(R.id.labelMFACode) }.text = code }
        catch (e: AssertionError) { throw AssertionError("no code field on the step-up screen, which shows ${texts(mfa.window.decorView)}") }
        waitUntil("the step-up result") { mfa.isFinishing }
        val result = shadowOf(mfa)
        shadowOf(original).receiveResult(intent, result.resultCode, result.resultIntent)
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The next screen the app started, or fails. */
    fun next(what: String): Intent = waitFor(what) { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }

    fun waitUntil(what: String, condition: () -> Boolean) = waitFor(what) { condition().takeIf { it } }

    /** Main-looper time passes while the network threads answer; fails after ten seconds. */
    fun <T> waitFor(what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            value()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** Every text shown under [root], for checks on what a screen says. */
    fun texts(root: View): List<String> = when {
        root.visibility != View.VISIBLE -> emptyList()
        root is TextView -> listOf(root.text.toString())
        root is ViewGroup -> (0 until root.childCount).flatMap { texts(root.getChildAt(it)) }
        else -> emptyList()
    }

    fun views(root: View): List<View> = listOf(root) + ((root as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    fun shows(activity: Activity, text: String) = texts(activity.window.decorView).any { it.contains(text) }

    /** Waits until [activity] shows [text]; the failure lists what it shows instead. */
    fun see(activity: Activity, text: String) {
        try { waitUntil("\"$text\"") { shows(activity, text) } }
        catch (e: AssertionError) { throw AssertionError("${activity.javaClass.simpleName} does not show \"$text\" but ${texts(activity.window.decorView)}") }
    }

    /** Presses the positive button of the dialog on screen. */
    fun confirm() {
        val dialog = waitFor("a dialog") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }
        (dialog as? androidx.appcompat.app.AlertDialog)?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
            ?: (dialog as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Taps what shows [text] (its nearest clickable ancestor), once the screen shows it. */
    fun tap(activity: Activity, text: String) {
        var view: View = waitFor("\"$text\"") { find(activity.window.decorView, text) ?: null.also { scrollOn(activity.window.decorView) } }
        while (!view.hasOnClickListeners()) view = view.parent as? View ?: throw AssertionError("nothing clickable shows \"$text\"")
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Taps the control [id] under [root] once it is laid out on screen with a size, as a finger needs,
     * and shows its image: an empty 24 dp box or grey button is there but nothing a member would find.
     */
    fun touch(what: String, root: View, id: Int) {
        waitFor("$what shown with a size and its image") {
            views(root).firstOrNull { it.id == id && it.isShown && it.width > 0 && it.height > 0 && (it as? ImageView)?.drawable != null }
        }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** Whether a finger reaches [view]: shown, faded in, with a size, inside its parent. */
    fun reachable(view: View) = (view.parent as View).let { p ->
        view.isShown && view.alpha == 1f && view.width > 0 && view.height > 0 && view.left + view.translationX >= 0 && view.top + view.translationY >= 0 &&
            view.right + view.translationX <= p.width && view.bottom + view.translationY <= p.height
    }

    /** Taps the enabled control under [root] that reads [words] (or its nearest clickable ancestor), once a finger reaches it. */
    fun press(root: View, words: String) {
        var view: View = waitFor("\"$words\" shown with a size inside its parent") {
            views(root).firstOrNull {
                // An image button's word is its description, as a screen reader reads it
                (it is TextView && it.text.toString() == words || it is ImageView && it.drawable != null && it.contentDescription == words) &&
                    it.isEnabled && reachable(it)
            }
        }
        while (!view.hasOnClickListeners()) view = view.parent as View
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun press(activity: Activity, words: String) = press(activity.window.decorView, words)

    /** The text field under [root] shown with a size whose hint, or its input layout's label, reads [hint]. */
    fun field(root: View, hint: String): EditText = waitFor("the field \"$hint\"") {
        views(root).filterIsInstance<EditText>().firstOrNull {
            it.isShown && it.height > 0 && (it.hint ?: generateSequence(it.parent) { p -> p.parent }.filterIsInstance<TextInputLayout>().firstOrNull()?.hint)?.toString() == hint
        }
    }

    fun field(activity: Activity, hint: String) = field(activity.window.decorView, hint)

    /** What the stand-in server answers the signed-in member for [path]. */
    fun server(path: String) = (URL(System.getProperty("eltavo.endpoint") + path).openConnection() as HttpURLConnection)
        .apply { setRequestProperty("Authorization", "Token " + CredentialsManager.getInstance().loginToken) }.inputStream.reader().readText()

    /** Pulls [list] down from its top as a finger does, far enough to ask for a refresh. */
    fun pull(list: View) {
        val down = SystemClock.uptimeMillis()
        val far = 400 * list.resources.displayMetrics.density
        for ((action, y) in listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to far / 4, MotionEvent.ACTION_MOVE to far, MotionEvent.ACTION_UP to far))
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, list.width / 2f, y, 0))
    }

    /** Flips the switch on the row that shows [text]. */
    fun toggle(activity: Activity, text: String) {
        switchBy(activity, text).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The switch on the row that shows [text]. */
    fun switchBy(activity: Activity, text: String): CompoundButton = waitFor("a switch by \"$text\"") {
        // The row's own text, not a toolbar title that repeats it
        views(activity.window.decorView).filter { it is TextView && it.isShown && it.text.contains(text) && generateSequence(it.parent) { p -> p.parent }.none { p -> p is androidx.appcompat.widget.Toolbar } }
            .firstNotNullOfOrNull { generateSequence(it) { v -> v.parent as? View }.firstNotNullOfOrNull { v -> switchIn(v) } }
    }

    private fun switchIn(root: View): CompoundButton? = root as? CompoundButton
        ?: (root as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { switchIn(g.getChildAt(it)) } }

    /** Lists show only the rows that fit: each is scrolled to its end, as a person would. */
    private fun scrollOn(root: View) {
        if (root is RecyclerView) root.adapter?.let { if (it.itemCount > 0) root.scrollToPosition(it.itemCount - 1) }
        else if (root is ViewGroup) (0 until root.childCount).forEach { scrollOn(root.getChildAt(it)) }
    }

    private fun find(root: View, text: String): View? = when {
        root.visibility != View.VISIBLE -> null
        root is TextView && root.text.contains(text) -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { find(root.getChildAt(it), text) }
        else -> null
    }
}
