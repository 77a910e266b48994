/*
 * String helpers that format, validate and hash text, and build app-wide strings from resources,
 * package info and the DataManager site profile. HTML is handled in two steps: htmlReplaceListTags
 * renames list tags, then htmlDisplayable parses the result with OrderedListTagHandler, which
 * receives the tags the parser does not know.
 */
package com.eltavo.app.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.util.Patterns
import android.webkit.URLUtil
import androidx.core.text.HtmlCompat
import com.eltavo.app.R
import com.eltavo.app.managers.DataManager
import com.eltavo.app.utils.OrderedListTagHandler
import java.net.URI
import java.net.URISyntaxException
import java.security.MessageDigest
import java.util.Locale

/**
 * Fills the receiver's format specifiers with the credit_union_name string. With a null context
 * the argument is null, so a %s shows the text null.
 */
fun String.appName(context: Context?): String = String.format(this, *arrayOf(context?.getString(R.string.credit_union_name)))

/**
 * Returns the digest of the UTF-8 bytes as 64 lowercase hex characters, two per byte.
 */
fun String.hashSHA256(): String {
    val input = this.toString()
    val bytes = input.toByteArray()
    val digest = MessageDigest.getInstance("SHA-256")
    val hash = digest.digest(bytes)

    var str = ""
    for (i in hash.indices) {
        str += String.format("%02x", hash[i])
    }
    return str
}

/**
 * Zero-pads up to three dot-separated parts to four digits, so "1.2" gives "0001.0002.0000". Two
 * results then compare as text in numeric order while no part is longer than four digits. A
 * non-numeric part throws NumberFormatException.
 */
fun String.versionString(): String {

    val splitVer: List<String> = this.split(".")

    return String.format(
        "%04d.%04d.%04d",
        if (splitVer.size >= 1) splitVer[0].toInt() else 0,
        if (splitVer.size >= 2) splitVer[1].toInt() else 0,
        if (splitVer.size >= 3) splitVer[2].toInt() else 0,
    )
}

@SuppressLint("NewApi")
fun String.isValidPhoneNumber(): Boolean {
    // Accepts 5551234567, 555-123-4567 (dots or spaces also allowed), 555-123-4567 ext1234 and
    // (555)-123-4567.
    return (("\\d{10}".toRegex().matches(this)
            && (this.length == 10))
            || "\\d{3}[-.\\s]\\d{3}[-.\\s]\\d{4}".toRegex().matches(this)
            || "\\d{3}-\\d{3}-\\d{4}\\s(x|(ext))\\d{3,5}".toRegex().matches(this)
            || "\\(\\d{3}\\)-\\d{3}-\\d{4}".toRegex().matches(this))
}

fun String.isValidEmailAddress(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

fun String.isValidMemo(): Boolean {
    // Valid only if every character is printable ASCII from space to tilde, so tabs, newlines and
    // accented letters fail. An empty memo passes.
    return !("[^ -~]".toRegex().containsMatchIn(this))
}

fun appVersion(context: Context): String {
    return try {
        val pInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        val version = pInfo.versionName
        "Version ${version?.substringBefore("-")} (496)"
    } catch (e: PackageManager.NameNotFoundException) {
        e.printStackTrace()
        "1.0"
    }
}

fun String.removeAllNonNumerics(): String {
    return "[^\\d]".toRegex().replace(this, "")
}

@SuppressLint("DefaultLocale")
fun String.capitalizeWords(): String {

    // Splitting on single spaces keeps runs of spaces as empty words, so "hELLO  wORLD" becomes
    // "Hello  World".
    return this.split(" ").joinToString(separator = " ") {
        it.lowercase().capFirstLetter()
    }

}

fun copyRightWithAppVersion(context: Context): String {

    val copyRight = (DataManager.instance.siteProfile.value?.meta?.copyright) ?:
    (context.getString(R.string.credit_union_full_name))


    return context.getString(R.string.copyright_character) + copyRight + " | " + appVersion(context)
}

fun String.removeHTMLTags(): String {
    // Drops every run from a less-than sign to the next greater-than sign, so "a < b > c" becomes
    // "a  c".
    return "<[^>]+>".toRegex().replace(this, "")
}

@SuppressLint("ObsoleteSdkInt")
fun String.htmlDisplayable(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(
            this,
            Html.FROM_HTML_MODE_COMPACT,
            null,
            OrderedListTagHandler()
        )
    else HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY, null, OrderedListTagHandler())
}

fun String.capFirstLetter(): String {

    return if (this.isNotEmpty()) {
        val firstLetter = if (this[0].isLowerCase()) {
            this[0].titlecase(Locale.getDefault())
        } else {
            this[0].toString()
        }
        firstLetter + this.substring(1)
    } else this
}

fun String?.stringToWords(): List<String> {
    return if (this != null) this.split("\\P{L}+".toRegex())
    else emptyList()
}

fun String.htmlReplaceListTags(): String {
    var dataString = this

    // The combined <ul><p> and <li><p> forms must be replaced before the bare tags. Otherwise <ul>
    // would become <uul> first and leave the <p> behind.
    if (dataString.contains("<ol>") || dataString.contains("<ul>")) {
        dataString = dataString.replace("<ul><p>", "<uul>")
        dataString = dataString.replace("</p></ul>", "</uul>")
        dataString = dataString.replace("<ul>", "<uul>")
        dataString = dataString.replace("</ul>", "</uul>")
        dataString = dataString.replace("<li><p>", "<lli>")
        dataString = dataString.replace("</p></li>", "</lli>")
        dataString = dataString.replace("<li>", "<lli>")
        dataString = dataString.replace("</li>", "</lli>")
    }

    return dataString
}

fun notApplicable(context: Context?): String? {
    return context?.getString(R.string.na)
}

@Throws(URISyntaxException::class)
fun String.isInternalSiteLink(context: Context): Boolean {

    context.resources.getStringArray(R.array.internalSiteLinks).forEach {
        val host: String? = URI(this).host

        //If actual host is equal to or ends with internal host
        if (host == it || (host != null && host.endsWith(".$it"))) {
            return true
        }
    }

    return false
}

fun String.isValidUrl(): Boolean {
    return URLUtil.isValidUrl(this) && Patterns.WEB_URL.matcher(this).matches()
}
