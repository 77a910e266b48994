/*
 * Parcelable wrapper for the non-null "accounts" JSON list of WidgetProfile entries.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetAccounts(
    @Json(name = "accounts")
    val accounts: List<WidgetProfile>
) : Parcelable
