/*
 * Response for achievement flag add and remove. Moshi maps data to a nullable achievement and
 * passes operation_status up to BaseResponse, and @Parcelize generates the Parcelable code.
 */
package com.eltavo.app.restservices

import android.os.Parcelable
import com.eltavo.app.models.Achievement
import com.eltavo.app.models.BaseResponse
import com.eltavo.app.models.OperationStatus
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class GetAchievementsFlagResponse(
    @Json(name = "data") var achievement: Achievement?,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable
