/*
 * Base adapter that decides, for each bound row, whether its divider line is visible, based on the
 * row's position and the next row's view type.
 */
package com.eltavo.app.adapters

import androidx.recyclerview.widget.RecyclerView

import com.eltavo.app.enums.RowType
import com.eltavo.app.extensions.hide
import com.eltavo.app.extensions.show

abstract class BaseRecyclerView<T> : RecyclerView.Adapter<BaseRecyclerViewHolder>() {

    var shouldShowDividerInLastRow: Boolean = false

    /**
     * A divider is hidden above header and message rows, and on the last row unless
     * shouldShowDividerInLastRow is set. Subclasses must call super to get this behaviour.
     */
    override fun onBindViewHolder(holder: BaseRecyclerViewHolder, position: Int) {
        //hide the divider on the last row unless it should be shown there
        if (position == itemCount - 1 && !shouldShowDividerInLastRow) {
            holder.dividerLine?.hide()
        } else if (position < itemCount - 1) {
            val nextIndex = position + 1
            val nextRowViewType = getItemViewType(nextIndex)

            when (RowType.fromInt(nextRowViewType)) {
                RowType.Menu_Header,
                RowType.Details_HeaderRow, RowType.Accounts_HeaderRow,
                RowType.Message_Row -> {
                    holder.dividerLine?.hide()
                }

                else -> holder.dividerLine?.show()
            }
         } else {
            // This is reached only for the last row when shouldShowDividerInLastRow is true.
            holder.dividerLine?.show()
         }
     }
}
