/*
 * Parcelable response wrapping an optional UserProfileData from "data" alongside the
 * "operation_status", which is also passed to BaseResponse.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserProfileResponse(
    @Json(name = "data")
    var userProfileData: UserProfileData?,

    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable
