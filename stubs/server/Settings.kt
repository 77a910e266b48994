// Stands in for the main API's member settings: username, password, contact details, addresses,
// MFA methods, always-MFA, registered devices, UI flags, alerts, notification options and opt-in
// messages.
package com.eltavo.standin

import java.security.KeyFactory
import java.security.MessageDigest
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** The authenticator code of [secret] for the current 30-second step (RFC 6238, 6 digits). */
fun totp(secret: ByteArray, step: Long = System.currentTimeMillis() / 30_000): String {
    val mac = Mac.getInstance("HmacSHA1").apply { init(SecretKeySpec(secret, "HmacSHA1")) }
    val hash = mac.doFinal(java.nio.ByteBuffer.allocate(8).putLong(step).array())
    val offset = hash.last().toInt() and 0xf
    val value = java.nio.ByteBuffer.wrap(hash, offset, 4).int and 0x7fffffff
    return "%06d".format(value % 1_000_000)
}

/**
 * Unlike RFC 4648 base32, which pads its output with '=' to a multiple of eight characters, this
 * writes no padding. A 20-byte TOTP secret is 160 bits, which is exactly 32 five-bit characters,
 * so that secret needs no padding in either case.
 */
private fun base32(bytes: ByteArray): String {
    val alphabet = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567"
    val bits = bytes.joinToString("") { (it.toInt() and 0xff).toString(2).padStart(8, '0') }
    return bits.chunked(5).joinToString("") { alphabet[it.padEnd(5, '0').toInt(2)].toString() }
}

