/*
 * Lists the kinds of membership menu rows, each with a fixed integer id from 0 to 5 that follows
 * declaration order.
 */
package com.eltavo.app.modules.membership

enum class MembershipMenuRowType(val id: Int) {
    MessageBanner(0),
    HeaderRow(1),
    CustomFeatureRow(2),
    NativeFeatureRow(3),
    ReferralRow(4),
    FooterRow(5)
}
