// Stands in for the main API's site profile, sign-in, MFA, forgotten-credential, token and step-up
// endpoints.
package com.eltavo.standin

private val siteFeatures = listOf(
    json("id" to "contact", "title" to "Contact Us", "type" to 1, "status" to 4, "order" to 1, "url" to "tel:5555550100",
        "platforms" to listOf("android", "web"), "targets" to listOf("more"), "keywords" to listOf("contact", "help")),
    json("id" to "billpay", "title" to "Bill Pay", "type" to 3, "status" to 4, "order" to 2,
        "platforms" to listOf("android", "web"), "targets" to listOf("more", "moveMoney"), "keywords" to listOf("bills")))

private fun siteProfile(siteId: String) = json(
    "site_id" to siteId,
    "authentication" to json("forgot_password_rules_info" to "Enter your username and last name.",
        "password_rules_info" to "8 to 40 characters with an uppercase letter, a lowercase letter, a digit and one of - # \$ % + ? ~ * ! . , " +
            "and no character three times in a row or runs such as abc or 123.",
        "forgot_password_service_info" to "", "forgot_username_service_info" to "",
        "login_service_info" to "Questions about signing in? Call Stand-in CU at 555-555-0100.",
        "username_rules_info" to "6 to 20 letters, digits, dots or dashes.", "force_password_reset_info" to "", "force_username_reset_info" to "",
        "forgot_business_password_params" to listOf("username", "companyName"), "forgot_business_username_params" to listOf("email", "companyName"),
        "forgot_password_params" to listOf("username", "lastName"), "forgot_username_params" to listOf("email", "lastName", "birthday"),
        "password_rules" to json("min_length" to 8, "max_length" to 40), "username_rules" to json("min_length" to 6, "max_length" to 20),
        "minimum_android_version" to System.getProperty("eltavo.standin.minimumAndroidVersion", "1.0.0"),
        "preferred_android_version" to System.getProperty("eltavo.standin.preferredAndroidVersion", "2.18.0")),
    "alerts" to listOf(
        json("type" to 3, "category" to 1, "title" to "Low Balance", "sub_title" to "When the balance drops below an amount",
            "template" to "Balance below {{amount}}", "delivery_methods" to listOf("email", "text")),
        json("type" to 9, "category" to 3, "title" to "Large Withdrawal", "sub_title" to "When a withdrawal exceeds an amount",
            "template" to "Withdrawal over {{amount}}", "delivery_methods" to listOf("email", "text"))),
    "colors" to json("primary" to "#1B5E8C", "primaryHigh" to "#2A78B0", "primaryLow" to "#134566", "secondary" to "#E0A526"),
    "disclosures" to json("accounts_disclosure" to "Balances may not reflect pending items.",
        "transfer_limits_disclosure" to "Transfers to other banks are limited per day and month."),
    "meta" to json("short_organization_name" to "Stand-in CU", "routing_number" to "321170000", "contact_phone" to "5555550100",
        "copyright" to "Stand-in Credit Union", "privacy_policy_link" to "${System.getProperty("eltavo.siteAssetEndPoint", "")}/privacy.html"),
    "config" to json("provider_id" to "standin", "enable_token_refresh" to true, "enable_user_based_mfa" to true,
        "site_assets_url" to "${System.getProperty("eltavo.siteAssetEndPoint", "")}/", "site_avatar_assets_url" to "${System.getProperty("eltavo.siteAssetEndPoint", "")}/avatars/",
        "enable_transfer_limits" to true, "enable_payment_due_note" to true, "enable_payment_overdue_note" to true),
    "operations_mode" to operationsMode(),
    "payments" to json("batch_run" to 17, "internal_options" to json("cutoff_hour" to 0, "cutoff_months" to 12, "non_business_days" to emptyList<Long>()),
        "external_options" to json("cutoff_hour" to 15, "cutoff_months" to 12, "non_business_days" to emptyList<Long>()),
        "payment_options" to listOf(json("option" to 0, "description" to "Other amount", "editable_amount" to true),
            json("option" to 1, "description" to "Minimum payment", "editable_amount" to false),
            json("option" to 2, "description" to "Payoff amount", "editable_amount" to false))),
    "features" to siteFeatures)

/** Maintenance: a run sets eltavo.standin.maintenance to the message that takes the Android app offline. */
private fun operationsMode() = System.getProperty("eltavo.standin.maintenance").let { message ->
    json("message" to message, "disabled_platforms" to if (message == null) emptyList() else listOf("android"))
}

fun Bank.loginDetail(token: String, expires: Long, status: String) = json(
    "token" to token, "member_token" to if (status == "allow") secret().also { memberTokens += it } else null,
    "token_timeout_iso" to Bank.iso(expires), "device_status" to status, "username" to user["username"],
    "emails" to emails, "phone_numbers" to phones, "user_allowed_methods" to allowedMethods(), "is_first_login" to ("is_first_login" in pending),
    "needs_reset_password" to ("needs_reset_password" in pending), "needs_reset_username" to ("needs_reset_username" in pending))

/** A step-up challenge: the change runs once the member proves herself through the stepUp endpoints. */
fun Bank.stepUp(description: String, extra: Map<String, Any?> = emptyMap(), change: () -> Any?): Any {
    val token = secret()
    stepUps[token] = change
    return fail(9995, "Additional verification is required.", json("stepup_token" to token, "phone_numbers" to phones, "emails" to emails,
        "user_allowed_methods" to allowedMethods(), "stepup_description" to description).apply { putAll(extra) })
}

fun Bank.signInRoutes() {
    val api = api
    val siteId = { c: Call -> c.args[0] }
    api.open("GET", "siteProfile/*") { ok(siteProfile(siteId(it))) }
    api.open("GET", "siteProfile/*/operationsMode") { ok(json("operations_mode" to operationsMode())) }
    api.on("GET", "sessionCheck") { ok(json("operations_mode" to operationsMode())) }

    api.open("POST", "user/login") { c ->
        if (c.str("username")?.lowercase() != (user["username"] as String).lowercase() || c.str("password") != password)
            return@open Reply(401, fail(1001, "The username or password you entered is incorrect."))
        takePending()
        // A member who must reset a credential gets a token good only for that reset
        val status = if ("needs_reset_password" in pending || "needs_reset_username" in pending) "needs_auth" else if (alwaysMfa) "review" else "allow"
        val (token, expires) = newSession(verified = status == "allow")
        ok(loginDetail(token, expires, status))
    }
    // Sign-in MFA: the code goes to the chosen phone or email; the token is the unverified login token.
    api.open("POST", "user/mfaSend") { c ->
        val token = c.str("token")
        if (sessions[token] == null) return@open Reply(401, fail(401, "Your session has expired. Please sign in again."))
        sendCode(token!!, c.str("mfa_type") ?: "text", contact(c.obj("value"), c.str("mfa_type") ?: ""))
        ok()
    }
    for (path in listOf("user/mfaValidate", "user/mfaValidateTotp", "user/mfaValidatePasskey")) api.open("POST", path) { c ->
        val token = c.str("token")
        val session = sessions[token] ?: return@open Reply(401, fail(401, "Your session has expired. Please sign in again."))
        if (!(if (path.endsWith("Passkey")) checkPasskey(c) else checkCode(token, c.str("mfa_code"))))
            return@open Reply(400, fail(1002, "The code you entered is incorrect or has expired."))
        session.verified = true
        if (c.json["remember_device"] == true) devices += json("device_name" to "Android device", "registration_id" to newId("dev-"),
            "last_seen" to Bank.now(), "registration_date" to Bank.now())
        ok(loginDetail(token!!, session.expires, "allow"))
    }
    api.on("GET", "protected/mfaInfo") { c ->
        val token = c.header("Authorization")!!.substringAfter(' ')
        ok(loginDetail(token, sessions.getValue(token).expires, "allow"))
    }
    api.on("POST", "protected/mfaSend") { c ->
        val token = secret()
        sendCode(token, c.str("mfa_type") ?: "text", contact(c.obj("value"), c.str("mfa_type") ?: ""))
        ok(json("dmz_token" to token))
    }

    // Forgotten credentials: validateUser proves identity by the site's parameters, then MFA turns
    // the DMZ token into a verified one that getUsername and password reset accept.
    val dmz = mutableMapOf<String, Boolean>()
    api.open("POST", "user/validateUser/*") { c ->
        // The app sends the birthday as the seconds at noon UTC of the chosen day: the day is what counts
        val day = { v: Any? -> (v as? Number)?.toLong()?.floorDiv(86400) }
        val facts = mapOf("username" to user["username"], "last_name" to lastName, "email" to user["email"], "birthday" to day(user["birthday"]))
        val given = c.json.filterKeys { it in facts }.mapValues { (k, v) -> if (k == "birthday") day(v) else v }
        if (given.isEmpty() || given.any { (k, v) -> v.toString().trim().lowercase() != facts[k].toString().lowercase() })
            return@open fail(1003, "We could not find a member with those details.")
        val token = secret().also { dmz[it] = false }
        ok(json("dmz_token" to token, "emails" to emails, "phone_numbers" to phones, "user_allowed_methods" to allowedMethods(), "username" to user["username"]))
    }
    api.open("POST", "protected/mfaSend/*") { c ->
        val token = c.str("dmz_token")
        if (token !in dmz && sessions[token] == null) return@open fail(1004, "This request has expired. Please start again.")
        sendCode(token!!, c.str("mfa_type") ?: "text", contact(c.obj("value"), c.str("mfa_type") ?: ""))
        ok(json("dmz_token" to token))
    }
    for (path in listOf("protected/mfaValidate/*", "protected/mfaValidateTotp/*", "protected/mfaValidatePasskey/*")) api.open("POST", path) { c ->
        val token = c.str("dmz_token")
        if (!(if (path.contains("Passkey")) checkPasskey(c) else checkCode(token, c.str("mfa_code"))))
            return@open Reply(400, fail(1002, "The code you entered is incorrect or has expired."))
        val verified = secret().also { dmz[it] = true }
        dmz.remove(token)
        ok(json("dmz_token" to verified))
    }
    // A verified DMZ token, or the login token of a sign-in that must reset its credentials.
    fun proven(token: String?) = dmz[token] == true || sessions[token] != null
    api.open("POST", "user/dmz/getUsername") { c ->
        if (!proven(c.str("dmz_token"))) fail(1004, "This request has expired. Please start again.") else ok(json("username" to user["username"]))
    }
    api.open("PUT", "user/dmz/password") { c ->
        val problem = passwordProblem(c.str("password"))
        when {
            !proven(c.str("dmz_token")) -> fail(1004, "This request has expired. Please start again.")
            problem != null -> fail(1005, problem)
            else -> { password = c.str("password")!!; pending -= "needs_reset_password"; dmz.remove(c.str("dmz_token")); ok(json("success" to true)) }
        }
    }
    api.open("PUT", "user/dmz/username") { c ->
        val problem = usernameProblem(c.str("username"))
        when {
            !proven(c.str("dmz_token")) -> fail(1004, "This request has expired. Please start again.")
            problem != null -> fail(1006, problem)
            else -> { user["username"] = c.str("username"); pending -= "needs_reset_username"; ok() }
        }
    }

    // The old token runs out at its own timeout: requests sent with it while the refresh is on its way still pass
    api.on("POST", "user/refreshTokens") {
        val (token, expires) = newSession(verified = true)
        ok(json("token" to token, "member_token" to secret().also { memberTokens += it }, "token_timeout_iso" to Bank.iso(expires)))
    }
    api.on("POST", "user/logout") { c ->
        sessions.remove(c.header("Authorization")!!.substringAfter(' '))
        ok(json("success" to true))
    }

    // Step-up: the code is sent for the step-up token; a valid code runs the held change and
    // answers with that change's own reply.
    api.on("POST", "stepUp/sendMfa") { c ->
        val token = c.str("stepup_token")
        if (token !in stepUps) return@on fail(1004, "This request has expired. Please start again.")
        val how = c.str("mfa_type") ?: "text"
        sendCode(token!!, how, contact(mapOf("id" to c.str("mfa_id")), how))
        json("operation_status" to status(true))
    }
    for (path in listOf("stepUp/validateMfa", "stepUp/validateMfaTotp", "stepUp/validateMfaPasskey")) api.on("POST", path) { c ->
        val token = c.str("stepup_token")
        if (!(if (path.endsWith("Passkey")) checkPasskey(c) else checkCode(token, c.str("mfa_code"))))
            return@on Reply(400, fail(1002, "The code you entered is incorrect or has expired."))
        stepUps.remove(token)?.invoke() ?: fail(1004, "This request has expired. Please start again.")
    }
}

