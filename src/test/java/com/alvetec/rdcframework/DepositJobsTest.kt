package com.alvetec.rdcframework

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.RectF
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.MenuProvider
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.AppExecutors
import com.alvetec.rdcframework.activities.CameraActivity
import com.alvetec.rdcframework.activities.DepositHistoryActivity
import com.alvetec.rdcframework.activities.DepositSubmitActivity
import com.alvetec.rdcframework.activities.RegistrationActivity
import com.alvetec.rdcframework.api.RDCDepositContinuation
import com.alvetec.rdcframework.api.RDCDepositContinuationMethod
import com.alvetec.rdcframework.api.RDCDepositSubmit
import com.alvetec.rdcframework.api.RDCDepositSubmitDelegate
import com.alvetec.rdcframework.api.RDCFramework
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import com.alvetec.rdcframework.network.NetworkQueue
import com.alvetec.rdcframework.viewmodel.DepositHistoryViewModel
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.NavigationManager
import com.eltavo.app.modules.Member
import com.eltavo.app.modules.general.HomeActivity
import com.eltavo.app.modules.transactions.TransactionDetailActivity
import com.eltavo.app.modules.transactions.TransactionsActivity
import com.eltavo.app.utils.AccountUtils
import com.eltavo.app.widget.WidgetProvider
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.ByteArrayOutputStream
import java.io.File
import java.net.URI

