/*
 * Detail row model with a title, a mutable optional amount and an optional callback that takes a
 * Double.
 */
package com.eltavo.app.adapters

class DetailEditAmount(val title: String, var amount: Double?, val amountCallback: ((Double)->Unit)? = null) : DetailBase()
