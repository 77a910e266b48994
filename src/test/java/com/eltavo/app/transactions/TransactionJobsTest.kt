package com.eltavo.app.transactions

import android.view.View
import com.eltavo.app.R
import com.eltavo.app.account.Member
import com.eltavo.app.managers.DataManager
import com.eltavo.app.modules.transactions.TransactionDetailActivity
import com.eltavo.app.modules.transactions.TransactionsActivity
import com.eltavo.app.utils.AccountUtils
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import com.squareup.picasso.PicassoProvider
import org.robolectric.annotation.Config
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2000dp")  // tall enough for whole forms and lists
class TransactionJobsTest {
    companion object {
        @JvmStatic @BeforeClass
        fun server() = Member.server()
    }

    @After
    fun close() = Member.close()

    /** Job 26: an account's transactions page in; job 27: a check's detail loads its images. */
    @Test
    fun transactionsListAndCheckDetail() {
        Robolectric.setupContentProvider(PicassoProvider::class.java)  // the image loader's context, which this run's manifest doesn't supply
        Member.signIn()
        val account = AccountUtils.getAccount(DataManager.instance.financialProfile.value, "a1")!!
        val list = Member.start(TransactionsActivity::class.java, TransactionsActivity.intentWithBundle(RuntimeEnvironment.getApplication(), account, false))
        Member.tap(list, "Check 1042")
        val detail = Member.next()
        assertTrue(detail is TransactionDetailActivity)
        Member.waitFor("the back image") { detail.findViewById<View>(R.id.backImageContainer).visibility == View.VISIBLE }
    }
}
