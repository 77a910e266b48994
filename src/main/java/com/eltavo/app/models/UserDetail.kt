/*
 * Holds a user record decoded by Moshi from the JSON keys in the annotations and passes it between
 * Android components as a Parcelable. The stepUpData getter builds a StepUpData from the step-up
 * fields whenever it is read, but only when a token is present. writeToParcel and
 * CREATOR.createFromParcel share one positional layout. Each nullable object or list is preceded
 * by an int flag, 0 for null and 1 for present, and each list also carries its size, so the two
 * methods must change in step.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.parcelableCreator

data class UserDetail(
    @Json(name = "user_profile") var userProfile: UserProfile?,
    @Json(name = "stepup_token") val stepUpToken: String?,
    @Json(name = "phone_numbers") val phoneNumbers: List<PhoneNumber>?,
    @Json(name = "emails") val emails: List<Email>?,
    @Json(name = "user_allowed_methods") val allowedMethods: AvailableMFAMethodsResponse?,
    @Json(name = "stepup_description") val stepUpDescription: String?,
    @Json(name = "passkey_options") val passkeyOptions: PasskeyOptions?
): Parcelable{
    /**
     * A null stepUpToken gives null; otherwise missing lists become empty lists and a missing
     * description becomes an empty string, so a token with null phoneNumbers yields an empty phone
     * list.
     */
    val stepUpData: StepUpData? get() {
        return if (stepUpToken != null) {
            StepUpData(stepUpToken, phoneNumbers?: emptyList(), emails?: emptyList(), allowedMethods?.availableMFAMethods?: emptyList(), stepUpDescription?: "", passkeyOptions)
        } else {
            null
        }
    }

    companion object CREATOR : Parcelable.Creator<UserDetail> {
        override fun createFromParcel(parcel: Parcel): UserDetail {
            // Arguments are read in the order writeToParcel wrote them; a 0 flag skips the value,
            // and for a 1 flag before a list the next int is the item count.
            return UserDetail(
                if (parcel.readInt() == 0) null else UserProfile.CREATOR.createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else mutableListOf<PhoneNumber>().apply {
                    repeat(parcel.readInt()) {
                        add(parcelableCreator<PhoneNumber>().createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else mutableListOf<Email>().apply {
                    repeat(parcel.readInt()) {
                        add(Email.CREATOR.createFromParcel(parcel))
                    }
                },
                if (parcel.readInt() == 0) null else parcelableCreator<AvailableMFAMethodsResponse>().createFromParcel(parcel),
                parcel.readString(),
                if (parcel.readInt() == 0) null else PasskeyOptions.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<UserDetail?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Strings use writeString with no flag because Parcel records a null string itself.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (userProfile == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            userProfile?.writeToParcel(parcel, flags)
        }
        parcel.writeString(stepUpToken)
        if (phoneNumbers == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The size goes before the items so the reader's repeat loop knows how many follow;
            // two phone numbers write 1, then 2, then both entries.
            parcel.writeInt(phoneNumbers.size)
            phoneNumbers.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (emails == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(emails.size)
            emails.forEach {
                it.writeToParcel(parcel, flags)
            }
        }
        if (allowedMethods == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            allowedMethods.writeToParcel(parcel, flags)
        }
        parcel.writeString(stepUpDescription)
        if (passkeyOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            passkeyOptions.writeToParcel(parcel, flags)
        }

    }
}
