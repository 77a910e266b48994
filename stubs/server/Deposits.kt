// Stands in for the check-deposit (remote deposit capture) server: multipart form posts to
// rdc/api/v2/*.ashx answered with the XML the framework's parsers read, over HTTPS.
package com.eltavo.standin

import java.io.ByteArrayInputStream
import java.security.MessageDigest
import java.util.Base64
import javax.imageio.ImageIO

private const val DEPOSIT_LIMIT = 5_000.0
/** Deposits above this amount are held for a person to review instead of being accepted at once. */
private const val REVIEW_ABOVE = 1_000.0

private val eua = "<html><body><h2>Mobile Deposit Agreement</h2><p>Endorse each check &quot;For Mobile Deposit Only&quot; and keep it for 30 days.</p></body></html>"

fun depositMac(member: String, account: String, timestamp: Long): String =
    MessageDigest.getInstance("SHA-256").digest("$member|$account|$timestamp|standin".toByteArray()).joinToString("") { "%02x".format(it) }.take(32)

/** The fields and files of a multipart/form-data body. */
private fun multipart(c: Call): Pair<Map<String, String>, Map<String, ByteArray>> {
    val boundary = "--" + (c.header("Content-Type") ?: "").substringAfter("boundary=", "").substringBefore(';').trim('"')
    val fields = mutableMapOf<String, String>()
    val files = mutableMapOf<String, ByteArray>()
    if (boundary == "--") return fields to files
    val text = String(c.body, Charsets.ISO_8859_1)  // one char per byte, so file bytes survive
    for (part in text.split(boundary).drop(1)) {
        if (part.startsWith("--")) break
        val gap = if (part.contains("\r\n\r\n")) "\r\n\r\n" else "\n\n"
        val head = part.substringBefore(gap)
        val content = part.substringAfter(gap).removeSuffix("\n").removeSuffix("\r")
        val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1) ?: continue
        if (head.contains("filename=")) files[name] = content.toByteArray(Charsets.ISO_8859_1) else fields[name] = String(content.toByteArray(Charsets.ISO_8859_1))
    }
    return fields to files
}

private fun xml(vararg elements: Pair<String, Any?>) =
    Reply(200, "<?xml version=\"1.0\" encoding=\"utf-8\"?><Response>" + elements.joinToString("") { (k, v) -> if (v == null) k else "<$k>$v</$k>" } + "</Response>", "text/xml")

private fun esc(s: Any?) = s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

/** Image checks the server can make itself: the file decodes, is large enough, neither too dark nor too light. */
private fun imageResults(bytes: ByteArray?): List<Pair<String, String>> {
    val image = bytes?.let { runCatching { ImageIO.read(ByteArrayInputStream(it)) }.getOrNull() }
        ?: return listOf("CropError" to "Failed")
    var sum = 0L
    val step = maxOf(1, image.width * image.height / 10_000)
    var n = 0
    for (i in 0 until image.width * image.height step step) {
        // Raw samples: getRGB would brighten grey images through the colour space conversion
        val bands = minOf(3, image.raster.numBands)
        sum += (0 until bands).sumOf { image.raster.getSample(i % image.width, i / image.width, it) } / bands; n++
    }
    val mean = sum / maxOf(1, n)
    fun check(failed: Boolean) = if (failed) "Failed" else "Passed"
    return listOf("UndersizedImage" to check(image.width < 200 || image.height < 80), "TooDark" to check(mean < 30), "TooLight" to check(mean > 250),
        "CropError" to "Passed", "FramingError" to "Passed")
}

