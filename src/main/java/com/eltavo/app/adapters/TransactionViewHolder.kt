/*
 * Open holder over any view that adds nothing to BaseRecyclerViewHolder, leaving subclasses to
 * extend it.
 */
package com.eltavo.app.adapters

import android.view.View

open class TransactionViewHolder(view: View) : BaseRecyclerViewHolder(view)
