/*
 * Carries the data a step-up check needs: a token, phone numbers, emails, the allowed MFA methods,
 * a description and optional passkey options. It writes all of this to a Parcel by hand. The three
 * lists are non-null, so each one is written as a count followed by its items, with no presence
 * flag. Only passkeyOptions has a 0/1 flag. createFromParcel reads the values in the same order
 * and builds mutable lists that are exposed as List.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.eltavo.app.modules.mfa.MFAMethods
import kotlinx.parcelize.parcelableCreator

class StepUpData(
    val stepUpToken: String,
    val phoneNumbers: List<PhoneNumber>,
    val emails: List<Email>,
    val allowedMethods: List<MFAMethods>,
    val stepUpDescription: String,
    val passkeyOptions: PasskeyOptions?,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(stepUpToken)
        parcel.writeInt(phoneNumbers.size)
        phoneNumbers.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(emails.size)
        emails.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(allowedMethods.size)
        // Methods are stored by their enum constant name. An empty list writes only a count of 0.
        allowedMethods.forEach {
            parcel.writeString(it.name)
        }
        parcel.writeString(stepUpDescription)
        if (passkeyOptions == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            passkeyOptions?.writeToParcel(parcel, flags)
        }

    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<StepUpData> {
        override fun createFromParcel(parcel: Parcel): StepUpData = StepUpData(
            parcel.readString()!!,
            mutableListOf<PhoneNumber>().also { list ->
                repeat(parcel.readInt()) {
                    list.add(parcelableCreator<PhoneNumber>().createFromParcel(parcel))
                }
            },
            mutableListOf<Email>().also { list ->
                repeat(parcel.readInt()) {
                    list.add(Email.CREATOR.createFromParcel(parcel))
                }
            },
            mutableListOf<MFAMethods>().also { list ->
                repeat(parcel.readInt()) {
                    // valueOf throws IllegalArgumentException if the stored name matches no
                    // MFAMethods constant.
                    list.add(MFAMethods.valueOf(parcel.readString()!!) )
                }
            },
            parcel.readString()!!,
            if (parcel.readInt() == 0) null else PasskeyOptions.CREATOR.createFromParcel(parcel),
        )
        override fun newArray(size: Int): Array<StepUpData?> = arrayOfNulls(size)

    }
}
