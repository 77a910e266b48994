/*
 * Move money row kinds, with ids 0 to 6 in declaration order.
 */
package com.eltavo.app.modules.transfer.fragments

enum class MoveMoneyRowType(val id: Int) {
    MessageBanner(0),
    CheckDepositRow(1),
    TransferMoneyRow(2),
    PayPersonRow(3),
    CustomFeatureRow(4),
    FooterRow(5),
    SpacerRow(6)
}
