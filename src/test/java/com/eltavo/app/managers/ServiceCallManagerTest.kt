/*
 * Signs in through ServiceCallManager, saves the tokens from the login answer, and then checks
 * that a server-time fetch succeeds. The await helper drives the Robolectric main looper until a
 * callback has stored its result, so each call's answer is read only after await returns. The
 * order matters: the fetch is made only after saveTokens.
 */
package com.eltavo.app.managers

import android.os.Looper
import com.eltavo.app.PFApplication
import com.eltavo.app.models.FetchServerTimeResponse
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.LoginUser
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.standin.StandInServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Response

@RunWith(RobolectricTestRunner::class)
@Config(application = PFApplication::class)
class ServiceCallManagerTest {

    // Retrofit answers on the main looper, which Robolectric runs only when asked.
    private fun <T> await(get: () -> T?): T {
        // await gives up after ten seconds; if the value is still null then, get()!! throws
        // instead of returning.
        val deadline = System.currentTimeMillis() + 10_000
        while (get() == null && System.currentTimeMillis() < deadline) {
            // idle runs the queued callbacks, and the short sleep gives the network thread time to
            // answer before the next check.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        return get()!!
    }

    @Test
    fun serverTimeComesBackThroughTheSystemApi() {
        StandInServer.start()
        val manager = ServiceCallManager.getInstance(DataManager.instance)

        // Signed in as the login screen does: the system calls go out with the session token.
        var login: Response<LoginDetailResponse>? = null
        manager.login(LoginUser("alex.morgan", "Spring2026!", "Android", "15", "2.18.0"), object : ServiceCallManager.LoginResponseCallback {
            override fun loginDetailsRetrieved(response: Response<LoginDetailResponse>?) { login = response }
        })
        // The login answer must carry a body with a loginDetail, or this line throws before any
        // assertion.
        val detail = await { login }.body()!!.loginDetail!!
        assertEquals("allow", detail.deviceStatus)
        // The fetch below is made only after these tokens are saved.
        manager.saveTokens(detail.token, detail.memberToken, detail.tokenTimeoutISO)

        var answer: FetchServerTimeResponse? = null
        manager.fetchServerTime(object : ServiceCallback<FetchServerTimeResponse> {
            override fun onResponse(call: Call<FetchServerTimeResponse>?, response: FetchServerTimeResponse) { answer = response }
            // A failure is turned into an AssertionError rather than leaving answer null.
            override fun onFailure(call: Call<FetchServerTimeResponse>?, t: Throwable) { throw AssertionError(t) }
        })
        assertTrue(await { answer }.operationStatus.isSuccessful)
    }
}
