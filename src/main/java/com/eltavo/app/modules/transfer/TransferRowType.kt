/*
 * Gives each kind of transfer form row a stable id. The ids come in three groups starting at 0, 20
 * and 30, with gaps between them.
 */
package com.eltavo.app.modules.transfer

enum class TransferRowType(val id: Int) {
    TransferType(0),
    FromAccount(1),
    ToAccount(2),
    ToPayee(3),
    PaymentOptions(4),
    Amount(5),
    Date(6),
    Frequency(7),
    Until(8),
    NumberOfTransfers(9),
    LastDate(10),
    Memo(11),
    ACHHoldMessage(12),
    ACHLimitMessage(13),
    Continue(14),

    /**
     * Goal rows start at 20, so they never share an id with the main rows.
     */
    GoalSaveBy(20),
    GoalSaveByDateTargetDate(21),
    GoalSaveByDateFrequency(22),
    GoalSaveByAmountAmount(23),
    GoalSaveByAmountFrequency(24),

    InlineNote(30),
}
