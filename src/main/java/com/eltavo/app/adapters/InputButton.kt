/*
 * Describes a button row with a title, a click listener and a callback queried for enabled state,
 * with no tag id or validator.
 */
package com.eltavo.app.adapters

import android.view.View
import com.eltavo.app.enums.RowType

class InputButton(rowType: RowType = RowType.Details_ButtonRow, val title: String, tag: Any, val enabledCallback: () -> Boolean, val onClickListener: View.OnClickListener) :
    BaseInputRow(tag, null, rowType, null)
