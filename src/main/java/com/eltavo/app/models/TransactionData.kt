/*
 * Moshi-mapped, parcelable payload pairing a transactions block with an integer offset, both
 * nullable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class TransactionData(
    @Json(name = "transactions") var transactions: Transactions?,
    @Json(name = "offset") var offset: Int?
) : Parcelable
