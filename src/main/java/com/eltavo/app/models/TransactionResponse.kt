/*
 * Response wrapper whose data key maps to TransactionData, handing the required operation status
 * to BaseResponse.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionResponse(
    @Json(name = "data") var transactionData: TransactionData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus)
