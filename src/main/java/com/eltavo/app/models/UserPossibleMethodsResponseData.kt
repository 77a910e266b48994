/*
 * Moshi-mapped, parcelable response pairing the operation status, also passed to BaseResponse,
 * with an ActiveMethodResponseData payload under "data".
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserPossibleMethodsResponseData(
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus,

    @Json(name = "data")
    val data: ActiveMethodResponseData
) : BaseResponse(operationStatus), Parcelable
