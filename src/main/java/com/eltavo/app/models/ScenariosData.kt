/*
 * Moshi and Parcelable wrapper for the scenarios array, whose list may be null.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScenariosData(
    @Json(name = "scenarios") val scenarios: List<Scenario>?) : Parcelable
