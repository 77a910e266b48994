/*
 * Pairs the payload under JSON key data with an operation status, which is both overridden and
 * passed to BaseResponse's constructor.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class FinancialProfileResponse (
    @Json(name = "data")
    var financialProfileData: FinancialProfileData?,

    @Json(name = "operation_status")
    override var operationStatus: OperationStatus

): BaseResponse(operationStatus), Parcelable
