/*
 * Describes a text input row: hint, default text, keyboard type and length bounds. minLength
 * defaults to 0, masking is off by default, and tag and tagId may be null.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.RowType
import com.eltavo.app.models.Validator

class InputEditTextRow
constructor(
    rowType: RowType = RowType.Input_EditText, val hint: String,
    val defaultValue: String, tag: Any?, tagId: String?, validator: Validator, val keyboardType: Int,
    val maxLength: Int, val minLength: Int = 0, val maskInput: Boolean = false
): BaseInputRow(tag, tagId, rowType, validator)
