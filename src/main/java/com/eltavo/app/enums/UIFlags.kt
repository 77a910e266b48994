/*
 * Pairs each UI flag with its string. Three of the strings end in a colon and the rest do not.
 */
package com.eltavo.app.enums

enum class UIFlags(val flag: String){
    DismissEnablePayments("plaidDismissEnablePayments"),
    DismissToDo("dismissToDo:"),
    DismissMessage("dismissMessage:"),
    DismissAnalyticsMessage("dismissAnalyticsMessage:"),
    FirstGoalCreated("addGoalTutorial_v2.9"),
    AchievementAcknowledged("acknowledged")
}
