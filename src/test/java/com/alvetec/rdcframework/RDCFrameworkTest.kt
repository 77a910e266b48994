/*
 * Drives the deposit framework's public calls under Robolectric against StandInServer.
 * standInDepositAccounts signs in over HTTP and turns the accounts reply into RDCDepositAccount
 * objects, and rdcParameters wraps them with the configured server URL and a selected index.
 * waitUntil pumps the main looper, because the framework's answers arrive as posts from other
 * threads, so every assertion on asynchronous state must come after such a wait. Each test builds
 * its own host activity, and release calls RDCFramework.releaseAll after each one.
 */
package com.alvetec.rdcframework

import android.os.Looper
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.alvetec.rdcframework.api.RDCDepositAccount
import com.alvetec.rdcframework.api.RDCFramework
import com.alvetec.rdcframework.api.RDCParameters
import com.alvetec.rdcframework.api.RDCSettings
import com.alvetec.rdcframework.model.DepositModel
import com.alvetec.rdcframework.model.DepositModel.RDCRegistrationStatus
import com.alvetec.rdcframework.network.NetworkQueue
import com.eltavo.app.settings.Config
import com.eltavo.standin.Bank
import com.eltavo.standin.StandInServer
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL

/** The member's deposit accounts as RDCWrapper makes them: signed in, then GET checkDeposit/accounts. */
fun standInDepositAccounts(): ArrayList<RDCDepositAccount> {
    StandInServer.start()
    // With a body the request is a POST, and without one it stays a GET, the HttpURLConnection
    // default; a token adds a "Token" Authorization header. Only the reply's "data" object is
    // returned, and a non-2xx reply makes inputStream throw, which fails the test.
    fun call(path: String, body: String?, token: String?): Map<*, *> {
        val conn = URL(System.getProperty("eltavo.endpoint") + path).openConnection() as HttpURLConnection
        conn.setRequestProperty("Content-Type", "application/json")
        token?.let { conn.setRequestProperty("Authorization", "Token $it") }
        // The method and doOutput are set before the output stream is opened, because the
        // connection is made at that point and can't change afterwards.
        body?.let { conn.requestMethod = "POST"; conn.doOutput = true; conn.outputStream.use { o -> o.write(it.toByteArray()) } }
        return StandInServer.parse(conn.inputStream.bufferedReader().readText())["data"] as Map<*, *>
    }
    // The login reply's data.token authorises the accounts request below.
    val token = call("user/login", """{"username":"${Bank.USERNAME}","password":"${Bank.PASSWORD}","os_type":"Android","os_version":"15","app_version":"2.18.0","site_id":"s"}""", null)["token"] as String
    // Each entry's server field names map onto RDCDepositAccount properties, for example mac_token
    // to MAC, account_name to accountTitle and member_name to userName.
    return (call("checkDeposit/accounts", null, token)["accounts"] as List<*>).mapTo(ArrayList()) {
        val a = it as Map<*, *>
        RDCDepositAccount().apply {
            requestor = a["requestor"] as String; session = a["session"] as String; MAC = a["mac_token"] as String
            // Parsed numbers arrive as Double here and are truncated to Long, so 1700000000.0
            // becomes 1700000000.
            timestamp = (a["timestamp"] as Double).toLong(); routing = a["routing"] as String; member = a["member"] as String
            account = a["account"] as String; accountTitle = a["account_name"] as String; userName = a["member_name"] as String
            // profile is the only field allowed to be missing or null; any other absent field
            // fails its cast.
            userEmail = a["email"] as String; profile = a["profile"] as String?
        }
    }
}

/** Runs the main looper until the condition holds: the framework works on its own threads and posts back. */
fun waitUntil(what: String, seconds: Int = 20, condition: () -> Boolean) {
    // The deadline counts in real time: the default 20 seconds is 20000 ms from now.
    val end = System.currentTimeMillis() + seconds * 1000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))  // animations and delays move on too
        // The condition is checked before the deadline, so a condition that holds on the last pass
        // still succeeds.
        if (condition()) return
        if (System.currentTimeMillis() > end) throw AssertionError("Timed out waiting for $what")
        // This real sleep gives the framework's own threads time to run, whereas idleFor only
        // moves the looper's clock.
        Thread.sleep(20)
    }
}

/**
 * A selected value of -1 passes no choice, and the framework then falls back to the last account
 * used.
 */
fun rdcParameters(accounts: ArrayList<RDCDepositAccount>, selected: Int) = RDCParameters().apply {
    rdcSettings.serverURL = Config.getInstance().rdcServerURL
    depositAccounts.addAll(accounts)
    selectedAccount = selected
}

