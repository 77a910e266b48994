// Stands in for the bank's back end: the in-memory state behind the stand-in servers, seeded with
// one member and her accounts; the routes in the other files read and change it.
package com.eltavo.standin

import java.security.SecureRandom
import java.time.Instant
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.util.concurrent.atomic.AtomicLong

typealias Json = MutableMap<String, Any?>

fun json(vararg pairs: Pair<String, Any?>): Json = linkedMapOf(*pairs)

class Bank {
    companion object {
        const val USERNAME = "alex.morgan"
        const val PASSWORD = "Spring2026!"
        const val TOKEN_MINUTES = 15L
        private val iso = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").withZone(ZoneOffset.UTC)
        fun iso(seconds: Long): String = iso.format(Instant.ofEpochSecond(seconds))
        fun now() = System.currentTimeMillis() / 1000
    }

    private val ids = AtomicLong(100)
    private val random = SecureRandom()
    fun newId(prefix: String) = "$prefix${ids.incrementAndGet()}"
    fun secret() = ByteArray(18).also { random.nextBytes(it) }.joinToString("") { "%02x".format(it) }

    var rdcBase = ""
    var password = PASSWORD
    var alwaysMfa = false
    /**
     * What the member must still do at or after sign-in: needs_reset_password, needs_reset_username,
     * is_first_login, or the id of a post-login step. A run names them in the system property
     * eltavo.standin.pending (comma-separated), taken at the next sign-in; each holds until she does it.
     */
    val pending = mutableSetOf<String>()
    fun takePending() = System.getProperty("eltavo.standin.pending")?.let {
        System.clearProperty("eltavo.standin.pending")
        pending += it.split(',').map(String::trim).filter(String::isNotEmpty)
    }
    val mfa = linkedMapOf("text" to true, "voice" to true, "email" to true, "totp" to false, "passkey" to false)
    val phones = mutableListOf(json("id" to "ph1", "country_code" to "1", "number" to "5555550142", "display_string" to "(555) 555-0142"))
    val emails = mutableListOf(json("id" to "em1", "email" to "alex.morgan@example.com"))
    val user = json(
        "id" to "u1", "name" to "Alex Morgan", "first_name" to "Alex", "number" to "1004821", "username" to USERNAME,
        "email" to "alex.morgan@example.com", "email_id" to "em1", "mobile_number_id" to "ph1", "membership_type" to 1,
        "membership_level" to "Member", "membership_start_date" to 1262304000.0, "birthday" to 481161600L,
        "tax_filing_status" to 1, "annual_salary" to 68000.0, "spouse_annual_salary" to 0.0, "expected_spending_amount" to 45.0,
        "primary_checking_account_id" to "a1", "site_user_id" to "s-1004821", "ui_flags" to mutableListOf<String>(),
        "primary_address" to json("address_line_1" to "12 Harbor Street", "address_line_2" to "", "city" to "Portland",
            "state_code" to "OR", "zip_code" to "97201", "country_code" to "US"),
        "mailing_address" to json("address_line_1" to "PO Box 4410", "address_line_2" to "", "city" to "Portland",
            "state_code" to "OR", "zip_code" to "97208", "country_code" to "US"))
    val lastName = "Morgan"

