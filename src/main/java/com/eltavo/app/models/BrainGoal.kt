/*
 * Pairs a goal id with its parent account id; each defaults to an empty string.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BrainGoal(
    @Json(name = "id")
    val goalId: String? = "",
    @Json(name = "parent_account_id")
    val parentAccountId: String? = ""
): Parcelable
