/*
 * Moshi-mapped, parcelable reply carrying goal summaries data plus an operation status handed to
 * BaseResponse.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class GoalsSummaryResponse (
    @Json(name = "data") var data: GoalSummariesData,
    @Json(name = "operation_status") override var operationStatus: OperationStatus
) : BaseResponse(operationStatus), Parcelable
