package com.eltavo.app.transactions

import android.app.SearchManager
import android.content.Intent
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.ListView
import com.eltavo.app.R
import com.eltavo.app.account.Member
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.account.AccountViewActivity
import com.eltavo.app.modules.general.CustomFeatureActivity
import com.eltavo.app.modules.transactions.TransactionDetailActivity
import com.eltavo.app.modules.transactions.TransactionsActivity
import com.eltavo.app.utils.AccountUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")  // tall enough for whole forms and lists
class TransactionJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = Member.server()
    }

    @After
    fun close() = Member.close()

    private fun transactions() = Member.start(TransactionsActivity::class.java, TransactionsActivity.intentWithBundle(RuntimeEnvironment.getApplication(),
        AccountUtils.getAccount(DataManager.instance.financialProfile.value, "a1")!!, false))

    /**
     * Job 26: an account's transactions page in; job 27: a check's detail loads its images, and Dispute opens its
     * feature; a purchase's "What's this?" searches the web for it. On a small phone the check is scrolled to.
     */
    @Test
    fun transactionsListAndCheckDetail() {
        Member.signIn()
        val list = transactions()
        Member.tap(list, "Check 1042")
        RuntimeEnvironment.setQualifiers("w320dp-h470dp")  // the detail on a small phone
        val detail = Member.next()
        assertTrue(detail is TransactionDetailActivity)
        Member.waitFor("both images") { listOf(R.id.frontImageView, R.id.backImageView).all { detail.findViewById<ImageView>(it).drawable != null } }
        scrollTo(detail.findViewById(R.id.frontImageView))
        Member.tap(detail, detail.getString(R.string.dispute_transaction))
        val feature = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(CustomFeatureActivity::class.java.name, feature.component!!.className)
        assertEquals("dispute", feature.getStringExtra("kFeatureId"))
        Member.tap(list, "Electric Utility")
        Member.tap(Member.next(), "What's this?")
        Member.confirm()
        shadowOf(Looper.getMainLooper()).idle()
        val search = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH to "Electric Utility", search.action to search.getStringExtra(SearchManager.QUERY))
    }

    /** Scrolls the screen down, as a finger does, until [view] lies on it with a size. */
    private fun scrollTo(view: View) = Member.waitFor("the view on screen with a size") {
        (view.isShown && view.height > 0 && view.getGlobalVisibleRect(Rect())).also { shown ->
            if (!shown) Member.views(view.rootView).filter { it.canScrollVertically(1) }.forEach { it.scrollBy(0, 100) }
        }
    }

    /** Job 26: the list keeps to a span chosen from its date-range caption; opened again from the account, it shows all. */
    @Test
    fun transactionsFilterByDateRange() {
        Member.signIn()
        val account = Member.start(AccountViewActivity::class.java, AccountViewActivity.intentWithBundle(RuntimeEnvironment.getApplication(), "a1", DataManager.instance))
        Member.tap(account, "See more activity")
        val list = Member.next()
        Member.waitFor("the list") { Member.textView(list, "Check 1042") != null }
        Member.tap(list, list.getString(R.string.transactions_choose_date_range))
        val spans = Member.views(ShadowDialog.getLatestDialog().window!!.decorView).filterIsInstance<ListView>().first()
        Member.waitFor("the spans") { spans.childCount > 0 }
        spans.performItemClick(spans.getChildAt(0), 0, 0)  // Previous Week: the check was written nine days ago
        Member.waitFor("the week's transactions") { Member.textView(list, "Check 1042") == null && Member.textView(list, "Electric Utility") != null }
        assertNotNull(Member.textView(list, "Transactions for the last week"))
        list.onBackPressed()
        Member.tap(account, "See more activity")
        val again = Member.next()
        Member.waitFor("the whole list") { Member.textView(again, "Check 1042") != null }
        assertNotNull(Member.textView(again, again.getString(R.string.transactions_choose_date_range)))
    }
}
