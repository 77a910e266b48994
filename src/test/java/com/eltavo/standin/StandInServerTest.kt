package com.eltavo.standin

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.net.HttpURLConnection
import java.net.URL
import java.security.Security
import javax.net.ssl.HttpsURLConnection
import javax.xml.parsers.SAXParserFactory
import org.xml.sax.Attributes
import org.xml.sax.helpers.DefaultHandler

class StandInServerTest {
    /**
     * Returns the status code paired with the reply body parsed by StandInServer.parse; a null
     * body writes no output, and a null token sends no Authorization header.
     */
    private fun call(method: String, url: String, body: String? = null, token: String? = null): Pair<Int, Map<String, Any?>> {
        val conn = URL(url).openConnection() as HttpURLConnection
        conn.requestMethod = method
        conn.setRequestProperty("Content-Type", "application/json")
        token?.let { conn.setRequestProperty("Authorization", "Token $it") }
        body?.let { conn.doOutput = true; conn.outputStream.use { o -> o.write(it.toByteArray()) } }
        val text = (if (conn.responseCode < 400) conn.inputStream else conn.errorStream).bufferedReader().readText()
        return conn.responseCode to StandInServer.parse(text)
    }

    private fun login(password: String) = call("POST", System.getProperty("eltavo.endpoint") + "user/login",
        """{"username":"${Bank.USERNAME}","password":"$password","os_type":"Android","os_version":"15","app_version":"2.18.0","site_id":"s"}""")

    @Test
    fun signsInAndReadsAnAccount() {
        // Robolectric tests earlier in this JVM can leave Conscrypt first among the JVM-wide providers; the JDK's own TLS can't use its EC keys
        Security.removeProvider("Conscrypt")
        StandInServer.start()
        StandInServer.start()  // a second start reuses the running server
        val api = System.getProperty("eltavo.endpoint")

        val (badCode, bad) = login("wrong-password")
        assertEquals(401, badCode)
        assertEquals(false, (bad["operation_status"] as Map<*, *>)["is_success"])

        val (code, good) = login(Bank.PASSWORD)
        assertEquals(200, code)
        val detail = good["data"] as Map<*, *>
        assertEquals("allow", detail["device_status"])
        val token = detail["token"] as String

        // The account read is refused with 401 both without a header and with a token the server
        // never issued.
        assertEquals(401, call("GET", api + "account/a1").first)
        assertEquals(401, call("GET", api + "account/a1", token = "stale").first)
        val account = (call("GET", api + "account/a1", token = token).second["data"] as Map<*, *>)["account"] as Map<*, *>
        assertEquals("Everyday Checking", account["name"])

        // A transfer moves money between the two accounts
        val before = account["balance"] as Double
        // The transfer's own reply is not checked; only the balance read afterwards shows it, so
        // 100.0 before must give 74.5 after.
        call("POST", api + "payments/a2a", """{"payment":{"is_today":true,"from_account_id":"a1","to_account_id":"a2","amount":25.5,"frequency":0}}""", token)
        val after = ((call("GET", api + "account/a1", token = token).second["data"] as Map<*, *>)["account"] as Map<*, *>)["balance"] as Double
        assertEquals(before - 25.5, after, 0.001)

        // The deposit server answers over HTTPS with a certificate this JVM trusts
        val rdc = URL(System.getProperty("eltavo.rdcServerURL") + "/rdc/api/v2/dep_regquery.ashx").openConnection() as HttpsURLConnection
        // No body is written; the request goes out when inputStream is first read.
        rdc.requestMethod = "POST"
        // …and its XML reaches SAX handlers with local names, as on Android
        val names = mutableListOf<String>()
        SAXParserFactory.newInstance().newSAXParser().parse(rdc.inputStream, object : DefaultHandler() {
            override fun startElement(uri: String, localName: String, qName: String, attributes: Attributes) { names += localName }
        })
        assertTrue("LoginValidation" in names)
    }
}
