/*
 * Action kinds coded 0 to 4; fromInt returns null for a null or unmapped code rather than Unknown.
 */
package com.eltavo.app.enums

enum class ActionType(val value: Int) {
    ExternalLink(0),
    CustomFeature(1),
    AppLocation(2),
    PaymentActions(3),
    Unknown(4);

    companion object {
        private val map = values().associateBy(ActionType::value)

        fun fromInt(type: Int?) = map[type]
    }
}
