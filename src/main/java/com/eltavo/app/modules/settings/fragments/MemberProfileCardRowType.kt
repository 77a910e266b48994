/*
 * Lists the card row kinds, each with a fixed integer id.
 */
package com.eltavo.app.modules.settings.fragments

enum class MemberProfileCardRowType(val id: Int) {
    ItemRow(0), EditItemRow(1), ActionRow(2)
}
