/*
 * Carries the payment-registration data that Moshi reads from the annotated response keys, derives
 * step-up data from it, and moves it through a Parcel. Each nullable object or list is written
 * behind a 1/0 presence flag, and lists also carry a count, while strings are written directly.
 * createFromParcel reads the fields back in exactly the order writeToParcel writes them, so adding
 * or reordering a field means changing both.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.modules.mfa.MFAMethods
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class RegisterPaymentData(@Json(name = "financial_profile") var financialProfile: FinancialProfile?,
                               @Json(name = "link_token") var linkToken: String?,
                               @Json(name = "webhook_url") var webHookUrl: String?,
                               @Json(name = "stepup_token") val stepUpToken: String?,
                               @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber>?,
                               @Json(name = "emails") val emails: List<Email>?,
                               @Json(name = "user_allowed_methods") val allowedMethods: AvailableMFAMethodsResponse?,
                               @Json(name = "stepup_description") val stepUpDescription: String?,
                               @Json(name = "passkey_options") val passkeyOptions: PasskeyOptions?) : Parcelable {

    /**
     * Null whenever stepUpToken is null; otherwise absent phone numbers, emails and methods become
     * empty lists, a missing description becomes an empty string, and passkeyOptions passes
     * through unchanged.
     */
    val stepUpData: StepUpData? get() {
       return stepUpToken?.let {
           val availableMFAMethods: List<MFAMethods> = allowedMethods?.availableMFAMethods?: emptyList()
           return StepUpData(it, phoneNumbers?: emptyList(), emails?: emptyList(), availableMFAMethods, stepUpDescription?: "", passkeyOptions)
       }
    }

    companion object CREATOR : Parcelable.Creator<RegisterPaymentData> {
        override fun createFromParcel(parcel: Parcel) = RegisterPaymentData(
                if (parcel.readInt() == 0) null else parcelableCreator<FinancialProfile>().createFromParcel(parcel),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { parcelableCreator<PhoneNumber>().createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else List(parcel.readInt()) { Email.CREATOR.createFromParcel(parcel) },
                if (parcel.readInt() == 0) null else parcelableCreator<AvailableMFAMethodsResponse>().createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PasskeyOptions.CREATOR.createFromParcel(parcel),
        )

        override fun newArray(size: Int): Array<RegisterPaymentData?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {


        financialProfile?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(linkToken)
        parcel.writeString(webHookUrl)
        parcel.writeString(stepUpToken)

        // Writes the size before the items so the reader can rebuild the list with List(size); a
        // null list writes only 0.
        phoneNumbers?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)

        emails?.run {
            parcel.writeInt(1)
            parcel.writeInt(size)
            forEach { it.writeToParcel(parcel, flags) }
        } ?: parcel.writeInt(0)

        allowedMethods?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)

        parcel.writeString(stepUpDescription)
        passkeyOptions?.run {
            parcel.writeInt(1)
            this.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }
}
