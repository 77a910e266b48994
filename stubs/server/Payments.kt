// Stands in for the main API's payment (transfers between accounts, person-to-person payments,
// payees, history, limits) and goal/achievement endpoints.
package com.eltavo.standin

import java.time.LocalDate
import java.time.ZoneId

private const val DAILY_LIMIT = 2_500.0
private const val MONTHLY_LIMIT = 10_000.0

private fun endOfToday() = LocalDate.now().plusDays(1).atStartOfDay(ZoneId.systemDefault()).toEpochSecond() - 1

/** The next run of a payment made [frequency] times a year; 24 is the first and second day of each month. */
private fun after(seconds: Long, frequency: Int, second: Int?): Long {
    val date = java.time.Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault())
    return when (frequency) {
        52 -> date.plusWeeks(1); 26 -> date.plusWeeks(2); 4 -> date.plusMonths(3); 1 -> date.plusYears(1)
        24 -> if (second != null && date.dayOfMonth < second) date.withDayOfMonth(second) else date.plusMonths(1).withDayOfMonth(1)
        else -> date.plusMonths(1)
    }.toEpochSecond()
}

fun Bank.paymentRoutes() {
    val api = api
    fun isExternal(id: Any?) = account(id as String?)?.get("linked_type") == 1
    /** What a fixed payment option pays: 1 the minimum payment, 2 the payoff (a card's balance); 0 is the amount entered. */
    fun optionAmount(to: Json, option: Int) = if (option == 1) to["minimum_payment"] else to["payoff_amount"] ?: to["balance"]
    fun sentToday() = history.filter { it["was_successful"] == true && (it["date"] as Long) > endOfToday() - 86_400 && (isExternal(it["to_account_id"]) || it["payment_type"] == "p2p") }
        .sumOf { it["amount"] as Double }
    fun sentThisMonth() = history.filter { it["was_successful"] == true && (it["date"] as Long) > Bank.now() - 30 * 86_400 && (isExternal(it["to_account_id"]) || it["payment_type"] == "p2p") }
        .sumOf { it["amount"] as Double }

    /** Runs the payments that are due: money moves, history records it, recurring ones roll on. */
    fun runDue() {
        for (p in payments.filter { (it["next_date"] as Long) <= endOfToday() }) {
            val from = account(p["from_account_id"] as String)
            val to = account(p["to_account_id"] as String)
            val amount = p["amount"] as Double
            val funded = from != null && (from["type"] as Int >= 3 || (from["available_balance"] as Double) >= amount)
            if (funded) move(from!!, to, amount, p["memo"] as String?, to?.get("name") ?: p["description"])
            // The number comes when the payment runs: one saved for a later day is only scheduled
            p["confirmation_number"] = "C${Bank.now()}${history.size}"
            history.add(0, json("payment_type" to p["payment_type"], "payment_option" to p["payment_option"], "description" to p["description"],
                "memo" to p["memo"], "amount" to amount, "date" to Bank.now(), "frequency" to p["frequency"], "to_account_id" to p["to_account_id"],
                "from_account_id" to p["from_account_id"], "confirmation_number" to p["confirmation_number"], "was_successful" to funded,
                "status" to if (funded) "completed" else "failed", "failure_reasons" to if (funded) null else listOf("Insufficient funds"),
                "from_account_display_name" to from?.get("name"), "to_account_display_name" to (to?.get("name") ?: p["description"])))
            val runs = (p["runs"] as Int) + 1
            p["runs"] = runs
            val limit = p["number_of_runs_limit"] as Int?
            val next = after(p["next_date"] as Long, p["frequency"] as Int, p["second_day_of_month"] as Int?)
            val last = p["last_date"] as Long?
            if (p["frequency"] == 0 || (limit != null && runs >= limit) || (last != null && next > last)) payments.remove(p) else p["next_date"] = next
        }
    }

    fun save(type: String, c: Call, existing: Json?): Any {
        val body = c.obj("payment")
        val option = (body["payment_option"] as? Double)?.toInt() ?: 0
        val from = account(body["from_account_id"] as String?) ?: return fail(1201, "Choose an account to send from.")
        val payee = if (type == "p2p") payees.firstOrNull { it["id"] == body["payee_id"] } ?: return fail(1202, "That payee could not be found.") else null
        val to = if (payee == null) account(body["to_account_id"] as String?) ?: return fail(1203, "Choose an account to send to.") else null
        // The app sends no amount for a fixed option: the loan or card says what it is
        val amount = (if (option != 0 && to != null && (to["type"] as Int) in 3..4) optionAmount(to, option) else body["amount"]) as? Double ?: 0.0
        when {
            amount <= 0 -> return fail(1204, "Enter an amount greater than zero.")
            from == to -> return fail(1205, "Choose two different accounts.")
            from["transfer_from"] != true -> return fail(1206, "Money cannot be moved out of ${from["name"]}.")
            to != null && to["transfer_to"] != true -> return fail(1207, "Money cannot be moved into ${to["name"]}.")
        }
        val nextDate = if (body["is_today"] == true) Bank.now() else (body["next_date"] as? Double)?.toLong() ?: Bank.now()
        if (nextDate <= endOfToday() && (from["type"] as Int) < 3 && (from["available_balance"] as Double) < amount)
            return fail(1208, "${from["name"]} does not have enough available money.")
        if ((type == "p2p" || isExternal(to?.get("id"))) && (sentToday() + amount > DAILY_LIMIT || sentThisMonth() + amount > MONTHLY_LIMIT))
            return fail(8439, "This payment is over your daily or monthly limit.")
        val payment = existing ?: json("id" to newId("p"), "runs" to 0).also { payments += it }
        // Edit is offered for transfers that stay here; those to other banks or to people by email or phone leave
        val byContact = payee != null && listOf(payee["email"], payee["phone_number"]).any { !(it as String?).isNullOrEmpty() }
        val external = isExternal(from["id"]) || isExternal(to?.get("id")) || byContact
        payment.putAll(mapOf("payment_type" to type, "transfer_type" to if (external) "external" else "onUs", "amount" to amount, "memo" to body["memo"], "frequency" to ((body["frequency"] as? Double)?.toInt() ?: 0),
            "from_account_id" to from["id"], "to_account_id" to (to?.get("id") ?: payee!!["id"]), "payee_id" to payee?.get("id"),
            "description" to (payee?.get("name") ?: "Transfer to ${to!!["name"]}"), "from_account_display_name" to from["name"], "to_account_display_name" to (to?.get("name") ?: payee!!["name"]),
            "next_date" to nextDate, "deliver_date" to nextDate, "last_date" to (body["last_date"] as? Double)?.toLong(),
            "number_of_runs_limit" to (body["number_of_runs_limit"] as? Double)?.toInt(), "payment_option" to option,
            "first_day_of_month" to (body["first_day_of_month"] as? Double)?.toInt(), "second_day_of_month" to (body["second_day_of_month"] as? Double)?.toInt(),
            "status" to "scheduled", "payment_alert" to c.json["payment_alert"], "confirmation_number" to null))
        runDue()
        return ok(financialProfile()["financial_profile"].let { json("financial_profile" to it, "confirmation_number" to payment["confirmation_number"]) })
    }

    api.on("POST", "payments/*") { c -> save(c.arg(0), c, null) }
    api.on("PUT", "payments/*/*") { c ->
        val p = payments.firstOrNull { it["id"] == c.arg(1) } ?: return@on fail(1209, "That payment is no longer scheduled.")
        save(c.arg(0), c, p)
    }
    api.on("DELETE", "payments/*/*") { c ->
        if (!payments.removeIf { it["id"] == c.arg(1) }) return@on fail(1209, "That payment is no longer scheduled.")
        ok(json("financial_profile" to financialProfile()["financial_profile"]))
    }
    fun paged(list: List<Json>, c: Call) = list.drop(c.query["offset"]?.toIntOrNull() ?: 0).take(c.query["count"]?.toIntOrNull() ?: 50)
    api.on("GET", "payments/user") { c -> runDue(); ok(json("payments" to paged(payments.sortedBy { it["next_date"] as Long }, c))) }
    api.on("GET", "paymentHistory") { c -> runDue(); ok(json("payment_history" to paged(history, c))) }
    api.on("POST", "payments/paymentOptions") { c ->
        val to = account(c.str("to_account")) ?: return@on fail(1203, "Choose an account to send to.")
        val options = mutableListOf(json("payment_option" to 0, "amount" to 0.0))
        if ((to["type"] as Int) in 3..4) {
            to["minimum_payment"]?.let { options += json("payment_option" to 1, "amount" to optionAmount(to, 1)) }
            if (c.json["is_recurring"] != true) options += json("payment_option" to 2, "amount" to optionAmount(to, 2))
        }
        ok(json("payment_options" to options))
    }
    api.on("POST", "payments/payer/limits") { c ->
        val date = c.str("deliver_date") ?: return@on fail(1210, "A delivery date is needed.")
        ok(json("deliver_date" to date, "send_date" to date, "limits" to json("a2a_out_daily" to DAILY_LIMIT - sentToday(),
            "a2a_out_monthly" to MONTHLY_LIMIT - sentThisMonth(), "p2p_daily" to DAILY_LIMIT - sentToday(), "p2p_monthly" to MONTHLY_LIMIT - sentThisMonth())))
    }

    // Payees: another member by account and member number, or anyone by email or phone.
    fun payeeReply() = ok(json("all_payees" to payees))
    fun payeeFields(body: Map<String, Any?>, payee: Json): String? {
        val last = body["last_name"] as String?
        // Updates name the member's account and member numbers differently from additions
        val member = (body["member_number"] ?: body["share_id_member_to_add"]) as String?
        val account = ((body["account_number"] ?: body["member_number_to_add"]) as? Double)?.toLong()?.toString()
        val contact = (body["email"] as String?) ?: (body["phone_number"] as String?)
        if (last.isNullOrBlank()) return "Enter the payee's last name."
        if (member.isNullOrBlank() && contact.isNullOrBlank()) return "Enter the payee's member number, email or phone number."
        payee.putAll(mapOf("last_name" to last, "first_name" to body["first_name"], "member_number" to member, "account_number" to account,
            "email" to body["email"], "phone_number" to body["phone_number"], "security_question" to body["security_question"],
            "security_answer" to body["security_answer"], "name" to listOfNotNull(body["first_name"] as String?, last).joinToString(" "), "status" to 1))
        return null
    }
    api.on("GET", "payments/payees/user") { payeeReply() }
    api.on("POST", "payments/payee") { c ->
        val payee = json("id" to newId("pe"))
        payeeFields(c.obj("payee"), payee)?.let { return@on fail(1211, it) }
        stepUp("Confirm it is you to add ${payee["name"]}.") { payees += payee; payeeReply() }
    }
    api.on("PUT", "payments/payee/*") { c ->
        val payee = payees.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1202, "That payee could not be found.")
        val copy = json().apply { putAll(payee) }
        payeeFields(c.obj("payee"), copy)?.let { return@on fail(1211, it) }
        stepUp("Confirm it is you to change ${payee["name"]}.") { payee.putAll(copy); payeeReply() }
    }
    api.on("DELETE", "payments/payee/*") { c ->
        if (!payees.removeIf { it["id"] == c.arg(0) }) return@on fail(1202, "That payee could not be found.")
        payments.removeIf { it["payee_id"] == c.arg(0) }
        payeeReply()
    }
}

