/*
 * Models a JSON payee; one with no email and no phone is on-us, which decides editability and how
 * its name is shown.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize
import org.apache.commons.lang.StringUtils

@Parcelize
class Payee(
    @Json(name = "id") val payeeId: String,
    @Json(name = "account_id") val accountId: String?,
    @Json(name = "account_number") val accountNumber: String?,
    @Json(name = "member_number") val memberNumber: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "email") var email: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "phone_number") var phoneNumber: String?,
    @Json(name = "security_answer") val securityAnswer: String?,
    @Json(name = "security_question") val securityQuestion: String?,
    @Json(name = "status") val status: Int?,

    ):Parcelable {
    /**
     * The literal text "null" counts as absent too, so email "null" with phoneNumber "" gives
     * true.
     */
    fun isOnUs(): Boolean = (StringUtils.isEmpty(email)|| email == "null") && (StringUtils.isEmpty(phoneNumber)|| phoneNumber == "null")

    fun isEditable(): Boolean = !isOnUs()

    /**
     * On-us payees show name and account number, others first and last name; any null part prints
     * as "null".
     */
    fun nameDisplayable() : String = (if (isOnUs()) "$name - $accountNumber" else "$firstName $lastName")

    /**
     * Only a null phone counts as unselected; an empty or "null" string still returns true.
     */
    fun isMobileSelected() : Boolean = phoneNumber != null

    companion object {
        fun getEmptyPayee() = Payee("", "", "", "", "", "", "", "", "", "", "", PayeeStatus.PENDING.value)
    }
}
