package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Body of a payee update. An on-us payee is changed by member and share id, an external one by
 * name, contact and security question; the other group is sent as null.
 */
@Parcelize
class UpdatePayee(
    @Json(name = "member_number_to_add") val memberNumberToAdd: Int?,
    @Json(name = "share_id_member_to_add") val shareIdMemberToAdd: String?,
    @Json(name = "first_name") val firstName: String?,
    @Json(name = "last_name") val lastName: String?,
    @Json(name = "security_answer") val securityAnswer: String?,
    @Json(name = "security_question") val securityQuestion: String?,
    @Json(name = "phone_number") val phoneNumber: String?,
    @Json(name = "email") val email: String?
) : Parcelable