    val accounts = mutableListOf(
        account("a1", "Everyday Checking", 1, "1234", 2_540.18, "cash_type" to 1, "is_primary" to true, "inbound_check_deposit_eligible" to true),
        // The primary share savings, which the credit union numbers 1
        account("a2", "Rainy Day Savings", 2, "5678", 8_120.00, "cash_type" to 2, "ytd_dividend" to 61.40, "interest_rate" to 0.0175,
            "number" to "1", "is_primary" to true),
        account("a3", "Auto Loan", 4, "9012", 12_480.55, "loan_type" to 3, "minimum_payment" to 342.17, "payoff_amount" to 12_530.10,
            "interest_rate" to 0.0549, "payment_due_date" to now() + 12 * 86_400, "original_principal" to 21_000.0, "transfer_from" to false),
        account("a4", "Rewards Visa", 3, "3456", 642.25, "credit_limit" to 5_000.0, "available_credit" to 4_357.75, "minimum_payment" to 35.0,
            "payment_due_date" to now() + 20 * 86_400, "last_statement_balance" to 598.40, "transfer_from" to false))
    val payments = mutableListOf<Json>()
    val history = mutableListOf<Json>()
    val payees = mutableListOf(json("id" to "pe1", "first_name" to "Jordan", "last_name" to "Reyes", "name" to "Jordan Reyes", "email" to "jordan.reyes@example.com",
        "phone_number" to null, "member_number" to null, "account_number" to null, "security_question" to "Where did we meet?", "security_answer" to "Portland", "status" to 1))
    val goals = mutableListOf<Json>()
    // Banners by placement; the member dismisses one through a UI flag, which the app reads back.
    val messages = mutableListOf(
        json("message_id" to "msg1", "type" to "banner", "target" to "post_login_top", "platforms" to listOf("android", "web"),
            "display_fields" to json("title" to "Holiday hours", "long_message" to "Branches close at 1 pm on December 24.", "icon_name" to "info", "severity_level" to "info")),
        json("message_id" to "msg2", "type" to "banner", "target" to "membership_page_content_top", "platforms" to listOf("android", "web"),
            "display_fields" to json("title" to "Annual meeting", "long_message" to "Members vote on the board on March 12.", "icon_name" to "info", "severity_level" to "info")))
    // Secure messages: threads of the member's messages and the credit union's replies, the seeded one not yet read.
    val threads = mutableListOf(json("id" to "th1", "subject" to "Your new card", "deleted" to false, "messages" to mutableListOf(
        json("id" to "m1", "from_member" to false, "body" to "Your new Rewards Visa is on its way.", "date" to now() - 86_400, "read" to false))))
    @Suppress("UNCHECKED_CAST")
    fun unreadMessages() = threads.sumOf { t -> (t["messages"] as List<Json>).count { it["read"] == false } }
    val alerts = mutableListOf(json("id" to "al1", "alert_type" to 3, "account_id" to "a1", "trigger_value" to 100.0, "email" to true, "text" to false, "site_user_id" to "s-1004821"))
    val devices = mutableListOf(json("device_name" to "Pixel 8", "registration_id" to "dev-1", "last_seen" to now() - 3 * 86_400, "registration_date" to now() - 200 * 86_400))
    var totpSecret: ByteArray? = null
    val passkeys = mutableMapOf<String, java.security.PublicKey>()
    val incomes = mutableListOf(json("id" to "in1", "amount" to 2_150.0, "description" to "Payroll", "frequency" to 26, "next_date" to now() + 12 * 86_400,
        "income_type" to 0, "to_account_id" to "a1"))
    val expenses = mutableListOf<Json>()
    val depositSession = secret()
    val cardPin = "%04d".format(random.nextInt(10_000))
    val transactions = accounts.associate { it["id"] as String to mutableListOf<Json>() }.toMutableMap()
    /** The front and back images a deposit uploaded, by the transaction that booked it. */
    val checkImages = mutableMapOf<String, List<ByteArray>>()

    init {
        val day = 86_400L
        fun seed(account: String, days: Long, description: String, amount: Double) {
            transactions.getValue(account) += json("id" to newId("t"), "type" to if (amount < 0) "debit" else "credit",
                "description" to description, "amount" to amount, "date" to now() - days * day, "pending" to false)
        }
        seed("a1", 1, "Coffee Roasters", -4.75); seed("a1", 2, "Payroll Deposit", 2_150.00); seed("a1", 4, "Grocery Market", -86.32)
        seed("a1", 6, "Electric Utility", -112.40); seed("a1", 9, "Check 1042", -250.00)
        seed("a2", 3, "Dividend", 11.62); seed("a2", 30, "Transfer from Checking", 300.00)
        seed("a3", 15, "Loan Payment", 342.17); seed("a4", 2, "Bookstore", -23.99); seed("a4", 5, "Fuel Station", -41.10)
        transactions.getValue("a1")[0]["pending"] = true
        // A new deposit the bank holds until it clears, as the account view's hold message reports
        transactions.getValue("a1")[1]["is_on_hold"] = true
        transactions.getValue("a1").last()["is_check"] = true
        balanceAll()
    }

    private fun account(id: String, name: String, type: Int, last4: String, balance: Double, vararg more: Pair<String, Any?>) = json(
        "id" to id, "type" to type, "linked_type" to 2, "name" to name, "number" to "*$last4", "hidden" to false, "status" to "active",
        "balance" to balance, "available_balance" to if (type in 3..4) null else balance, "balance_at" to now(), "routing_number" to "321170000",
        "ach_number" to "10048210$last4", "transfer_to" to true, "transfer_from" to true, "bill_pay_ok" to false, "is_primary" to false,
        "is_primary_owner" to true, "primary_owner" to "Alex Morgan", "owners" to listOf("Alex Morgan"), "ui_flags" to mutableListOf<String>(),
        "is_a2a_to" to (type <= 2), "is_a2a_from" to (type <= 2), "is_external_p2p" to (type == 1)).apply { putAll(more) }

    /** Running balances on each account's transactions, newest first. */
    fun balanceAll() = transactions.forEach { (id, list) ->
        list.sortByDescending { it["date"] as Long }
        var running = account(id)?.get("balance") as? Double ?: 0.0
        list.forEach { it["remaining_balance"] = running; running -= it["amount"] as Double }
    }

