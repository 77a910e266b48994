/*
 * Holds one account as Moshi maps it from JSON, using the snake_case names in the annotations, and
 * passes it between Android components as a Parcelable.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class BrainAccount(
    @Json(name = "id")
    val accountId: String,
    @Json(name = "name")
    val name: String?,
    @Json(name = "type")
    val type: Int?,
    @Json(name = "linked_type")
    val linkedType: Int?,
    @Json(name = "external_payments_status")
    val externalPaymentsStatus: Int?
): Parcelable {
    /**
     * Properties in the class body stay out of the generated Parcel, which writes only constructor
     * properties. A JSON object without one of these keys leaves its default in place.
     */
    @Json(name = "balance")
    var balance: Double? = 0.0
    @Json(name = "cash_type")
    var cashType: Int? = 0
    //Credit card properties
    @Json(name = "last_statement_balance")
    var lastStatementBalance: Double? = null
    @Json(name = "last_statement_date")
    var lastStatementDate: Long? = null
    //Loan properties
    @Json(name = "interest_rate")
    var interestRate: Double? = null
    @Json(name = "minimum_payment")
    var minimumPayment: Double? = null
    @Json(name = "payment_due_date")
    var paymentDueDate: Long? = null
    @Json(name = "loan_type")
    var loanType: Int? = null
}
