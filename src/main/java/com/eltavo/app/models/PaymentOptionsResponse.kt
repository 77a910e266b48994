/*
 * Response envelope pairing optional payment options data with the operation status, which is also
 * passed to BaseResponse's constructor.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PaymentOptionsResponse(
    @Json(name = "data")
    var paymentOptionsData: PaymentOptionsData?,
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable
