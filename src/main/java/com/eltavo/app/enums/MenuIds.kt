/*
 * Gives each menu action a fixed integer id, counting up by one from 10000 (Add) to 10026 (Info);
 * no lookup from id back to a constant is defined.
 */
package com.eltavo.app.enums

enum class MenuIds(val id: Int) {
    Add(10000),
    Logout(10001),
    SeeActivity(10002),
    Details(10003),
    Edit(10004),
    Next(10005),
    Done(10006),
    Close(10007),
    Cancel(10008),
    Reset(10009),
    Search(10010),
    Filter(10011),
    Change(10012),
    Settings(10013),
    AddIncome(10014),
    AddExpense(10015),
    Profile(10016),
    Menu(10017),
    Messages(10018),
    ContactUs(10019),
    Calendar(10020),
    CalendarThisMonth(10021),
    CalendarPriorMonth(10022),
    CalendarCustomRange(10023),
    AccountsAddExternalAccount(10024),
    AccountsDisclosure(10025),
    Info(10026)
}
