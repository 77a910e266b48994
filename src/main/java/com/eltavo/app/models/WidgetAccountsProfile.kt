/*
 * Parcelable wrapper mapping the "widget_accounts_profile" JSON key to a required
 * WidgetAccountsProfileBody.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class WidgetAccountsProfile(
    @Json(name = "widget_accounts_profile")
    val widgetAccounts: WidgetAccountsProfileBody) : Parcelable
