/*
 * Wraps a single AddExpense under the JSON key expense and makes it parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddExpenseData (
        @Json(name = "expense")
        val expense: AddExpense
) : Parcelable
