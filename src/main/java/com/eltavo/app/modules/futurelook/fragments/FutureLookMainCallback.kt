/*
 * Actions a host handles for income and expense, daily spending, upcoming activity and account
 * option taps.
 */
package com.eltavo.app.modules.futurelook.fragments

interface FutureLookMainCallback {
    fun didClickIncomeAndExpenses()
    fun didClickDailySpending()
    fun didClickUpcomingActivity()

    fun didClickChangeAccount()
    fun didClickSelectAccount()
    fun didClickLinkExternalAccount()
    fun didClickResetAccount()
}