// Jobs 76-83: the framework's public calls as the app's RDCWrapper makes them. Native graphics, the
// one sandbox configuration of every test that can reach the image library.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RDCFrameworkTest {
    /**
     * JUnit makes a new instance for every test, so the server is started before each host
     * activity is built.
     */
    init {
        StandInServer.start()  // and its AndroidKeyStore, which the framework's key store needs
    }
    /**
     * setup() takes the activity through create, start and resume, so fragments can be committed
     * to it at once.
     */
    private val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @After
    fun release() {
        DepositModel.setApplicationContext(host)  // a test may not have reached the framework
        // Because this is an @After method, it runs even when a test fails.
        RDCFramework.releaseAll()
    }

    /**
     * This throws if the spinner has no selected view.
     */
    private fun shown(picker: Spinner) = picker.selectedView.findViewById<TextView>(R.id.labelDepositAccount).text.toString()

    /**
     * commitNow attaches the fragment synchronously, and the wait then covers both the server's
     * answer and the inflated picker.
     */
    private fun showFragment(parms: RDCParameters): Spinner {
        val fragment = RDCFramework.getRDCFragment(host, parms)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // The server answers the registration query made for the selected account
        waitUntil("the registration query") { RDCFramework.getRegistrationStatus(host) != RDCRegistrationStatus.UNKNOWN && fragment.view?.findViewById<Spinner>(R.id.pickerAccount) != null }
        return fragment.requireView().findViewById(R.id.pickerAccount)
    }

    @Test
    fun fragmentShowsTheAccountsGivenAndRestoresTheLastOne() {
        val accounts = standInDepositAccounts()
        // At least two accounts are needed so that index 1 differs from the first account.
        assertTrue(accounts.size >= 2)
        var picker = showFragment(rdcParameters(accounts, 1))
        // For example, three accounts give four rows.
        assertEquals(accounts.size + 1, picker.adapter.count)  // a prompt row, then the accounts
        assertEquals(accounts[1].accountTitle, shown(picker))

        // Next time the app gives no choice: the last account used is selected again
        RDCFramework.releaseAll()
        picker = showFragment(rdcParameters(accounts, -1))
        assertEquals(accounts[1].accountTitle, shown(picker))

        RDCFramework.clearAccounts()
        assertTrue(DepositModel.sharedInstance().getDepositAccounts().value!!.isEmpty())
        assertNull(DepositModel.sharedInstance().getCurrentAccount().value)
    }

    @Test
    fun settingsGuardTheConnectionAndShapeTheScreen() {
        val parms = rdcParameters(standInDepositAccounts(), 0)
        // The settings are the same object held by parms, so the expiry set below also reaches
        // showFragment(parms).
        val settings = parms.rdcSettings.apply { certificatePins = arrayOf("unknown-pin"); singleItemMode = true }

        // A pin the server's certificate doesn't match stops the registration query
        RDCFramework.setRDCSettings(host, settings)
        RDCFramework.setAccounts(host, parms.depositAccounts, 0)
        // The status is expected to stay UNKNOWN, so the wait is for the network queue to drain
        // rather than for a status change.
        waitUntil("the registration query") { NetworkQueue.sharedInstance().runningOperations == 0 }
        assertEquals(RDCRegistrationStatus.UNKNOWN, RDCFramework.getRegistrationStatus(host))

        // An expired pin no longer applies
        settings.certificatePinExpiry = java.util.Date(System.currentTimeMillis() - 1000)
        showFragment(parms)
        // One check per deposit: no row of check thumbnails
        assertEquals(6, host.findViewById<RecyclerView>(R.id.listDeposit).adapter!!.itemCount)
    }

    @Test
    fun cleanupKeychainAndVersion() {
        assertEquals("10.2", RDCFramework.version)

        RDCFramework.setRDCSettings(host, RDCSettings())
        RDCFramework.setKeychain("host.token", "abc")
        RDCFramework.setKeychainData("host.blob", byteArrayOf(1, 2, 3))
        RDCFramework.releaseAll()  // the values outlive the framework's objects
        assertEquals("abc", RDCFramework.getKeychain("host.token"))
        assertArrayEquals(byteArrayOf(1, 2, 3), RDCFramework.getKeychainData("host.blob"))
        // An unknown key gives null, not an empty array.
        assertNull(RDCFramework.getKeychainData("host.unknown"))
        RDCFramework.deleteKeychain("host.token")
        assertNull(RDCFramework.getKeychain("host.token"))

        // Mode 0 is MODE_PRIVATE; commit() writes synchronously, so the values are stored before
        // reset runs.
        val prefs = host.getSharedPreferences("RDCSettings", 0)
        prefs.edit().putBoolean("settings.deposit.showFrontInstruction", false).putInt("settings.deposit.cameraMode", 1).commit()
        RDCFramework.reset(host)
        // The OR makes the assertion fail if either key is still present.
        assertFalse(prefs.contains("settings.deposit.showFrontInstruction") || prefs.contains("settings.deposit.cameraMode"))

        // deleteAll wipes the deposit in progress
        RDCFramework.setAccounts(host, standInDepositAccounts(), 0)
        val model = DepositModel.sharedInstance()
        // observeForever keeps the LiveData active without a lifecycle owner, so its value keeps
        // updating while the test reads it.
        val deposit = model.getDepositByMember(model.getCurrentAccount().value!!).apply { observeForever {} }
        model.insertDeposit()
        waitUntil("the deposit") { deposit.value != null }
        var done = false
        RDCFramework.deleteAll(host) { done = true }
        // Both conditions are needed: the completion callback and the deposit cleared from the
        // model.
        waitUntil("deleteAll") { done && deposit.value == null }
    }
}
