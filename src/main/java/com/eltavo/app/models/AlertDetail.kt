/*
 * Pairs an optional title and message, and Parcelize generates the parcel code.
 */
package com.eltavo.app.models

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AlertDetail constructor(
    val title: String?,
    val message: String?
) : Parcelable
