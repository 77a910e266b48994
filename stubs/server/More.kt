// Stands in for the rest of the main API (locations, promotion, referral, check-deposit accounts,
// widget, messages, system calls, Future Look incomes and expenses), the brain server (actions,
// Future Look projection and items, loan scenarios), the site server (individual, PIN, pages) and the
// site's assets (offer images among them), SSO pages and embedded pages.
package com.eltavo.standin

import java.time.Instant
import java.time.ZoneId
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

private class Branch(val name: String, val latitude: Double, val longitude: Double, val city: String, val state: String, val zip: String)

// Around the app's starting point (42.3524, -71.6158), in Boston and in Portland
private val branches = listOf(
    Branch("Main Office Branch", 42.3519, -71.6121, "Northborough", "MA", "01532"), Branch("Route 20 ATM", 42.3398, -71.5954, "Northborough", "MA", "01532"),
    Branch("Marlborough Branch", 42.3459, -71.5523, "Marlborough", "MA", "01752"), Branch("Westborough ATM", 42.2695, -71.6162, "Westborough", "MA", "01581"),
    Branch("Boston Branch", 42.3576, -71.0636, "Boston", "MA", "02108"),
    Branch("Downtown Branch", 45.5190, -122.6790, "Portland", "OR", "97201"), Branch("Pearl District ATM", 45.5290, -122.6840, "Portland", "OR", "97209"),
    Branch("Eastside Branch", 45.5230, -122.6400, "Portland", "OR", "97214"), Branch("Beaverton Branch", 45.4870, -122.8040, "Beaverton", "OR", "97005"),
    Branch("Airport ATM", 45.5890, -122.5930, "Portland", "OR", "97218"))

private fun miles(lat1: Double, lon1: Double, lat2: Double, lon2: Double): Double {
    val r = Math::toRadians
    val a = sin(r(lat2 - lat1) / 2).let { it * it } + cos(r(lat1)) * cos(r(lat2)) * sin(r(lon2 - lon1) / 2).let { it * it }
    return 3958.8 * 2 * atan2(sqrt(a), sqrt(1 - a))
}

/** The dates from today through [days] ahead on which an item of [frequency] runs a year, starting at [next]. */
private fun runs(next: Long, frequency: Int, days: Int): List<Long> {
    val end = Bank.now() + days * 86_400L
    val out = mutableListOf<Long>()
    var at = Instant.ofEpochSecond(next).atZone(ZoneId.systemDefault())
    while (at.toEpochSecond() <= end && out.size < 400) {
        if (at.toEpochSecond() >= Bank.now() - 86_400) out += at.toEpochSecond()
        if (frequency == 0) break
        at = when (frequency) { 52 -> at.plusWeeks(1); 26 -> at.plusWeeks(2); 4 -> at.plusMonths(3); 1 -> at.plusYears(1); else -> at.plusMonths(1) }
    }
    return out
}

