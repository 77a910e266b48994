/*
 * Pairs nullable payment-history data with an operation status, which is also passed to the
 * BaseResponse constructor.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentHistoryResponse(
    @Json(name = "data") var paymentHistoryData: PaymentHistoryData?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus,
) : Parcelable, BaseResponse(operationStatus)
