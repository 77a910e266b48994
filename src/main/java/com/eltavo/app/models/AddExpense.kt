/*
 * Describes a new expense: amount, description, frequency, next date and source account, with an
 * optional expense type, last date and transaction name. Parcelize generates the parcel code from
 * these constructor properties.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.eltavo.app.annotations.SerializeNull
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class AddExpense(
        @Json(name = "amount")
        val amount: Double,
        @Json(name = "description")
        val description: String,
        @Json(name = "frequency")
        val frequency: Int,
        @Json(name = "next_date")
        val nextDate: Long,
        @Json(name = "from_account_id")
        val fromAccountId: String,
        @Json(name = "expense_type")
        val expenseType: Int = 0,
        @Json(name = "last_date")
        @SerializeNull
        val lastDate: Long? = null,
        @Json(name = "transaction_name")
        @SerializeNull
        val transactionName: String? = null
): Parcelable
