/*
 * Response that pairs optional accounts data with an operation status, which is also passed to the
 * BaseResponse constructor.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDepositAccountsResponse(
        @Json(name = "data") var checkDepositAccountsData: CheckDepositAccountsData?,
        @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus)