// The rules the app enforces (SiteProfileUtils.passwordRulesList)
fun Bank.passwordProblem(candidate: String?) = when {
    candidate == null || candidate.length !in 8..40 -> "Passwords must be 8 to 40 characters long."
    listOf("[A-Z]", "[a-z]", "[0-9]", "[-#$%+?~*!.,]").any { !Regex(it).containsMatchIn(candidate) } ->
        "Passwords need an uppercase letter, a lowercase letter, a digit and one of - # $ % + ? ~ * ! . ,"
    Regex("(\\w)\\1\\1").containsMatchIn(candidate) || candidate.lowercase().windowed(3).any { w ->
        (w.all { it in 'a'..'z' } || w.all { it in '0'..'9' }) && (w[1] - w[0]).let { d -> (d == 1 || d == -1) && w[2] - w[1] == d } } ->
        "Passwords may not hold a character three times in a row or runs such as abc or 123."
    !Regex("[\\w\\s-#$%+?~*!.,]*").matches(candidate) -> "Passwords may hold only letters, digits, spaces and the symbols - # $ % + ? ~ * ! . ,"
    candidate == password -> "The new password must differ from the current one."
    else -> null
}

fun usernameProblem(candidate: String?) = when {
    candidate == null || candidate.length !in 6..20 -> "Usernames must be 6 to 20 characters long."
    !candidate.all { it.isLetterOrDigit() || it == '.' || it == '-' } -> "Usernames may hold letters, digits, dots and dashes only."
    else -> null
}
