package com.eltavo.app.viewmodels

import com.eltavo.app.models.Payee

// Case-insensitive ordering by display name
fun List<Payee>.sort(): List<Payee> {
    // Sorts a copy, so the receiver list is untouched; equal names keep their original relative
    // order.
    val result = this.toMutableList()
    result.sortWith(object : Comparator<Payee> {
        override fun compare(lhs: Payee, rhs: Payee): Int {
            val l = lhs.nameDisplayable().uppercase()
            val r = rhs.nameDisplayable().uppercase()
            return compareValues(l, r)
        }
    })
    return result
}