fun Bank.settingsRoutes() {
    val api = api
    fun detail() = ok(json("user_profile" to userProfile()))
    val userId = user["id"] as String

    api.on("PUT", "user/username") { c ->
        val name = c.str("username")
        usernameProblem(name)?.let { return@on fail(1401, it) }
        // No step-up: neither screen that changes the username takes a challenge
        user["username"] = name
        detail()
    }
    api.on("PUT", "user/password") { c ->
        if (c.str("old_password") != password) return@on fail(1402, "Your current password is incorrect.")
        passwordProblem(c.str("new_password"))?.let { return@on fail(1403, it) }
        stepUp("Confirm it is you to change your password.") { password = c.str("new_password")!!; detail() }
    }
    fun emailProblem(c: Call) = (c.obj("email")["email"] as String?).let { if (it == null || !Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+").matches(it)) "Enter a valid email address." else null }
    api.on("POST", "user/email") { c ->
        emailProblem(c)?.let { return@on fail(1404, it) }
        stepUp("Confirm it is you to add an email address.") { emails += json("id" to newId("em"), "email" to c.obj("email")["email"]); detail() }
    }
    api.on("PUT", "user/email/*") { c ->
        val email = emails.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1405, "That email address could not be found.")
        emailProblem(c)?.let { return@on fail(1404, it) }
        stepUp("Confirm it is you to change your email address.") {
            email["email"] = c.obj("email")["email"]
            if (user["email_id"] == email["id"]) user["email"] = email["email"]
            detail()
        }
    }
    fun phoneProblem(c: Call, phone: Json): String? {
        val digits = (c.obj("phone_number")["number"] as String? ?: "").filter { it.isDigit() }
        if (digits.length != 10) return "Enter a 10-digit phone number."
        phone.putAll(mapOf("number" to digits, "country_code" to (c.obj("phone_number")["country_code"] ?: "1"), "extension" to c.obj("phone_number")["extension"],
            "display_string" to "(${digits.take(3)}) ${digits.substring(3, 6)}-${digits.takeLast(4)}"))
        return null
    }
    api.on("POST", "user/phoneNumber") { c ->
        val phone = json("id" to newId("ph"))
        phoneProblem(c, phone)?.let { return@on fail(1406, it) }
        stepUp("Confirm it is you to add a phone number.") { phones += phone; detail() }
    }
    api.on("PUT", "user/phoneNumber/*") { c ->
        val phone = phones.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1407, "That phone number could not be found.")
        val copy = json().apply { putAll(phone) }
        phoneProblem(c, copy)?.let { return@on fail(1406, it) }
        stepUp("Confirm it is you to change your phone number.") { phone.putAll(copy); detail() }
    }
    api.on("DELETE", "user/phoneNumber/*") { c ->
        when {
            phones.none { it["id"] == c.arg(0) } -> fail(1407, "That phone number could not be found.")
            user["mobile_number_id"] == c.arg(0) -> fail(1408, "Choose another primary number before removing this one.")
            else -> { phones.removeIf { it["id"] == c.arg(0) }; detail() }
        }
    }
    // Profile fields: addresses, the primary mobile number, and the Future Look figures.
    api.on("PUT", "user/*") { c ->
        if (c.arg(0) != userId) return@on fail(1409, "That member could not be found.")
        val fields = c.obj("user")
        if ("mobile_number_id" in fields) {
            if (phones.none { it["id"] == fields["mobile_number_id"] }) return@on fail(1407, "That phone number could not be found.")
            user["mobile_number_id"] = fields["mobile_number_id"]
        }
        val change = {
            for (key in listOf("primary_address", "mailing_address", "primary_checking_account_id", "expected_spending_amount", "annual_salary",
                "spouse_annual_salary", "tax_filing_status", "birthday")) if (key in fields) user[key] = fields[key]
            detail()
        }
        if ("primary_address" in fields || "mailing_address" in fields) stepUp("Confirm it is you to change your address.", change = change) else change()
    }
    @Suppress("UNCHECKED_CAST") val flags = user["ui_flags"] as MutableList<String>
    api.on("POST", "user/flag/*") { c -> if (c.arg(0) !in flags) flags += c.arg(0); ok(json("user_profile" to userProfile())) }
    api.on("DELETE", "user/flag/*") { c -> flags.remove(c.arg(0)); ok(json("user_profile" to userProfile())) }
    @Suppress("UNCHECKED_CAST")
    api.on("DELETE", "user/flags") { c -> flags.removeAll((c.json["ui_flags"] as? List<String>).orEmpty()); ok(json("user_profile" to userProfile())) }
    api.on("GET", "user/referralLink") { ok(json("referral_url" to "${System.getProperty("eltavo.embedURL")}/refer/${user["number"]}")) }

    // MFA methods. TOTP registers with a secret the member's authenticator shares; passkeys with
    // the options answered here.
    var passkeyChallenge: String? = null
    // A new passkey is kept when its client data answers the challenge given for it and its
    // authenticator data is for this server, with the user present and the credential it names.
    fun registerPasskey(r: Map<String, Any?>): Boolean {
        val b64 = Base64.getUrlDecoder()
        val response = r["response"] as Map<*, *>
        val client = StandInServer.parse(String(b64.decode(response["clientDataJSON"] as String)))
        // The WebAuthn registration steps also have the relying party check that the origin in the
        // client data matches its own. This stub checks only the type and the challenge.
        if (client["type"] != "webauthn.create" || passkeyChallenge == null || client["challenge"] != passkeyChallenge) return false
        val auth = b64.decode(response["authenticatorData"] as String)
        val rpIdHash = MessageDigest.getInstance("SHA-256").digest("127.0.0.1".toByteArray())
        // The mask 0x41 requires two flags to be set: user present (0x01) and attested credential
        // data (0x40).
        if (!auth.copyOfRange(0, 32).contentEquals(rpIdHash) || auth[32].toInt() and 0x41 != 0x41) return false
        val idLength = (auth[53].toInt() and 0xff shl 8) or (auth[54].toInt() and 0xff)
        val id = r["rawId"] as String
        if (!auth.copyOfRange(55, 55 + idLength).contentEquals(b64.decode(id)) || response["publicKeyAlgorithm"] != -7.0) return false
        // The key is taken from the response's publicKey field, the SubjectPublicKeyInfo DER that
        // the browser's getPublicKey() returns. The WebAuthn registration steps instead decode the
        // COSE key in the authenticated data. The attestation object is never read here.
        passkeys[id] = KeyFactory.getInstance("EC").generatePublic(X509EncodedKeySpec(b64.decode(response["publicKey"] as String)))
        passkeyChallenge = null
        return true
    }
    val methodsReply = { json("operation_status" to status(true), "data" to allowedMethods()) }
    api.on("GET", "mfa/methods") { methodsReply() }
    api.on("GET", "mfa/methods/possible") { json("operation_status" to status(true), "data" to mfa.mapValues { true }) }
    api.on("POST", "mfa/method") { c ->
        val method = c.str("method")
        if (method !in mfa) return@on fail(1410, "That sign-in method is not offered.")
        stepUp("Confirm it is you to add a sign-in method.") {
            when (method) {
                "totp" -> {
                    val secret = ByteArray(20).also { java.security.SecureRandom().nextBytes(it) }.also { totpSecret = it }
                    val code = base32(secret)
                    ok(json("success" to true, "secret" to code, "provisioning_uri" to "otpauth://totp/StandIn:${user["username"]}?secret=$code&issuer=StandIn"))
                }
                "passkey" -> ok(json("success" to true, "registration_options" to json(
                    "rp" to json("name" to "Stand-in CU", "id" to "127.0.0.1"), "user" to json("name" to user["username"], "id" to userId, "displayName" to user["name"]),
                    "challenge" to secret().also { passkeyChallenge = it }, "pubKeyCredParams" to listOf(json("type" to "public-key", "alg" to -7)), "timeout" to 60_000,
                    "authenticatorSelection" to json("residentKey" to "preferred", "userVerification" to "preferred"), "attestation" to "none")))
                else -> { mfa[method!!] = true; ok(json("success" to true)) }
            }
        }
    }
    api.on("DELETE", "mfa/method/*") { c ->
        val method = c.arg(0)
        when {
            method !in mfa -> fail(1410, "That sign-in method is not offered.")
            mfa.count { it.value } <= 1 && mfa[method] == true -> fail(1411, "Keep at least one sign-in method.")
            else -> { mfa[method] = false; ok(json("success" to true)) }
        }
    }
    api.on("POST", "mfa/method/registration/verify/*") { c ->
        when {
            c.arg(0) == "passkey" -> if (!registerPasskey(c.obj("registration_request"))) fail(1412, "The passkey could not be registered.")
                else { mfa["passkey"] = true; ok(json("success" to true)) }
            totpSecret?.let { s -> (-1..1).any { totp(s, System.currentTimeMillis() / 30_000 + it) == c.str("totp_code") } } == true ->
                { mfa["totp"] = true; ok(json("success" to true)) }
            else -> Reply(400, fail(1002, "The code you entered is incorrect or has expired."))
        }
    }
    api.on("GET", "user/alwaysMfa") { ok(json("always_mfa" to alwaysMfa)) }
    api.on("POST", "user/alwaysMfa") { alwaysMfa = true; ok(json("success" to true)) }
    api.on("DELETE", "user/alwaysMfa") { alwaysMfa = false; ok(json("success" to true)) }
    api.on("GET", "user/devices") { json("operation_status" to status(true), "data" to devices) }
    api.on("DELETE", "user/devices/*") { c ->
        if (devices.removeIf { it["registration_id"] == c.arg(0) }) json("operation_status" to status(true)) else fail(1413, "That device could not be found.")
    }

    // Alerts on accounts, delivered by email or text.
    fun alertsReply() = ok(json("alerts" to alerts))
    fun fill(c: Call, alert: Json): String? {
        val body = c.obj("alert")
        val type = (body["alert_type"] as? Double)?.toInt() ?: return "Choose an alert."
        val accountId = body["account_id"] as String?
        if (accountId != null && account(accountId) == null) return "That account could not be found."
        if (type in listOf(2, 3, 8, 9) && body["trigger_value"] == null) return "Enter an amount for this alert."
        alert.putAll(body); alert["alert_type"] = type; alert["site_user_id"] = user["site_user_id"]
        return null
    }
    api.on("GET", "alert/all") { alertsReply() }
    api.on("POST", "alert") { c -> val alert = json("id" to newId("al")); fill(c, alert)?.let { fail(1414, it) } ?: run { alerts += alert; alertsReply() } }
    api.on("PUT", "alert/*") { c ->
        val alert = alerts.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1415, "That alert could not be found.")
        fill(c, alert)?.let { fail(1414, it) } ?: alertsReply()
    }
    api.on("DELETE", "alert/*") { c -> if (alerts.removeIf { it["id"] == c.arg(0) }) alertsReply() else fail(1415, "That alert could not be found.") }

    val options = mutableListOf(json("id" to "email", "title" to "Email", "order" to 1, "on" to true, "subtitle" to "Alerts by email"),
        json("id" to "text", "title" to "Text messages", "order" to 2, "on" to true, "subtitle" to "Alerts by text to your primary number"),
        json("id" to "push", "title" to "Push notifications", "order" to 3, "on" to false, "subtitle" to "Alerts on this device"))
    val optIns = mutableListOf(json("id" to "news", "title" to "News and offers", "order" to 1, "on" to false, "subtitle" to "Product news and rates"),
        json("id" to "tips", "title" to "Money tips", "order" to 2, "on" to true, "subtitle" to "Short tips on saving"))
    api.on("GET", "notificationOptions") { ok(json("notification_options" to options)) }
    api.on("PUT", "notificationOptions/*") { c ->
        val o = options.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1416, "That option could not be found.")
        o["on"] = c.json["on"] == true
        ok(json("notification_options" to options))
    }
    api.on("GET", "optInMessages") { ok(json("opt_in_messages" to optIns)) }
    api.on("PUT", "optInMessages/*") { c ->
        val o = optIns.firstOrNull { it["id"] == c.arg(0) } ?: return@on fail(1416, "That option could not be found.")
        o["on"] = c.json["on"] == true
        ok(json("opt_in_messages" to optIns))
    }
}
