/*
 * Pairs a status, also passed to BaseResponse, with an optional Success read from the JSON key
 * data.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyRegistrationResponse(
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus,
    @Json(name = "data")
    val success: Success?,
): BaseResponse(operationStatus)
