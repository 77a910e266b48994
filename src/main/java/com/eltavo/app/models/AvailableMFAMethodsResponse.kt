/*
 * Holds the server's MFA method flags, which Moshi reads from JSON keys and which can be passed
 * between Android components as a Parcelable. It turns those flags into an ordered list of
 * MFAMethods values.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.modules.mfa.MFAMethods
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AvailableMFAMethodsResponse(@Json(name = "email") var email: Boolean?,
                                       @Json(name = "text") var text: Boolean?,
                                       @Json(name = "voice") var voice: Boolean?,
                                       @Json(name = "totp") var totp: Boolean?,
                                       @Json(name = "passkey") var passkey: Boolean?) : Parcelable {

    /**
     * The list is rebuilt on every read. A method is added only when its flag is exactly true, so
     * null and false both leave it out. The order is fixed as Passkey, Totp, Text, Voice, Email;
     * for example, totp=true, email=true and the rest null gives [Totp, Email].
     */
    val availableMFAMethods: List<MFAMethods>
        get() {
            var availableMFAMethods = listOf<MFAMethods>()
            if (passkey == true) { availableMFAMethods += MFAMethods.Passkey }
            if (this.totp == true) { availableMFAMethods += MFAMethods.Totp }
            if (this.text == true) { availableMFAMethods += MFAMethods.Text }
            if (this.voice == true) { availableMFAMethods += MFAMethods.Voice }
            if (this.email == true) { availableMFAMethods += MFAMethods.Email }

            return availableMFAMethods
        }
}