fun Bank.depositRoutes() {
    var registered = false
    class Item(var amount: Double, var front: ByteArray?, var back: ByteArray?)
    class Deposit(val id: Long, val account: String) {
        val items = sortedMapOf<Long, Item>()
        var status = "Open"; var amount = 0.0; var memo = ""; var released = 0L; var notes = ""
    }
    val all = mutableMapOf<Long, Deposit>()
    val committedFronts = mutableSetOf<String>()
    var nextId = 5000L

    // Every call carries the session the main API handed out and a MAC over member, account and time.
    fun refused(f: Map<String, String>): Reply? {
        val account = account(f["account"])
        val ok = f["session"] == depositSession && account != null && f["member"] == user["number"] &&
            f["MAC"] == depositMac(f["member"] ?: "", f["account"] ?: "", f["timestamp"]?.toLongOrNull() ?: 0)
        return if (ok) null else xml("<UserValidation><LoginValidation>Invalid Session</LoginValidation><InputValidation>OK</InputValidation></UserValidation>" to null,
            "Error" to "Invalid Session")
    }
    fun settings() = "<Settings><Enable_Memo>true</Enable_Memo><DepositLimit>%.2f</DepositLimit><SubmittedDeposits>%d</SubmittedDeposits>".format(DEPOSIT_LIMIT, all.values.count { it.status == "Held for Review" }) +
        "<Allow_Deposits_Over_Limit>false</Allow_Deposits_Over_Limit><Endorsements Threshold=\"0\"><Endorsement>For Mobile Deposit Only</Endorsement></Endorsements></Settings>"
    fun registration() = xml("<UserValidation><LoginValidation>${if (registered) "OK" else "User Not Registered"}</LoginValidation><InputValidation>OK</InputValidation></UserValidation>" to null,
        settings() to null, "EUAContents" to Base64.getEncoder().encodeToString(eua.toByteArray()))

    // The framework joins the server URL (ending in /rdc/) and the setting (rdc/api/v2/…) with "/".
    fun route(name: String, handle: (Map<String, String>, Map<String, ByteArray>) -> Reply) {
        val h = { c: Call -> multipart(c).let { (fields, files) -> refused(fields) ?: handle(fields, files) } }
        deposits.open("POST", "rdc/rdc/api/v2/$name", h)
        deposits.open("POST", "rdc/api/v2/$name", h)
    }

    route("dep_regquery.ashx") { _, _ -> registration() }
    route("dep_reggeteua.ashx") { _, _ -> registration() }
    route("dep_regaccept.ashx") { f, _ ->
        if (f["email"].isNullOrBlank()) xml("LoginValidation" to "OK", "InputValidation" to "Missing email")
        else { registered = true; registration() }
    }
    fun deposit(f: Map<String, String>) = f["deposit_id"]?.toLongOrNull()?.let { all[it] }?.takeIf { it.account == f["account"] && it.status == "Open" }
    route("dep_init.ashx") { f, _ ->
        if (!registered) return@route xml("LoginValidation" to "User Not Registered")
        val d = deposit(f) ?: Deposit(++nextId, f["account"]!!).also { all[it.id] = it }
        xml("LoginValidation" to "OK", "InputValidation" to "OK", "Deposit_ID" to d.id, d.items.entries.joinToString("") { (id, item) ->
            "<Item><Item_ID>$id</Item_ID><Amount>%.2f</Amount><hasFrontImage>${item.front != null}</hasFrontImage><hasBackImage>${item.back != null}</hasBackImage></Item>".format(item.amount)
        } to null)
    }
    route("dep_item_update.ashx") { f, files ->
        val d = deposit(f) ?: return@route xml("LoginValidation" to "OK", "InputValidation" to "Unknown deposit")
        val id = f["item_id"]?.toLongOrNull() ?: return@route xml("LoginValidation" to "OK", "InputValidation" to "Missing item")
        val item = d.items.getOrPut(id) { Item(0.0, null, null) }
        // Image uploads carry the amount the camera's copy holds, 0.00 until the member enters one: no amount
        f["amount"]?.toDoubleOrNull()?.takeIf { it > 0 }?.let { item.amount = it }
        files["image"]?.let { item.front = it }
        files["imageBack"]?.let { item.back = it }
        val results = mutableListOf("LoginValidation" to "OK", "InputValidation" to "OK")
        if ("image" in files) {
            results += imageResults(files["image"])
            results += "DupSuspectUsability" to if (sha(item.front!!) in committedFronts) "Failed" else "Passed"
            if (item.amount > 0) results += "CARAmount" to "%.2f".format(item.amount)
        }
        if ("imageBack" in files) results += imageResults(files["imageBack"]) + ("EndorsementUsability" to "Not Tested")
        xml(*results.toTypedArray())
    }
    route("dep_item_delete.ashx") { f, _ ->
        val d = deposit(f) ?: return@route xml("InputValidation" to "Unknown deposit")
        val id = f["item_id"]?.toLongOrNull() ?: return@route xml("InputValidation" to "Missing item")
        // A check added and removed before any upload was never held here: it is gone all the same
        d.items.remove(id)
        xml("Success" to "true")
    }
    route("dep_submitqueuedelete.ashx") { f, _ ->
        val d = deposit(f) ?: return@route xml("InputValidation" to "Unknown deposit")
        all.remove(d.id)
        xml("Success" to "true")
    }
    route("dep_commit.ashx") { f, _ ->
        val d = deposit(f) ?: return@route xml("LoginValidation" to "OK", "InputValidation" to "Unknown deposit")
        val amount = f["amount"]?.toDoubleOrNull() ?: 0.0
        val problem = when {
            d.items.isEmpty() || d.items.values.any { it.front == null || it.back == null } -> "Each check needs a front and a back image"
            amount <= 0 || Math.abs(amount - d.items.values.sumOf { it.amount }) > 0.005 -> "The deposit amount does not match its checks"
            amount > DEPOSIT_LIMIT -> "The deposit is over the limit of %.2f".format(DEPOSIT_LIMIT)
            else -> null
        }
        if (problem != null) return@route xml("LoginValidation" to "OK", "InputValidation" to problem)
        d.amount = amount; d.memo = f["memo"] ?: ""; d.released = Bank.now()
        d.items.values.forEach { committedFronts += sha(it.front!!) }
        val account = account(d.account)!!
        // The host holds a deposit by naming an action; its description is the note the member reads
        if (amount > REVIEW_ABOVE || f["actionId"] != null) {
            d.status = "Held for Review"; d.notes = f["actionDescription"] ?: "Deposits over %.2f are reviewed within one business day.".format(REVIEW_ABOVE)
        } else {
            d.status = "Accepted"
            account["balance"] = (account["balance"] as Double) + amount
            transactions.getValue(d.account).add(0, json("id" to newId("t"), "type" to "credit", "description" to "Mobile Deposit", "memo" to d.memo,
                "amount" to amount, "date" to Bank.now(), "pending" to true, "is_check" to true).also {
                // One booking shows one check: the first one's uploaded images
                checkImages[it["id"] as String] = d.items.values.first().let { i -> listOf(i.front!!, i.back!!) }
            })
            balanceAll()
        }
        println("Stand-in server: deposit ${d.id} of %.2f to ${d.account}: ${d.status}".format(amount))
        xml("LoginValidation" to "OK", "InputValidation" to "OK", "DepositID" to d.id, "DepositDisposition" to d.status,
            "DepositDispositionMessage" to esc(if (d.status == "Accepted") "Your deposit was received." else d.notes))
    }
    route("dep_historyaudit.ashx") { f, _ ->
        xml(*all.values.filter { it.account == f["account"] && it.status != "Open" }.sortedByDescending { it.id }.map { d ->
            ("<Deposit><Deposit_ID>${d.id}</Deposit_ID><Deposit_Status>${d.status}</Deposit_Status><Account_Number>${esc(account(d.account)?.get("number"))}</Account_Number>" +
                "<Items>${d.items.size}</Items><Amount>%.2f</Amount><Release_Timestamp_UTC>${d.released}</Release_Timestamp_UTC><Memo>${esc(d.memo)}</Memo><Notes>${esc(d.notes)}</Notes></Deposit>").format(d.amount) to null
        }.toTypedArray())
    }
    for ((name, wanted) in listOf("dep_historyreport.ashx" to "Accepted", "dep_reviewreport.ashx" to "Held for Review", "dep_deletereport.ashx" to "Deleted")) route(name) { f, _ ->
        val d = f["deposit_id"]?.toLongOrNull()?.let { all[it] }?.takeIf { it.account == f["account"] && it.status == wanted }
            ?: return@route xml("Error" to "Unknown deposit")
        xml("URL" to "$rdcBase/report/${d.id}.pdf")
    }
    route("dep_reviewdelete.ashx") { f, _ ->
        val d = f["deposit_id"]?.toLongOrNull()?.let { all[it] }?.takeIf { it.account == f["account"] && it.status == "Held for Review" }
            ?: return@route xml("Error" to "Only deposits held for review can be deleted")
        d.status = "Deleted"
        xml("Deleted" to "true")
    }
    deposits.open("GET", "rdc/report/*") { c ->
        val d = c.arg(0).removeSuffix(".pdf").toLongOrNull()?.let { all[it] } ?: return@open Reply(404, "", "text/plain")
        Reply(200, pdf("Deposit ${d.id}: %.2f to %s, %s".format(d.amount, account(d.account)?.get("name"), d.status)), "application/pdf")
    }
}

private fun sha(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes).joinToString("") { "%02x".format(it) }
