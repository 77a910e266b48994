// Stands in for the main API's profile, account, external-account (Plaid), transaction, shortcut,
// feature and UI-flag endpoints.
package com.eltavo.standin

// Web features the profile, membership tab and overview open: component pages (type 3), an external
// link (1) and an SSO page that takes the member token (2); messages carries the unread count.
private fun Bank.homeFeatures(): List<Json> {
    val host = System.getProperty("eltavo.siteAssetEndPoint", "").removeSuffix("/assets")
    fun feature(id: String, title: String, sub: String, type: Int, targets: List<String>, vararg more: Pair<String, Any?>) =
        json("id" to id, "title" to title, "sub_title" to sub, "type" to type, "status" to 4, "order" to 10,
            "platforms" to listOf("android", "web"), "targets" to targets).apply { putAll(more) }
    return listOf(
        feature("messages", "Messages", "Write to us securely", 3, emptyList(), "meta_data" to json("badge_value" to unreadMessages())),
        feature("contact", "Contact Us", "Call, write or visit", 3, emptyList()),
        feature("rates", "Rates", "Savings and loan rates", 1, listOf("membershipResources"), "url" to "$host/assets/rates.html"),
        feature("fico", "Credit score", "Your score, free for members", 2, listOf("membershipServices"), "url" to "$host/sso/fico?token=", "token_param" to "token"),
        feature("statements", "Statements", "Monthly statements and tax forms", 3, listOf("membershipAccountsManager")),
        feature("coach", "Money coach", "Tips on your spending", 3, listOf("dashboardAvatar")),
        feature("loansuite", "Your offers", "Loan offers picked for you", 3, emptyList()))
}

