/*
 * Response wrapper whose data key maps to check image URLs, passing its operation status to
 * BaseResponse.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionImagesResponse(
    @Json(name = "data") var transactionImagesData: TransactionImages?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus)
