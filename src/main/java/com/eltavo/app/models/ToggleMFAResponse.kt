/*
 * Pairs the "operation_status" field, which is also passed to BaseResponse, with a "data" payload;
 * Moshi maps both fields.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ToggleMFAResponse(
    @Json(name = "operation_status")
    override var operationStatus: OperationStatus,
    @Json(name = "data")
    val data: ToggleMFAResponseData,
) : BaseResponse(operationStatus), Parcelable
