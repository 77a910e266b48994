/*
 * Maps each engagement event to the string tag that ApptentiveManager passes to Apptentive.engage.
 */
package com.eltavo.app.managers

enum class ApptentiveEvents(val tag: String) {
    AddGoal("ADD_GOAL"),
    AddAlert("ADD_ALERT"),
    TransferComplete("TRANSFER"),
    RDCComplete("RDC"),
    ReferFriend("REFER_FRIEND"),
    Search("SEARCH"),
    ViewTransaction("VIEW_TRANSACTION"),
    ViewFICO("VIEW_FICO"),
    ViewFutureLook("VIEW_FUTURELOOK")
}