fun Bank.goalRoutes() {
    val api = api
    fun refreshed(g: Json): Json {
        val balance = (account(g["parent_account_id"] as String)?.get("balance") as? Double ?: 0.0).coerceAtLeast(0.0)
        g["balance_against_goal"] = balance
        g["achieved_percentage"] = (balance * 100 / (g["goal_amount"] as Double)).coerceAtMost(100.0)
        return g
    }
    fun all() = ok(goals.map(::refreshed))
    api.on("GET", "goals/summary") { ok(json("goals" to goals.map { json("id" to it["id"], "parent_account_id" to it["parent_account_id"]) })) }
    api.on("GET", "goals/refresh/*") { c -> goals.firstOrNull { it["id"] == c.arg(0) }?.let { ok(refreshed(it)) } ?: fail(1301, "That goal could not be found.") }
    fun fill(c: Call, goal: Json): String? {
        val amount = c.json["goal_amount"] as? Double ?: 0.0
        val parent = account(c.str("account_id") ?: goal["parent_account_id"] as String?)
        return when {
            amount <= 0 -> "Enter a goal amount greater than zero."
            parent == null || (parent["type"] as Int) !in listOf(1, 2, 7) -> "Choose a checking or savings account for this goal."
            else -> {
                goal.putAll(mapOf("title" to c.str("title"), "subtitle" to c.str("sub_title"), "description" to (c.str("description") ?: ""),
                    "goal_amount" to amount, "goal_type" to ((c.json["goal_type"] as? Double)?.toInt() ?: 0), "parent_account_id" to parent["id"],
                    "updated_at" to Bank.iso(Bank.now())))
                null
            }
        }
    }
    api.on("POST", "goals") { c ->
        val goal = json("id" to newId("g"), "created_at" to Bank.iso(Bank.now()), "target_date" to null, "projections" to emptyMap<String, Double>())
        fill(c, goal)?.let { return@on fail(1302, it) }
        goals += goal
        all()
    }
    api.on("PUT", "goals/*") { c ->
        val goal = goals.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1301, "That goal could not be found.")
        fill(c, goal)?.let { return@on fail(1302, it) }
        all()
    }
    api.on("DELETE", "goals/*") { c -> if (goals.removeIf { it["id"] == c.arg(0) }) all() else fail(1301, "That goal could not be found.") }

    // Achievements follow each goal's progress: a first contribution, then 25, 50, 75 and 100 percent.
    val flags = mutableMapOf<String, MutableList<String>>()
    fun achievements() = goals.map(::refreshed).flatMap { g ->
        listOf(0 to 0.0, 3 to 25.0, 4 to 50.0, 5 to 75.0, 6 to 100.0).map { (type, percent) ->
            val id = "${g["id"]}-$type"
            val reached = (g["achieved_percentage"] as Double) >= percent && (g["balance_against_goal"] as Double) > 0
            json("id" to id, "achievement_type" to type, "achieved" to reached, "achieved_date" to if (reached) g["updated_at"] else null,
                "parent_id" to g["id"], "parent_type" to 0, "title" to g["title"], "ui_flags" to flags[id].orEmpty())
        }
    }
    api.on("GET", "achievements/all") { ok(achievements()) }
    api.on("GET", "achievements/achieved") { ok(achievements().filter { it["achieved"] == true }) }
    api.on("GET", "achievements/available") { ok(achievements().filter { it["achieved"] != true }) }
    for (method in listOf("POST", "DELETE")) api.on(method, "achievements/*/flag/*") { c ->
        val list = flags.getOrPut(c.arg(0)) { mutableListOf() }
        if (method == "POST") { if (c.arg(1) !in list) list += c.arg(1) } else list.remove(c.arg(1))
        achievements().firstOrNull { it["id"] == c.arg(0) }?.let { ok(it) } ?: fail(1303, "That achievement could not be found.")
    }
}