fun Bank.moreRoutes() {
    val api = api
    api.on("POST", "location/*/findAtm") { c ->
        val lat = c.str("latitude")?.toDoubleOrNull() ?: return@on fail(1501, "A location is needed to search.")
        val lon = c.str("longitude")?.toDoubleOrNull() ?: return@on fail(1501, "A location is needed to search.")
        ok(json("atm_locations" to branches.sortedBy { miles(lat, lon, it.latitude, it.longitude) }.mapIndexed { i, b ->
            json("location_id" to "loc$i", "location_type" to if (b.name.endsWith("ATM")) "ATM" else "BRANCH", "name" to b.name,
                "is_credit_union_location" to true, "latitude" to b.latitude.toString(), "longitude" to b.longitude.toString(), "city" to b.city, "state" to b.state,
                "address_line_1" to "${100 + i * 10} Main Street", "zip_code" to b.zip, "phone" to "5555550100",
                "additional_info" to listOf("%.1f miles away".format(miles(lat, lon, b.latitude, b.longitude))),
                "lobby_hours" to if (b.name.endsWith("ATM")) null else listOf("Mon-Fri 9:00-17:00"), "atm_info" to listOf("Deposits accepted"))
        }))
    }
    api.on("GET", "promotions/sixPercent") {
        ok(json("details" to json("promotion_apy_ppm" to 60_000, "balance_limit" to 5_000.0, "post_limit_upper_ppm" to 20_000, "post_limit_lower_ppm" to 5_000)))
    }
    // The deposit server trusts these session values; the MAC binds them to the account.
    api.on("GET", "checkDeposit/accounts") {
        ok(json("accounts" to accounts.filter { it["inbound_check_deposit_eligible"] == true || it["type"] in listOf(1, 2) && it["linked_type"] == 2 }.map { a ->
            val stamp = Bank.now()
            json("mac_token" to depositMac(user["number"] as String, a["id"] as String, stamp), "account_available_balance" to a["available_balance"],
                "profile" to "standard", "linked_id" to a["id"], "routing" to a["routing_number"], "account_type" to a["type"], "rdc_account_type" to a["type"],
                "requestor" to "standin", "session" to depositSession, "member" to user["number"], "account" to a["id"], "email" to user["email"],
                "account_name" to a["name"], "member_name" to user["name"], "timestamp" to stamp)
        }))
    }

    // Widget: its own token, sent as "Widget <token>" with the device ident.
    api.on("POST", "user/widgetToken") { c ->
        if (c.str("device_ident").isNullOrEmpty()) return@on fail(1502, "A device is needed for the widget.")
        ok(json("widget_token" to secret().also { widgetTokens += it }))
    }
    api.open("GET", "profiles/widget") { c ->
        if (c.header("Authorization")?.removePrefix("Widget ") !in widgetTokens || c.header("x-device-ident").isNullOrEmpty())
            return@open Reply(401, fail(401, "Open the app to refresh the widget."))
        val profile = financialProfile()["financial_profile"] as Map<*, *>
        ok(json("widget_accounts_profile" to profile.mapValues { (_, s) ->
            json("accounts" to ((s as Map<*, *>)["accounts"] as List<*>).map { a -> (a as Map<*, *>).filterKeys { it in setOf("id", "name", "type", "balance",
                "available_balance", "status", "available_credit", "payment_due_date", "loan_type", "cash_type", "number") } + ("is_active" to true) })
        }))
    }

    // Secure messages: threads of the member's messages and the credit union's automatic replies.
    api.on("GET", "messages/threads") { ok(json("threads" to threads)) }
    api.on("POST", "messages") { c ->
        val text = c.str("message") ?: c.str("description") ?: return@on fail(1503, "Write a message first.")
        val thread = threads.firstOrNull { it["id"] == c.str("thread_id") } ?: json("id" to newId("th"), "subject" to (c.str("subject") ?: "Message"),
            "messages" to mutableListOf<Json>(), "deleted" to false).also { threads += it }
        @Suppress("UNCHECKED_CAST") (thread["messages"] as MutableList<Json>).apply {
            add(json("id" to newId("m"), "from_member" to true, "body" to text, "date" to Bank.now()))
            add(json("id" to newId("m"), "from_member" to false, "body" to "Thank you, we will reply within one business day.", "date" to Bank.now()))
        }
        ok(json("thread" to thread))
    }
    api.on("POST", "messages/activeThread") { c -> ok(json("thread" to threads.firstOrNull { it["id"] == c.str("thread_id") })) }
    api.on("DELETE", "messages/thread") { c -> if (threads.removeIf { it["id"] == c.str("thread_id") }) ok() else fail(1504, "That conversation could not be found.") }
    api.on("GET", "system/serverTime") { ok(json("server_time" to Bank.now(), "server_time_iso" to Bank.iso(Bank.now()))) }
    api.on("GET", "system/configurations") { ok(json("configurations" to json("session_timeout_minutes" to 10, "token_timeout_minutes" to Bank.TOKEN_MINUTES))) }
    api.on("GET", "system/syncLog") { ok(json("sync_log" to accounts.map { json("account_id" to it["id"], "synced_at" to it["balance_at"]) })) }
    api.on("POST", "problems/*") { c -> println("Stand-in server: problem ${c.arg(0)} reported"); ok() }

    // Future Look incomes and expenses.
    for ((kind, key, accountKey) in listOf(Triple("income", "incomes", "to_account_id"), Triple("expense", "expenses", "from_account_id"))) {
        val list = if (kind == "income") incomes else expenses
        val reply = { ok(json(key to list)) }
        fun add(body: Map<String, Any?>): String? {
            if (account(body[accountKey] as String?) == null) return "Choose an account."
            if ((body["amount"] as? Double ?: 0.0) <= 0) return "Enter an amount greater than zero."
            list += json("id" to newId(kind.take(2))).apply {
                putAll(body); put("frequency", (body["frequency"] as? Double)?.toInt() ?: 0); put("next_date", (body["next_date"] as? Double)?.toLong() ?: Bank.now())
            }
            return null
        }
        api.on("GET", "$kind/all") { reply() }
        api.on("DELETE", "$kind/all") { list.clear(); reply() }
        api.on("POST", kind) { c -> add(c.obj(kind))?.let { fail(1505, it) } ?: reply() }
        @Suppress("UNCHECKED_CAST")
        api.on("POST", "$kind/all") { c -> (c.json[key] as? List<Map<String, Any?>>).orEmpty().firstNotNullOfOrNull { add(it) }?.let { fail(1505, it) } ?: reply() }
        api.on("GET", "$kind/*") { c -> list.firstOrNull { it["id"] == c.arg(0) }?.let { ok(json(key to listOf(it))) } ?: fail(1506, "That item could not be found.") }
        api.on("PUT", "$kind/*") { c ->
            val item = list.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1506, "That item could not be found.")
            list.remove(item)
            add(c.obj(kind))?.let { list += item; fail(1505, it) } ?: run { list.last()["id"] = item["id"]; reply() }
        }
        api.on("DELETE", "$kind/*") { c -> if (list.removeIf { it["id"] == c.arg(0) }) reply() else fail(1506, "That item could not be found.") }
    }
    api.on("DELETE", "futurelook") { incomes.clear(); expenses.clear(); user["primary_checking_account_id"] = null; ok(json("success" to true)) }

    // Brain: what to do next, and the balance of an account day by day for 60 days.
    brain.on("POST", "actions") { c ->
        val actions = mutableListOf<Json>()
        fun action(id: String, type: Int, title: String, sub: String, target: String) =
            json("id" to id, "action_type" to type, "action_title" to title, "title" to title, "sub_title" to sub, "target" to target,
                "order" to actions.size, "platforms" to listOf("android"), "status" to 4).also { actions += it }
        @Suppress("UNCHECKED_CAST") val goalsSent = c.json["goals"] as? List<*>
        if (goalsSent.isNullOrEmpty() && goals.isEmpty()) action("goal", 2, "Set a savings goal", "Put money aside for what matters", "setGoal")
        accounts.filter { it["type"] in listOf(3, 4) && it["payment_due_date"] != null && (it["payment_due_date"] as Long) < Bank.now() + 14 * 86_400 }
            .forEach { action("pay-${it["id"]}", 3, "Pay ${it["name"]}", "A payment is due soon", it["id"] as String) }
        // Savings earning less than the promotion's 6% get a link to the rates page (an external link, type 0)
        if (accounts.any { it["type"] == 2 && (it["interest_rate"] as? Double ?: 0.0) < 0.06 })
            action("rates", 0, "See our savings rates", "Earn up to 6% APY on savings", "${System.getProperty("eltavo.siteAssetEndPoint")}/rates.html")
        if (incomes.isEmpty()) action("futurelook", 2, "Add your income", "See your balance ahead with Future Look", "FutureLook")
        ok(json("actions" to actions))
    }
    brain.on("POST", "futureLook/*") { c ->
        val account = account(c.arg(0)) ?: return@on fail(1101, "That account could not be found.")
        @Suppress("UNCHECKED_CAST") fun items(key: String) = (c.json[key] as? List<Map<String, Any?>>).orEmpty()
        fun expected(list: List<Map<String, Any?>>, sign: Int, accountKey: String) = list.filter { it[accountKey] == account["id"] }.flatMap { item ->
            runs(((item["next_date"] as? Double) ?: 0.0).toLong(), ((item["frequency"] as? Double) ?: 0.0).toInt(), 60).map { date ->
                json("amount" to sign * ((item["amount"] as? Double) ?: 0.0), "date" to date, "description" to item["description"], "related_item_id" to item["id"])
            }
        }
        val incomesIn = expected(items("incomes"), 1, "to_account_id")
        val expensesOut = expected(items("expenses"), -1, "from_account_id")
        val paymentsOut = expected(items("payments"), -1, "from_account_id") + expected(items("payments"), 1, "to_account_id")
        val all = incomesIn + expensesOut + paymentsOut
        // The member's expected daily spending goes out on each day after today
        val spending = c.obj("user_profile")["expected_spending_amount"] as? Double ?: 0.0
        var balance = account["balance"] as Double
        val projections = (0..60).map { day ->
            val start = Bank.now() + (day - 1) * 86_400L
            balance += all.filter { (it["date"] as Long) in start + 1..start + 86_400 }.sumOf { it["amount"] as Double } - if (day > 0) spending else 0.0
            balance.toFloat()
        }
        ok(json("account" to account, "projections" to projections,
            "expected_activity" to json("incomes" to incomesIn, "expenses" to expensesOut, "payments" to paymentsOut)))
    }
    // Suggestions from the account's history: its latest payroll credit, paid every two weeks
    brain.on("GET", "futureLook/items/*") { c ->
        val payroll = transactions[c.arg(0)].orEmpty().firstOrNull { (it["description"] as String).startsWith("Payroll") && it["amount"] as Double > 0 }
        ok(json("incomes" to listOfNotNull(payroll?.let { t ->
            json("amount" to t["amount"], "description" to "Payroll", "frequency" to 26, "last_date" to t["date"], "transaction_name" to t["description"],
                "next_date" to generateSequence(t["date"] as Long) { it + 14 * 86_400 }.first { it > Bank.now() }, "income_type" to 0, "to_account_id" to c.arg(0))
        }), "expenses" to expenses.filter { it["from_account_id"] == c.arg(0) }))
    }
    // Paying a loan off faster: the interest saved by adding to each monthly payment.
    brain.on("POST", "scenarios/account") { c ->
        val loan = account(c.obj("account")["id"] as String?)?.takeIf { it["type"] == 4 } ?: return@on fail(1101, "That loan could not be found.")
        val rate = (loan["interest_rate"] as? Double ?: 0.05) / 12
        fun payoff(payment: Double): Pair<Int, Double> {
            var left = loan["balance"] as Double; var months = 0; var interest = 0.0
            while (left > 0 && months < 600) { val i = left * rate; interest += i; left += i - payment; months++ }
            return months to interest
        }
        val base = loan["minimum_payment"] as? Double ?: 100.0
        val (_, baseInterest) = payoff(base)
        ok(json("scenarios" to listOf(0.0, 50.0, 100.0).mapIndexed { i, extra ->
            val (months, interest) = payoff(base + extra)
            json("id" to "sc$i", "scenario_type" to i, "description" to if (extra == 0.0) "Current payment" else "Pay $%.0f more each month".format(extra),
                "payment_amount" to base + extra, "remaining_payments" to months, "interest_paid" to interest, "interest_saved" to baseInterest - interest,
                "payoff_date" to Bank.now() + months * 30L * 86_400)
        }))
    }

    // Site ("core") server: the member behind the member token, and the card PIN shown once after sign-in.
    site.on("GET", "USERS") { json("responsePayload" to json("primaryMemberNbr" to (user["number"] as String).toInt()), "success" to true) }
    pages.on("GET", "v1/MTS/GETPIN/*") { c ->
        if (c.arg(0) != user["number"]) json("payload" to "", "success" to false, "message" to "That member could not be found.")
        else json("payload" to cardPin, "success" to true)
    }

    // Site pages (privacy and fraud, referral), assets (terms pages, PDFs) and embedded feature pages.
    for ((path, title) in listOf("security-center" to "Privacy and fraud", "referral" to "Refer a friend"))
        site.open("GET", path) { Reply(200, "<html><body><h1>$title</h1><p>Stand-in Credit Union.</p></body></html>", "text/html") }
    pages.open("GET", "assets/*") { c ->
        val name = c.arg(0)
        if (name.endsWith(".pdf")) Reply(200, pdf(name.removeSuffix(".pdf")), "application/pdf")
        else Reply(200, "<html><body><h1>${name.removeSuffix(".html")}</h1><p>Stand-in Credit Union.</p></body></html>", "text/html")
    }
    // SSO pages sign the member in by the member token in their query.
    pages.open("GET", "sso/*") { c ->
        if (c.query["token"] !in memberTokens) Reply(401, "<html><body>Please sign in again.</body></html>", "text/html")
        else Reply(200, "<html><body><h1>${c.arg(0)}</h1><p>Member ${user["name"]}</p></body></html>", "text/html")
    }
    // Pictures of the personalised offers (their banners name them): plain PNGs of a banner's size.
    pages.open("GET", "assets/offers/*") { c ->
        if (!c.arg(0).endsWith(".png")) return@open Reply(404, "Not found", "text/plain")
        Reply(200, png(java.awt.image.BufferedImage(600, 200, java.awt.image.BufferedImage.TYPE_INT_RGB)), "image/png")
    }
    // The check images that transactions/images names, over two more path segments
    pages.open("GET", "assets/check/*/*") { c ->
        val check = transactions.values.flatten().firstOrNull { it["id"] == c.arg(0) && it["is_check"] == true }
        if (check == null || c.arg(1) !in listOf("front.png", "back.png")) Reply(404, fail(404, "No such check image."))
        else Reply(200, checkImages[check["id"]]?.get(if (c.arg(1) == "front.png") 0 else 1) ?: checkImage(check["amount"] as Double, c.arg(1) == "front.png"), "image/png")
    }
    pages.open("GET", "embed/*/*") { c ->
        if (!sessions.containsKey(c.query["userToken"])) Reply(401, "<html><body>Please sign in again.</body></html>", "text/html")
        else Reply(200, "<html><body><h1>${c.arg(1)}</h1><p>Member ${user["name"]}</p></body></html>", "text/html")
    }
}

