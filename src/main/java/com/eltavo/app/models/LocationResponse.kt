/*
 * Pairs an optional location payload with an operation status that is also passed to BaseResponse.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class LocationResponse(
    @Json(name = "data") var locationData: LocationData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(
    operationStatus
)
