/*
 * Reports the payment view chosen in the toggle row; the default body is empty, so overriding it
 * is optional.
 */
package com.eltavo.app.adapters

import com.eltavo.app.modules.transfer.PaymentActivityViewMode

interface PaymentActivityBannerToggleCallbacks {
    fun updateShowingPaymentsType(type : PaymentActivityViewMode) {}
}