/**
 * A check's face (payee and amount lines, an amount box as wide as the amount has digits, a signature line) or its back
 * (endorsement lines), drawn without text so that no fonts are needed.
 */
fun checkImage(amount: Double, front: Boolean): ByteArray {
    val image = java.awt.image.BufferedImage(600, 270, java.awt.image.BufferedImage.TYPE_INT_RGB)
    val g = image.createGraphics()
    g.color = java.awt.Color(236, 242, 236); g.fillRect(0, 0, 600, 270)
    g.color = java.awt.Color.DARK_GRAY; g.drawRect(4, 4, 591, 261)
    if (front) {
        g.drawLine(40, 110, 420, 110); g.drawLine(40, 160, 560, 160); g.drawLine(340, 225, 560, 225)
        g.drawRect(440, 90, 30 + 14 * "%.2f".format(Math.abs(amount)).length, 30)
    } else for (y in listOf(50, 80, 110)) g.drawLine(330, y, 570, y)
    g.dispose()
    return png(image)
}

fun png(image: java.awt.image.BufferedImage): ByteArray =
    java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(image, "png", it) }.toByteArray()

/** A one-page PDF showing [text]. */
fun pdf(text: String): ByteArray {
    val content = "BT /F1 14 Tf 72 720 Td (${text.replace("(", "[").replace(")", "]")}) Tj ET"
    val objects = listOf("<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
        "<< /Length ${content.length} >>\nstream\n$content\nendstream", "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>")
    val out = StringBuilder("%PDF-1.4\n")
    val offsets = objects.mapIndexed { i, o -> out.length.also { out.append("${i + 1} 0 obj\n$o\nendobj\n") } }
    val xref = out.length
    out.append("xref\n0 ${objects.size + 1}\n0000000000 65535 f \n")
    offsets.forEach { out.append("%010d 00000 n \n".format(it)) }
    out.append("trailer\n<< /Size ${objects.size + 1} /Root 1 0 R >>\nstartxref\n$xref\n%%EOF\n")
    return out.toString().toByteArray(Charsets.ISO_8859_1)
}
