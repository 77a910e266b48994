/*
 * Row kinds for the P2P recipient form, with ids 0 to 12 in declaration order, ending with
 * Disclaimer and Submit.
 */
package com.eltavo.app.modules.transfer.fragments

enum class P2PRecipientRowType(val id: Int) {
    MemberName(0),
    MemberNumber(1),
    MemberAccount(2),
    Payee(3),
    DeliveryMethod(4),
    MobileNumber(5),
    MobileNumberConfirm(6),
    Email(7),
    EmailConfirm(8),
    SecurityQuestion(9),
    SecurityAnswer(10),
    Disclaimer(11),
    Submit(12)
}
