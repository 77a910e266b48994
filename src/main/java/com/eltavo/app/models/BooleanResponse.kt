/*
 * Parcelable response that reads the JSON "data" object into success and passes the operation
 * status up to BaseResponse.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BooleanResponse(@Json(name = "data") var success: Success?,
                           @Json(name = "operation_status") override var operationStatus: OperationStatus) : BaseResponse(operationStatus)
