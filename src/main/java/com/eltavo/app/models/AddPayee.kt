/*
 * Holds payee details under their JSON keys, and every field is nullable. writeToParcel flattens
 * them into a parcel in declaration order, and createFromParcel reads them back in that same
 * order. The optional Int accountNumber is preceded by a presence flag, while the strings rely on
 * Parcel's own null handling.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

class AddPayee(
    @Json(name = "account_number") val accountNumber: Int?,
    @Json(name = "member_number") val memberNumber: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "security_answer") val securityAnswer: String?,
    @Json(name = "security_question") val securityQuestion: String?,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "email") val email: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddPayee> = object : Parcelable.Creator<AddPayee> {
            override fun createFromParcel(source: Parcel): AddPayee {
                // The first int is the presence flag for accountNumber. A 0 yields null; any other
                // value means the next int is the number itself.
                return AddPayee(
                        if(source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        source.readString()
                )
            }

            override fun newArray(size: Int): Array<AddPayee?> {
                return arrayOfNulls(size)
            }

        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is written while the argument expression is evaluated, before the outer
        // writeInt runs. So an accountNumber of 42 produces 1 then 42, and a null produces the
        // single int 0.
        dest.writeInt(
            if(accountNumber == null) 0
            else {
                dest.writeInt(1)
                accountNumber
            }
        )
        dest.writeString(memberNumber)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(securityAnswer)
        dest.writeString(securityQuestion)
        dest.writeString(phoneNumber)
        dest.writeString(email)
    }
}
