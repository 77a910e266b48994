/*
 * Gives each kind of list row a fixed integer code and looks a row kind up from its code. Most
 * codes are grouped in blocks of ten by screen area: accounts 0–6, details 10–19, menu 20–26,
 * notifications 70–84, inputs 90–94, insights 110–116. The blocks have gaps, so not every integer
 * in a range is a row.
 */
package com.eltavo.app.enums

enum class RowType(val value : Int) {
    Accounts_HeaderRow(0),
    Accounts_ItemRow(1),
    Accounts_LinkRow(2),
    Accounts_OtherRow(3),
    Accounts_FeatureRow(4),
    Accounts_ChooseRow(5),
    Accounts_DisclosureRow(6),
    Details_HeaderRow(10),
    Details_HeaderLoadingRow(11),
    Details_DetailRow(12),
    Details_AccountDetailRow(13),
    Details_ErrorRow(14),
    Details_DeleteRow(15),
    Details_DeleteBrandedRow(16),
    Details_MemoRow(17),
    Details_WarningRow(18),
    Details_AccountDetailAccessoryRow(19),
    Menu_Regular(20),
    Menu_RegularWithDescription(21),
    Menu_RegularWithOutIcon(22),
    Menu_CustomFeature(23),
    Menu_Header(24),
    Menu_RegularWithDescriptionWithOutIcon(25),
    Menu_Footer(26),
    Transactions_Processed(30),
    Activity_Scheduled(40),
    Activity_Past(41),
    Profile_Header_View(50),
    Profile_View(51),
    Profile_Address_View(52),
    Profile_Address_Accessory_View(53),
    Profile_Accessory_View(54),
    Profile_Error_Accessory_View(55),
    Profile_Action_View(56),
    Profile_No_Title_Accessory_View(57),
    AccountService_Item(60),
    Notification_Branded_Item(70),
    Notification_Accessory_Item(71),
    Notification_Branded_Accessory_Item(72),
    Notification_Item(73),
    Notification_Item_Single(74),
    Notification_Toggle_Item(75),
    Notification_Branded_Action_Item(76),
    Notification_Delete_Action_Item(77),
    Notification_Action_Item(78),
    Notification_Detail_Item(79),
    Notification_Branded_Detail_Item(80),
    Notification_Error_Detail_Item(81),
    Notification_Branded_Toggle_Item(82),
    Notification_Toggle_Accessory_Item(83),
    Notification_Choose_Account_Item(84),
    Input_EditText(90),
    Input_Date(91),
    Input_ToggleButtonGroup(92),
    Input_EditTextHiddenOption(93),
    Input_EditTextSubTitle(94),
    Insights_Accounts_Row(110),
    Insights_Header_Row(111),
    Insights_Goals_Row(112),
    Insights_Actions_Row(113),
    Insights_Offers_Row(114),
    Insights_FutureLook_Row(115),
    Insights_Footer_Row(116),
    Message_Row(120),
    FutureLookHeader(130),
    FutureLookItem(131),
    /**
     * From 130 upward the codes no longer follow the area blocks, and 137 and 138 are skipped.
     */
    Details_AccountDetailTooltipRow(132),
    Input_PhoneNumberEditText(133),
    Details_DetailTooltipRow(134),
    Details_DetailDisclaimerRow(135),
    Details_SmallDetailRow(136),
    HorizontalBtnRow(139),
    Details_EditAmountRow(140),
    Details_ButtonRow(141)
    ;

    companion object {
        /**
         * associateBy keeps the last entry for a repeated key, so each code must stay unique or an
         * earlier row becomes unreachable.
         */
        private val map = values().associateBy(RowType::value)

        /**
         * Returns null for codes with no row; for example, fromInt(7) and fromInt(137) both give
         * null.
         */
        fun fromInt(type: Int) = map[type]
    }
}
