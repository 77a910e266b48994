/*
 * Wraps payment rules with email, text and push notification flags that start false.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
class PaymentAlert(
    @Json(name = "rules")
    val paymentRules: PaymentRules
) : Parcelable {

    companion object{
        const val kDefaultDaysValue = 1
    }

        @Json(name = "email")
        var email: Boolean? = false
        @Json(name = "text")
        var text: Boolean? = false
        @Json(name = "push")
        var push: Boolean? = false

    /**
     * Fills a missing notify-days value with kDefaultDaysValue (1) and leaves any existing value
     * unchanged.
     */
    fun setup(){
        if(paymentRules.notifyDaysPriorToSend == null){
            paymentRules.notifyDaysPriorToSend = kDefaultDaysValue
        }
    }
}
