/*
 * Describes a date input row: hint, default text, a click listener and the maximum, minimum and
 * current dates. The tag, tag id and validator go to BaseInputRow.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.RowType
import com.eltavo.app.interfaces.OnItemClickListener
import com.eltavo.app.models.Validator
import java.util.Date

class InputDateRow
constructor(rowType: RowType = RowType.Input_Date, val hint: String, val defaultValue: String, tag: Any, tagId: String, validator: Validator, val onItemClickListener: OnItemClickListener<Boolean>,
            val maxDate: Date,
            val minDate: Date,
            val currentDate: Date
) : BaseInputRow(tag, tagId, rowType, validator)
