/*
 * Member profile row kinds, each with a fixed integer id.
 */
package com.eltavo.app.modules.settings.fragments

enum class MemberProfileRowType(val id: Int) {
    HeaderRow(0), HeaderLoadingRow(1), DescriptionRow(2), CardRow(3)
}