    fun account(id: String?) = accounts.firstOrNull { it["id"] == id }

    /** Moves money and books it on both sides; loans and cards owe, so a payment lowers their balance. */
    fun move(from: Json, to: Json?, amount: Double, memo: String?, toName: Any? = to?.get("name")) {
        fun owes(a: Json) = (a["type"] as Int) in 3..4
        fun book(a: Json, sign: Int, text: String) {
            val delta = if (owes(a)) -sign * amount else sign * amount
            a["balance"] = Math.round(((a["balance"] as Double) + delta) * 100) / 100.0
            if (!owes(a)) a["available_balance"] = Math.round(((a["available_balance"] as Double) + delta) * 100) / 100.0
            a["credit_limit"]?.let { a["available_credit"] = (it as Double) - (a["balance"] as Double) }
            transactions.getOrPut(a["id"] as String) { mutableListOf() }.add(0, json("id" to newId("t"),
                "type" to if (sign < 0) "debit" else "credit", "description" to text, "memo" to memo, "amount" to sign * amount, "date" to now(), "pending" to false))
        }
        book(from, -1, "Transfer to $toName")
        to?.let { book(it, 1, "Transfer from ${from["name"]}") }
        balanceAll()
    }

    fun financialProfile(): Json {
        val segments = mapOf("cash" to listOf(1, 2, 7), "credit_card" to listOf(3), "loan" to listOf(4), "brokerage" to listOf(5), "retirement" to listOf(6))
        return json("financial_profile" to segments.mapValues { (_, types) ->
            val list = accounts.filter { it["type"] in types }
            json("balance" to list.sumOf { it["balance"] as Double }, "accounts" to list)
        }.filterValues { (it["accounts"] as List<*>).isNotEmpty() })
    }

    fun userProfile() = user.apply { put("emails", emails); put("phone_numbers", phones); put("message_count", unreadMessages()) }
    fun allowedMethods() = json(*mfa.map { (k, v) -> k to v }.toTypedArray())

    // Sessions: login tokens (Token header), member tokens (site's Bearer), widget tokens.
    class Session(val expires: Long, var verified: Boolean)
    val sessions = mutableMapOf<String, Session>()
    val memberTokens = mutableSetOf<String>()
    val widgetTokens = mutableSetOf<String>()

    fun session(call: Call, scheme: String = "Token"): Session? {
        val token = call.header("Authorization")?.takeIf { it.startsWith("$scheme ") }?.substring(scheme.length + 1) ?: return null
        // The app refreshes its token when the announced timeout arrives, so the token outlives it a little
        return sessions[token]?.takeIf { it.expires + 120 > now() && it.verified }
    }

    /** A token with its timeout; unverified until MFA when [verified] is false. */
    fun newSession(verified: Boolean): Pair<String, Long> {
        val token = secret()
        val expires = now() + TOKEN_MINUTES * 60
        sessions[token] = Session(expires, verified)
        return token to expires
    }

    // One-time codes: the key is the token the code was sent for; the console stands in for SMS/voice/email.
    val codes = mutableMapOf<String, String>()
    fun sendCode(key: String, how: String, to: String?) {
        val code = "%06d".format(random.nextInt(1_000_000))
        codes[key] = code
        println("Stand-in server: one-time code $code sent by $how to ${to ?: "the member"}")
        System.setProperty("eltavo.standin.lastCode", code)  // where tests read it, whatever their class loader
    }
    fun checkCode(key: String?, code: String?) = key != null && code != null &&
        (codes[key] == code && codes.remove(key) != null || totpSecret?.let { totp(it) == code } == true)

    /** Passkey answers are not verified cryptographically here: an enabled passkey and a credential id pass. */
    fun checkPasskey(c: Call) = mfa["passkey"] == true && c.obj("passkey_auth")["id"] != null

    fun contact(value: Map<String, Any?>, how: String): String? {
        val id = value["id"]
        return if (how == "email") emails.firstOrNull { it["id"] == id }?.get("email") as String?
        else phones.firstOrNull { it["id"] == id }?.get("display_string") as String?
    }

    /** Changes held until their step-up MFA succeeds, by step-up token. */
    val stepUps = mutableMapOf<String, () -> Any?>()

    val api = Router("/api/") { session(it) != null }
    val brain = Router("/brain/") { session(it) != null }
    private val memberToken = { c: Call -> c.header("Authorization")?.removePrefix("Bearer ") in memberTokens }
    val site = Router("/site/", memberToken)
    /** The host's root: assets, embeds, and the site server's PIN call, whose absolute path skips /site/. */
    val pages = Router("/", memberToken)
    val deposits = Router("/")

    init {
        signInRoutes(); accountRoutes(); paymentRoutes(); goalRoutes(); settingsRoutes(); moreRoutes(); depositRoutes()
    }
}
