/*
 * Data for an account-choosing row: accountsList, a nullable accountID, and a listener for
 * selections.
 */
package com.eltavo.app.adapters

import android.widget.AdapterView
import com.eltavo.app.models.Account

open class NotificationChooseAccountItem(
    val title : String,
    val subTitle : String?,
    val accountsList: List<Account>,
    val accountID:String?,
    val itemSelectedListener: AdapterView.OnItemSelectedListener,
    val tag : Any?
) : DetailBase()
