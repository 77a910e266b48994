/*
 * Converts app models (accounts, payments, goal summaries and the user profile) into their Brain
 * counterparts through companion functions. Each public list function maps element by element
 * through a private single-item converter. List order is kept, and a null list comes back as null.
 * Account conversion chooses which extra fields to copy by account kind, while the other
 * converters copy fields straight across by position.
 */
package com.eltavo.app.utils

import com.eltavo.app.models.Account
import com.eltavo.app.models.BrainAccount
import com.eltavo.app.models.BrainGoal
import com.eltavo.app.models.BrainPayment
import com.eltavo.app.models.BrainUserProfile
import com.eltavo.app.models.GoalSummary
import com.eltavo.app.models.Payment
import com.eltavo.app.models.UserProfile

class BrainUtils {
    companion object {
        /**
         * An empty list gives an empty list and null gives null, so callers must still handle a
         * null result.
         */
        fun toBrainAccounts(accounts: List<Account>?): List<BrainAccount>? {
            return accounts?.map { account -> toBrainAccount(account) }
        }

        /**
         * Because apply is inline, the return this inside its block ends toBrainAccount with the
         * built BrainAccount as its result.
         */
        private fun toBrainAccount(account: Account): BrainAccount {
            BrainAccount(
                account.accountId,
                account.name,
                account.type,
                account.linkedType,
                account.externalPaymentsStatus
            ).apply {
                // Kinds are tested in the order cash, credit card, loan, so an account matching
                // several gets only the first branch's fields. An account matching none keeps only
                // the five constructor values.
                if (account.isCashAccount()) {
                    val availableBalance = account.availableBalance
                    // Available balance wins when present: availableBalance 80 with balance 100
                    // gives 80, while a null availableBalance gives 100.
                    balance = availableBalance ?: account.balance
                    cashType = account.cashType
                } else if (account.isCreditCardAccount()) {
                    balance = account.balance
                    lastStatementBalance = account.lastStatementBalance
                    lastStatementDate = account.lastStatementDate
                    interestRate = account.interestRate
                    minimumPayment = account.minimumPayment
                    paymentDueDate = account.paymentDueDate
                } else if (account.isLoanAccount()) {
                    balance = account.balance
                    loanType = account.loanType
                    interestRate = account.interestRate
                    minimumPayment = account.minimumPayment
                    paymentDueDate = account.paymentDueDate
                }

                return this
            }
        }

        fun toBrainPayments(payments: List<Payment>?): List<BrainPayment>? {
            return payments?.map { payment -> toBrainPayment(payment) }
        }

        private fun toBrainPayment(payment: Payment): BrainPayment {
            with(payment) {
                return BrainPayment(
                    payment.paymentId,
                    payment.amount,
                    payment.description,
                    payment.fromAccountId,
                    payment.toAccountId,
                    payment.frequency,
                    payment.lastDate,
                    payment.nextDate,
                    payment.numberOfRunsLimit,
                    payment.paymentOption,
                    payment.firstDayOfMonth,
                    payment.secondDayOfMonth
                )
            }
        }

        fun toBrainGoals(goalSummaries: List<GoalSummary>?): List<BrainGoal>? {
            return goalSummaries?.map { g -> toBrainGoal(g) }
        }

        private fun toBrainGoal(goalSummary: GoalSummary): BrainGoal {
            with(goalSummary) {
                return BrainGoal(
                    goalSummary.goalId,
                    goalSummary.parentAccountId
                )
            }
        }

        fun toBrainUserProfile(userProfile: UserProfile): BrainUserProfile {
            with(userProfile) {
                // Arguments are positional, so their order must follow the BrainUserProfile
                // constructor. The zip code is null when the profile has no primary address.
                return BrainUserProfile(
                    userProfile.userId,
                    userProfile.membershipType,
                    userProfile.name,
                    userProfile.birthday,
                    userProfile.primaryAddress?.zipCode,
                    userProfile.taxFilingStatus,
                    userProfile.annualSalary,
                    userProfile.spouseAnnualSalary,
                    userProfile.expectedSpendingAmount
                )
            }
        }
    }
}
