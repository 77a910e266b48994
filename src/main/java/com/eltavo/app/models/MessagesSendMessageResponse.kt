/*
 * Reply wrapper with one field, operation_status, kept through BaseResponse and parcelable.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class MessagesSendMessageResponse(
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus)
