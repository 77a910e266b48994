/*
 * Lists the verification methods with their string tags and maps each method to a localized
 * description.
 */
package com.eltavo.app.modules.mfa

import android.content.Context
import com.eltavo.app.R

enum class MFAMethods(val tag: String) {
    Passkey("passkey"),
    Totp("totp"),
    Text("text"),
    Voice("voice"),
    Email("email");

    /**
     * Only Text, Voice and Email have their own strings; Passkey and Totp get the unknown string,
     * and a null context yields an empty string.
     */
    fun description(context: Context?): String = when (this) {
        Text -> context?.getString(R.string.send_code_via_text) ?: ""
        Voice -> context?.getString(R.string.call_with_code) ?: ""
        Email -> context?.getString(R.string.send_code_via_email) ?: ""
        else -> context?.getString(R.string.unknown) ?: ""
    }

    companion object {

        /** Returns a copy of available types */
        fun getAll(): List<MFAMethods> = listOf(Passkey, Totp, Text, Voice, Email)
        /**
         * Returns a list that is empty when no tag matches; get("totp") gives [Totp].
         */
        fun get(tag: String): List<MFAMethods> = getAll().filter { it.tag == tag }
    }


}
