/*
 * Pairs a row type with an optional label and compares rows by both values. Rows with the same
 * type and label are equal and hash alike.
 */
package com.eltavo.app.modules.profile

import com.google.android.gms.common.internal.Objects

class ProfileRow(val rowType: ProfileRowType, val label: String? = null) {

    override fun equals(other: Any?): Boolean {
        val row = other as? ProfileRow
        return row != null && rowType == row.rowType && label == row.label
    }

    override fun hashCode(): Int {
        return Objects.hashCode(rowType, label)
    }
}
