/*
 * Describes each shortcut kind by numeric id, icon drawable and built-in flag, with titles and
 * string ids kept in resource arrays. Both arrays must follow the enum order, since title reads by
 * position and fromValue treats a string id's position as the numeric id.
 */
package com.eltavo.app.models

import com.eltavo.app.PFApplication
import com.eltavo.app.R

enum class ShortcutItem(val id: Int, val drawableID: Int, val isNative: Boolean) {
    Statements(0, R.drawable.ic_outline_article_24, false),
    Transfer(1, R.drawable.ic_arrow_left_arrow_right_24px, true),
    BillPay(2, R.drawable.ic_billpay_24px, false),
    Activity(3, R.drawable.ic_iris, true),
    Fico(4, R.drawable.ic_fico_24px, false),
    P2P(5, R.drawable.ic_pay_a_person_24px, true),
    WireTransfer(6, R.drawable.ic_cash_24px, false),
    WireStatus(7, R.drawable.ic_globe_24px, false),
    NotificationPreferences(8, R.drawable.ic_notifications_none_24px, true),
    Messages(9, R.drawable.ic_chat_bubble_24px, false),
    CLDLoanStatus(10, R.drawable.ic_loanstatus_24px, false),
    TravelNotifications(11, R.drawable.ic_outline_flight_24, false),
    RemoteDeposit(12, R.drawable.ic_check_deposit_24px, true);

    val title: String
        get() {
            val titles = PFApplication.getApplication().resources.getStringArray(R.array.shortcutItemTitles)
            return titles[ordinal]
        }

    companion object {
        /**
         * An unknown shortcutStrId gives position -1, which matches no id, so null is returned;
         * the string at position 5 yields P2P.
         */
        fun fromValue(shortcutStrId: String) : ShortcutItem? {
            val context = PFApplication.getApplication()
            val resIds = context.resources.getStringArray(R.array.shortcutItemStringIds)
            val ordinal = resIds.indexOf(shortcutStrId)
            return map[ordinal]
        }

        private val map: Map<Int, ShortcutItem> = values().associateBy { it.id }
    }
}