// Jobs 45-48 and 80 against the stand-in deposit server, whose one member they take from unregistered
// to a deposit in the history: the tests run in name order and build on one another.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DepositJobsTest {
    companion object {
        /** The check's front that job 47 uploaded. */
        var uploadedFront = ByteArray(0)
    }

    init {
        StandInServer.start()  // and its AndroidKeyStore, which the framework's key store needs
    }
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private lateinit var historyScreen: ActivityController<DepositHistoryActivity>

    @After
    fun release() {
        DepositModel.setApplicationContext(host)
        RDCFramework.releaseAll()
    }

    /** The check-deposit tab as the app shows it: the framework's fragment with the member's accounts, the first chosen. */
    private fun depositTab(): View {
        val fragment = RDCFramework.getRDCFragment(host, rdcParameters(standInDepositAccounts(), 0))
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        waitUntil("the registration query") { RDCFramework.getRegistrationStatus(host) != RDCRegistrationStatus.UNKNOWN }
        return fragment.requireView()
    }

    /** The view in the deposit list's row at [position], scrolled to as the member would. */
    private fun <T : View> View.row(position: Int, id: Int): T {
        findViewById<RecyclerView>(R.id.listDeposit).scrollToPosition(position)
        waitUntil("row $position") { findViewById<T>(id) != null }
        return findViewById(id)
    }

    /** A photo of a check lying in the camera's guide, with [lines] lines of writing on it. */
    private fun checkPhoto(size: Rect, guide: RectF, front: Boolean, lines: Int): ByteArray {
        val bitmap = Bitmap.createBitmap(size.width(), size.height(), Bitmap.Config.ARGB_8888)
        bitmap.eraseColor(Color.rgb(30, 30, 30))
        val check = Rect((guide.left * size.width()).toInt() + 8, (guide.top * size.height()).toInt() + 8,
            (guide.right * size.width()).toInt() - 8, (guide.bottom * size.height()).toInt() - 8)
        val canvas = Canvas(bitmap)
        canvas.drawRect(check, Paint().apply { color = Color.rgb(235, 235, 225) })
        val ink = Paint().apply { color = Color.rgb(40, 40, 60); strokeWidth = check.height() / 40f }
        for (line in 1..lines) canvas.drawLine(check.left + check.width() * 0.1f, check.top + check.height() * line / 5f, check.right - check.width() * 0.3f, check.top + check.height() * line / 5f, ink)
        // The front's MICR line: glyphs 0.117 in high on a 6 in check, in a band along the bottom
        if (front) for (glyph in 0 until 20) {
            val x = check.left + check.width() * (0.15f + glyph * 0.03f)
            canvas.drawRect(x, check.bottom - check.height() * 0.1f, x + check.width() * 0.02f, check.bottom - check.height() * 0.1f + check.width() * 0.117f / 6, ink)
        }
        return ByteArrayOutputStream().also { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
    }

    @Test
    fun job45_homeTabListsTheMembersDepositAccounts() {
        Member.signIn()
        // The deposit shortcut's deep link: Home opens on its check-deposit tab
        NavigationManager.instance.setDeepLink(URI("${WidgetProvider.deepLinkPrefix}/checkdeposit"))
        val home = Member.start(HomeActivity::class.java)
        // RDCWrapper's GET checkDeposit/accounts, handed to the framework's account picker
        val picker = Member.waitFor("the deposit accounts") { home.findViewById<Spinner>(R.id.pickerAccount)?.takeIf { it.adapter.count > 1 } }
        val titles = (1 until picker.adapter.count).map { picker.adapter.getView(it, null, picker).findViewById<TextView>(R.id.labelDepositAccount).text.toString() }
        assertEquals(standInDepositAccounts().map { it.accountTitle }, titles)
        Member.close()
    }

    @Test
    fun job46_registersByAcceptingTheAgreement() {
        val tab = depositTab()
        assertEquals(RDCRegistrationStatus.UNREGISTERED, RDCFramework.getRegistrationStatus(host))
        // The status shows its info icon, which a finger can reach
        val info = tab.findViewById<View>(R.id.iconRegistrationInfo)
        assertTrue(info.isShown && info.width > 0 && info.height > 0)
        tab.findViewById<View>(R.id.labelRegistrationStatus).performClick()
        val intent = generateSequence { shadowOf(host).nextStartedActivity }.last()
        val registration = Robolectric.buildActivity(RegistrationActivity::class.java, intent).setup().get()
        val page = shadowOf(registration.findViewById<WebView>(R.id.webView))
        waitUntil("the agreement") { page.lastLoadDataWithBaseURL?.data?.contains("Mobile Deposit Agreement") == true }

        Member.press(registration.window.decorView, "Accept")
        waitUntil("the acceptance") { registration.isFinishing }
        assertEquals(RDCRegistrationStatus.REGISTERED, RDCFramework.getRegistrationStatus(host))
    }

    /**
     * Captures a check with [lines] lines of writing, enters [amount] and submits it; the host's delegate answers [answer],
     * and where it asks for a confirmation, the member types [memo] into it; with [turn], she turns the phone while it processes.
     */
    private fun deposit(amount: String, lines: Int, answer: RDCDepositContinuation, memo: String = "", turn: Boolean = false): Pair<RDCDepositSubmit, DepositSubmitActivity> {
        shadowOf(host.application).grantPermissions(Manifest.permission.CAMERA)
        host.getSharedPreferences("RDCSettings", 0).edit()
            .putBoolean("settings.deposit.showFrontInstruction", false).putBoolean("settings.deposit.showBackInstruction", false).commit()
        val tab = depositTab()
        var submitted: RDCDepositSubmit? = null
        RDCFramework.setDepositSubmitDelegate(object : RDCDepositSubmitDelegate {
            override fun depositSubmit(activity: android.app.Activity, deposit: RDCDepositSubmit, completion: (RDCDepositContinuation) -> Unit) {
                submitted = deposit
                completion(answer)
            }
        })

        // Take Photos: the front, retaken once and accepted on its preview, then the back in the same camera screen
        waitUntil("the deposit") { tab.findViewById<View>(R.id.buttonTakePhotos)?.isEnabled == true }
        tab.findViewById<View>(R.id.buttonTakePhotos).performClick()
        val camera = Robolectric.buildActivity(CameraActivity::class.java, shadowOf(host).nextStartedActivityForResult.intent).setup().get()
        for ((front, accept) in listOf(true to false, true to true, false to true)) {
            waitUntil("the camera") { camera.mOverlay?.cameraMode == CameraActivity.VIP_CAMERA_MODE_MANUAL }
            Member.see(camera, camera.getString(R.string.manual))  // the mode switch says which mode it is in
            // The side's title, flash, mode switch, info and the brightness hint above and below the preview
            assertTrue(listOf(R.id.textLabel, R.id.buttonFlash, R.id.switchCameraMode, R.id.buttonInfo, R.id.textLabelInfo).all { Member.reachable(camera.findViewById(it)) })
            PhotoCamera.photo = checkPhoto(camera.photoSize, camera.rectViewportPhoto, front, lines)
            val overlay = camera.mOverlay!!
            overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, overlay.width / 2f, overlay.height / 2f, 0))
            if (front) {
                waitUntil("the preview") { camera.findViewById<ImageView>(R.id.imageZoom).let { it.drawable != null && Member.reachable(it) } }
                if (accept) Member.press(camera.window.decorView, "Accept")
                else Member.press(camera.window.decorView, "Retake")
            }
        }
        waitUntil("both sides") { camera.isFinishing }
        // The back image goes up from the framework's disk thread once the camera closes; the member looks at the check first
        val backSent = java.util.concurrent.FutureTask {}.also { AppExecutors.sharedInstance().diskIO().execute(it) }
        waitUntil("the back image sent") { backSent.isDone }
        waitUntil("the back image's upload") { NetworkQueue.sharedInstance().runningOperations == 0 }

        val amountField = tab.row<EditText>(3, R.id.editAmount)
        amountField.setText(amount)
        amountField.onEditorAction(EditorInfo.IME_ACTION_DONE)
        val submitButton = tab.row<View>(6, R.id.buttonSubmit)
        waitUntil("the uploads") { submitButton.isEnabled && NetworkQueue.sharedInstance().runningOperations == 0 }
        submitButton.performClick()
        if (answer.shouldConfirm) {
            val dialog = Member.waitFor("the confirmation") { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing } }.window!!.decorView
            Member.field(dialog, "Memo").setText(memo)
            Member.press(dialog, "Submit")
        }
        val screen = Robolectric.buildActivity(DepositSubmitActivity::class.java, Member.waitFor("the submit screen") { shadowOf(host).nextStartedActivityForResult }.intent).setup()
        if (turn) {
            waitUntil("the deposit sent") { screen.get().mDeposit != null }
            screen.recreate()
        }
        val submit = screen.get()
        waitUntil("the disposition") { submit.title == submit.getString(R.string.rdc_processed) }
        return submitted!! to submit
    }

    private fun disposition(submit: DepositSubmitActivity) =
        submit.findViewById<RecyclerView>(R.id.listDepositSubmit).getChildAt(0).findViewById<TextView>(R.id.textLabel).text.toString()

    @Test
    fun job47_capturesACheckAndSubmitsIt() {
        val (submitted, submit) = deposit("125.00", 3, RDCDepositContinuation(RDCDepositContinuationMethod.ACCEPT, memo = "Rent", shouldConfirm = false))
        assertEquals(125.0, submitted.amount, 0.001)
        uploadedFront = submitted.items[0].imageFrontBW!!
        assertEquals(submit.getString(R.string.rdc_disposition_accepted), disposition(submit))
    }

    /** The deposit history, opened from the deposit tab's menu. */
    private fun history(): DepositHistoryActivity {
        // The fragment's menu in a host toolbar: its history item
        val toolbar = Toolbar(host).apply { addMenuProvider(host.supportFragmentManager.fragments[0] as MenuProvider) }
        toolbar.menu.findItem(1101).actionView!!.performClick()
        historyScreen = Robolectric.buildActivity(DepositHistoryActivity::class.java, generateSequence { shadowOf(host).nextStartedActivity }.last()).setup()
        val history = historyScreen.get()
        waitUntil("the history") { history.findViewById<RecyclerView>(R.id.listDeposits).childCount > 1 }
        return history
    }

    /**
     * Job 80: the host holds a deposit the server would accept and asks the member to confirm it; the server
     * holds it with the host's note and the memo she typed.
     */
    @Test
    fun job80_hostHoldsTheDeposit() {
        val (_, submit) = deposit("60.00", 4, RDCDepositContinuation(RDCDepositContinuationMethod.HOLD, "review", "Held by the host for review", shouldConfirm = true), "Second check")
        assertEquals(submit.getString(R.string.rdc_disposition_held_for_review), disposition(submit))
        Member.see(submit, "Held by the host for review")
        assertEquals("Second check", ViewModelProvider(history())[DepositHistoryViewModel::class.java].depositHistory.value!![0].memo)
    }

    /** Job 47 with the phone turned while the deposit processes: the new screen shows the answer, and the account is credited once. */
    @Test
    fun job80b_turningThePhoneWhileProcessingDepositsOnce() {
        Member.signIn()
        fun credits() = Regex("Mobile Deposit").findAll(Member.server("transactions/a1")).count()
        val before = credits()
        val (_, submit) = deposit("40.00", 2, RDCDepositContinuation(RDCDepositContinuationMethod.ACCEPT, memo = "Gift", shouldConfirm = false), turn = true)
        assertEquals(submit.getString(R.string.rdc_disposition_accepted), disposition(submit))
        assertEquals(before + 1, credits())
        Member.close()
    }

    /** A deposit over the review amount is held too; the member deletes it, then the held one below it, each from its row's menu. */
    @Test
    fun job80c_deletesEachHeldDepositFromItsOwnRow() {
        deposit("1200.00", 1, RDCDepositContinuation(RDCDepositContinuationMethod.ACCEPT, shouldConfirm = false))
        val list = history().findViewById<RecyclerView>(R.id.listDeposits)
        fun amounts() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<TextView>(R.id.valueLabel)?.text?.toString() }
        for (amount in listOf("$1,200.00", "$60.00")) {
            (0 until list.childCount).map { list.getChildAt(it) }.first { it.findViewById<TextView>(R.id.valueLabel)?.text == amount }.performLongClick()
            val menu = Member.views(Member.waitFor("the row's menu") { shadowOf(host.application).latestPopupWindow?.takeIf { it.isShowing } }.contentView).filterIsInstance<android.widget.ListView>().first()
            val delete = Member.waitFor("its Delete") { (0 until menu.childCount).firstOrNull { (menu.adapter.getItem(it) as android.view.MenuItem).title == "Delete" } }
            menu.performItemClick(menu.getChildAt(delete), delete, menu.adapter.getItemId(delete))
            Member.waitUntil("$amount gone") { amount !in amounts() }
        }
        assertEquals(listOf("$40.00", "$125.00"), amounts())
    }

    @Test
    fun job48_historyListsTheDeposit() {
        depositTab()
        val history = history()
        val row = history.findViewById<RecyclerView>(R.id.listDeposits).getChildAt(0)
        assertTrue(row.findViewById<TextView>(R.id.textLabel).text.startsWith(history.getString(R.string.rdc_disposition_accepted) + " #"))
        assertEquals("$125.00", row.findViewById<TextView>(R.id.valueLabel).text.toString())
        // with the memo the submit delegate (job 80) gave
        assertEquals("Rent", ViewModelProvider(history)[DepositHistoryViewModel::class.java].depositHistory.value!![0].memo)
        // Its receipt, read through the framework's file provider as the PDF viewer does
        row.performClick()
        var viewer: Intent? = null
        waitUntil("the receipt") { shadowOf(history).nextStartedActivity?.also { viewer = it } != null }
        assertTrue(history.contentResolver.openInputStream(viewer!!.data!!)!!.use { String(it.readBytes(), Charsets.ISO_8859_1) }.contains("125.00"))
        // Leaving the history takes the downloaded receipt off the device
        historyScreen.pause().stop().destroy()
        val cleaned = java.util.concurrent.FutureTask {}.also { AppExecutors.sharedInstance().diskIO().execute(it) }
        waitUntil("the receipts cleaned up") { cleaned.isDone }
        assertEquals(emptyList<String>(), File(host.filesDir, "pdf").list()!!.toList())
        // and in the account's history, the deposit shows the check as photographed
        Member.signIn()
        val transactions = Member.start(TransactionsActivity::class.java, TransactionsActivity.intentWithBundle(host, AccountUtils.getAccount(DataManager.instance.financialProfile.value, "a1")!!, false))
        Member.tap(transactions, "Mobile Deposit")
        val detail = Member.start(TransactionDetailActivity::class.java, Member.next("the deposit's detail"))
        val front = Member.waitFor("the check's front") { (detail.findViewById<ImageView>(com.eltavo.app.R.id.frontImageView).drawable as? BitmapDrawable)?.bitmap }
        assertTrue(front.sameAs(BitmapFactory.decodeByteArray(uploadedFront, 0, uploadedFront.size)))
        Member.close()
    }
}
