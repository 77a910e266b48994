/*
 * Describes one account balance, read by Moshi from JSON and stored by Room as a row of the
 * "balances" table keyed by id. It adds a debt check and a display label built from the account's
 * name and number.
 */
package com.eltavo.app.models

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.eltavo.app.enums.AccountType
import com.squareup.moshi.Json

@Entity(tableName = "balances")
class Balance (@PrimaryKey @Json(name = "id") val id: String,
               @Json(name = "name") val name: String?,
               @Json(name = "type") val type: Int, // should be Enum
               @Json(name = "is_active") val isActive: Boolean,
               @Json(name = "balance") val balance: Double,
               @Json(name = "available_balance") val availableBalance: Double?,
               @Json(name = "status") val status: String?,
               @Json(name = "available_credit") val availableCredit: Double?,
               @Json(name = "payment_due_date") val paymentDueDate: Long?,
               @Json(name = "loan_type") val loanType: Int?,
               @Json(name = "cash_type") val cashType: Int?,
               @Json(name = "retirement_type") val retirementType: Int?,
               @Json(name = "brokerage_type") val brokerageType: Int?,
               @Json(name = "previousBalance") val previousBalance: Double?,
               @Json(name = "number") val number: String?,
               @Json(name = "hidden") val isHidden: Boolean? = false) {

    /**
     * True only for loan and credit card accounts, found by comparing the integer type with each
     * AccountType's raw value.
     */
    val isDebtAccount: Boolean
        get() = (this.type == AccountType.LoanAccount.value) || (this.type == AccountType.CreditCardAccount.value)

    /**
     * The number follows a space only when it is non-null and not blank, and a null name becomes
     * empty text. So name "Card" with number "1234" gives "Card 1234", and a null name with number
     * "1234" gives " 1234".
     */
    fun balanceNameNumberDescription(): String {
        number?.let {
            if (it.isNotBlank()) {
                return "${name ?: ""} ${this.number}"
            }
        }

        return "${name ?: ""}"
    }
}
