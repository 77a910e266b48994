/*
 * Wraps the list of check deposit accounts found under the JSON key accounts.
 */
package com.eltavo.app.models

import android.os.Parcelable

import com.squareup.moshi.Json

import kotlinx.parcelize.Parcelize

@Parcelize
data class CheckDepositAccountsData(
        @Json(name = "accounts") var accounts: List<CheckDepositAccount>
) : Parcelable
