/*
 * Ways an account can be linked, stored as the integer codes 0 to 2.
 */
package com.eltavo.app.enums

enum class AccountLinkType(val value: Int) {
    MANUAL(0),
    EXTERNAL(1),
    INTERNAL(2)
}
