/*
 * Sends a transfer under "payment" with an optional "payment_alert".
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

data class TransferRequest(
    @Json(name = "payment")
    val transferDataModel: TransferDataModel,
    @Json(name = "payment_alert")
    val paymentAlert: PaymentAlert? = null
)
