/*
 * Lists the submit screen rows with ids 0 to 19, with header rows that open the notify and alert
 * channel sections.
 */
package com.eltavo.app.modules.transfer

enum class TransferSubmitRowType(val id: Int) {
    Header(0),
    FromAccount(1),
    ToAccount(2),
    ToPayee(3),
    PaymentOption(4),
    Amount(5),
    Date(6),
    Memo(7),

    HeaderNotifyMe(8),
    AlertMeBeforeProcessed(9),
    AlertMeWhenPaymentSent(10),
    AlertMeWhenPaymentDelivered(11),

    /**
     * ReloadAlertsAction refreshes the email and text rows that follow this header.
     */
    HeaderAlertVia(12),
    AlertSendByEmail(13),
    AlertSendByText(14),

    Disclaimer(15),
    Processing(16),
    Confirmation(17),
    Actions(18),
    ACHHold(19),
}
