/*
 * Names five modes; the companion object declares no members.
 */
package com.eltavo.app.enums

enum class Mode {
    View,
    Edit,
    Add,
    Delete,
    Add2;

    companion object
}
