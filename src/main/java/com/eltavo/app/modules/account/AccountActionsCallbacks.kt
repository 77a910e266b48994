package com.eltavo.app.modules.account

/**
 * Click handlers for transfers in and out, one-time and recurring payments, and other actions.
 */
interface AccountActionsCallbacks {
    fun onClickTransferOut()
    fun onClickTransferIn()
    fun onClickPaymentOneTime()
    fun onClickPaymentRecurring()
    fun onClickOtherActions()
}
