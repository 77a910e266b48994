/*
 * Moshi and Parcelable model wrapping one BrainAccount under the account key.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class ScenariosRequest(
        @Json(name = "account") val account: BrainAccount) : Parcelable
