package com.eltavo.app.enums

//
//  Context in which Plaid Link is being called
//
enum class PlaidLinkMode(val value:Int) {
    Link(0),
    Authenticate(1),
    ReSync(2);

companion object {
    // map to lookup enum by int value
    private val map = values().associateBy(PlaidLinkMode::value)
    /**
     * The !! throws NullPointerException for null or for any value other than 0, 1 or 2.
     */
    fun fromInt(type: Int?) = map[type]!!
}
}