fun Bank.accountRoutes() {
    val api = api
    val shortcuts = json("shortcuts" to mutableListOf("transfer", "checkdeposit"), "enable_shortcuts" to true,
        "has_seen_shortcuts_intro" to false, "has_dismissed_shortcuts_promotion" to false)
    // Post-login steps in the order home takes them (those in Bank.pending are due); the last is a web page.
    val steps = listOf("pindisplaypostlogin" to "Your Card PIN", "acceptterms" to "Terms and Conditions", "esign" to "E-Sign Consent",
        "updateprofile" to "Confirm Your Contact Details", "privacynotice" to "Privacy Notice")
    fun features() = listOf("transfer" to "Transfer", "checkDeposit" to "Deposit a Check", "locator" to "Find an ATM").mapIndexed { i, (id, title) ->
        json("id" to id, "title" to title, "type" to 0, "status" to 4, "order" to i, "platforms" to listOf("android"), "targets" to listOf("shortcuts"))
    } + json("id" to "billpay", "title" to "Bill Pay", "type" to 3, "status" to 4, "order" to 3, "platforms" to listOf("android"), "targets" to listOf("payments")) +
        json("id" to "dispute", "title" to "Dispute a Transaction", "type" to 3, "status" to 4, "order" to 4, "platforms" to listOf("android"), "targets" to listOf("checkingAccountTransaction")) + homeFeatures() +
        steps.withIndex().filter { it.value.first in pending }.map { (i, step) ->
            json("id" to step.first, "title" to step.second, "type" to 3, "status" to 4, "order" to 10 + i, "platforms" to listOf("android"), "targets" to listOf("postLogin"))
        }
    val noAccount = { fail(1101, "That account could not be found.") }

    api.on("GET", "profiles/user") { ok(json("user_profile" to userProfile(), "features" to features())) }
    api.on("GET", "profiles/accounts") { ok(json("accounts_profile" to financialProfile()["financial_profile"])) }
    api.on("GET", "profiles/features") { ok(features()) }
    api.on("GET", "profiles/messages") { ok(json("messages_profile" to messages)) }
    api.on("GET", "profiles/payments") {
        ok(json("payments_profile" to accounts.associate { a ->
            a["id"] to json("payments_from" to payments.filter { it["from_account_id"] == a["id"] }, "payments_to" to payments.filter { it["to_account_id"] == a["id"] })
        }))
    }
    // POST features/{id} marks a post-login step done, and features/ with no id the first-login onboarding;
    // the answer holds the features left, which the app keeps.
    for (path in listOf("features", "features/*")) api.on("POST", path) { c ->
        val id = c.args.firstOrNull() ?: ""
        if (id.isNotEmpty() && steps.none { it.first == id }) return@on fail(1107, "No such step: $id")
        pending -= id.ifEmpty { "is_first_login" }
        ok(json("user_profile" to userProfile(), "features" to features()))
    }
    api.on("GET", "userData/android/shortcuts") { ok(shortcuts) }
    api.on("POST", "userData/android/shortcuts") { c ->
        shortcuts["shortcuts"] = c.json["shortcuts"]; shortcuts["enable_shortcuts"] = c.json["enable_shortcuts"]; shortcuts["has_seen_shortcuts_intro"] = true
        ok(shortcuts)
    }
    api.on("DELETE", "userData/android") {
        shortcuts["shortcuts"] = mutableListOf<String>(); shortcuts["enable_shortcuts"] = false
        ok(shortcuts)
    }

    api.on("GET", "account/refreshAccounts") { accounts.forEach { it["balance_at"] = Bank.now() }; ok(financialProfile()) }
    api.on("GET", "account/*") { c -> account(c.arg(0))?.let { ok(json("account" to it)) } ?: noAccount() }
    api.on("PUT", "account/*") { c ->
        val account = account(c.arg(0)) ?: return@on noAccount()
        c.str("name")?.let { if (it.isBlank()) return@on fail(1102, "Account names cannot be empty.") else account["name"] = it.trim() }
        (c.json["hidden"] as? Boolean)?.let { account["hidden"] = it }
        if (account["linked_type"] == 0) (c.json["balance"] as? Double)?.let { account["balance"] = it; account["available_balance"] = it }
        ok(financialProfile())
    }
    // Only accounts linked from other banks or entered by hand can be removed.
    api.on("DELETE", "account/*") { c ->
        val account = account(c.arg(0)) ?: return@on noAccount()
        if (account["linked_type"] == 2) return@on fail(1103, "Accounts held here cannot be removed.")
        accounts.remove(account); transactions.remove(account["id"])
        ok(financialProfile())
    }
    api.on("POST", "account/*/flag/*") { c ->
        val account = account(c.arg(0)) ?: return@on noAccount()
        @Suppress("UNCHECKED_CAST") (account["ui_flags"] as MutableList<String>).apply { if (c.arg(1) !in this) add(c.arg(1)) }
        ok(json("account" to account))
    }

    // External accounts: a link token, then the public token exchange adds the linked accounts.
    api.on("GET", "externalAccounts/refreshAccounts") { accounts.filter { it["linked_type"] == 1 }.forEach { it["balance_at"] = Bank.now() }; ok(financialProfile()) }
    // Each link token is random hex behind Plaid's sandbox prefix, made here instead of by Plaid's
    // link-token endpoint, and the exchange below never looks at it.
    for (path in listOf("externalAccounts/createLinkToken", "externalAccounts/createLinkToken/*")) api.on("POST", path) {
        ok(json("link_token" to "link-sandbox-${secret()}"))
    }
    // Any non-empty public token is accepted and never exchanged with Plaid, so a token Plaid
    // would refuse as expired or already used still links accounts here; the accounts come only
    // from the Link metadata the app sends.
    for (path in listOf("externalAccounts/exchangeTokens", "externalAccounts/authExchangeTokens")) api.on("POST", path) { c ->
        if (c.str("public_token").isNullOrEmpty()) return@on fail(1104, "The link with your other bank did not complete.")
        val institution = (c.obj("metadata")["institution"] as? Map<*, *>)?.get("name") as? String ?: "Other Bank"
        @Suppress("UNCHECKED_CAST") val linked = (c.obj("metadata")["accounts"] as? List<Map<String, Any?>>).orEmpty()
        for (a in linked.ifEmpty { listOf(mapOf("name" to "External Checking", "mask" to "0000")) }) {
            // Keyed by Plaid's account id, which the app looks the linked accounts up by; a re-sync keeps them
            val id = a["id"] as? String ?: newId("x")
            if (account(id) != null) continue
            transactions[id] = mutableListOf()
            // Plaid's subtype gives the type and cash subtype; the stand-in keeps other kinds as checking
            val (type, cash) = when (a["subtype"]) { "savings" -> 2 to 2; "money market" -> 7 to 3; else -> 1 to 1 }
            // Every new linked account gets a fixed 1,000.00 balance and available balance,
            // whatever the other bank holds; Plaid Link's metadata carries no balances to copy.
            accounts += json("id" to id, "type" to type, "cash_type" to cash, "linked_type" to 1, "name" to (a["name"] ?: "External"),
                "number" to "*${a["mask"] ?: "0000"}", "provider_name" to institution, "balance" to 1_000.0, "available_balance" to 1_000.0,
                "balance_at" to Bank.now(), "hidden" to false, "external_status" to 3, "external_payments_status" to 0,
                "transfer_to" to false, "transfer_from" to false, "is_a2a_to" to false, "is_a2a_from" to false, "ui_flags" to mutableListOf<String>())
        }
        ok(financialProfile())
    }
    fun registerPayments(ids: List<String>): Any {
        val targets = ids.mapNotNull { id -> account(id)?.takeIf { it["linked_type"] == 1 } }
        if (targets.isEmpty()) return noAccount()
        return stepUp("Confirm it is you to send payments to your other bank.") {
            targets.forEach { it["external_payments_status"] = 1; it["is_a2a_to"] = true; it["is_a2a_from"] = true; it["transfer_to"] = true; it["transfer_from"] = true }
            ok(financialProfile())
        }
    }
    api.on("PUT", "externalAccounts/*/registerPayments") { c -> registerPayments(listOf(c.arg(0))) }
    @Suppress("UNCHECKED_CAST")
    api.on("POST", "externalAccounts/bulkRegisterPayments") { c -> registerPayments((c.json["account_ids"] as? List<String>).orEmpty()) }

    // Transactions, newest first; pending ones apart from processed ones.
    fun page(list: List<Json>, offset: Int) = ok(json("offset" to offset,
        "transactions" to json("updated_at" to Bank.now(), "pending" to list.filter { it["pending"] == true }, "processed" to list.filter { it["pending"] != true })))
    api.on("GET", "transactions/*") { c ->
        val list = transactions[c.arg(0)] ?: return@on noAccount()
        val offset = c.query["offset"]?.toIntOrNull() ?: 0
        val count = c.query["count"]?.toIntOrNull() ?: 25
        page(list.drop(offset).take(count), offset + count)
    }
    fun between(c: Call, list: List<Json>): Any {
        val from = c.arg(1).toLongOrNull() ?: return fail(1108, "Dates are seconds since 1970.")
        val to = c.arg(2).toLongOrNull() ?: return fail(1108, "Dates are seconds since 1970.")
        return page(list.filter { (it["date"] as Long) in from..to }.sortedByDescending { it["date"] as Long }, 0)
    }
    api.on("GET", "transactions/*/*/*") { c -> transactions[c.arg(0)]?.let { between(c, it) } ?: noAccount() }
    api.on("GET", "transactions/user/*/*/*") { c ->
        if (c.arg(0) != user["id"]) fail(1409, "That member could not be found.") else between(c, transactions.values.flatten())
    }
    api.on("GET", "transactions/upcoming/user/*") {
        page(payments.filter { (it["next_date"] as Long) > Bank.now() }.map {
            json("id" to it["id"], "description" to it["description"], "amount" to -(it["amount"] as Double), "date" to it["next_date"], "pending" to true)
        }, 0)
    }
    api.on("GET", "transactions/images/*/*") { c ->
        val t = transactions[c.arg(0)]?.firstOrNull { it["id"] == c.arg(1) } ?: return@on fail(1105, "That transaction could not be found.")
        if (t["is_check"] != true) fail(1106, "No check images for this transaction.")
        else ok(json("check_image_url_front" to "${System.getProperty("eltavo.siteAssetEndPoint")}/check/${c.arg(1)}/front.png",
            "check_image_url_back" to "${System.getProperty("eltavo.siteAssetEndPoint")}/check/${c.arg(1)}/back.png"))
    }
}
