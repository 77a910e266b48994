/*
 * Pairs the optional payee data under the "data" key with the operation status, which is also
 * passed up to BaseResponse.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PayeeResponse(
    @Json(name = "data") var payeeData: PayeeData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(
    operationStatus = operationStatus
), Parcelable
