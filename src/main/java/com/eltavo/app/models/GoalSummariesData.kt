/*
 * Wraps the list of goal summaries found under the JSON "goals" key.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class GoalSummariesData(
    @Json(name = "goals") var goalSummaries: List<GoalSummary>
) : Parcelable
