/*
 * Describes a text input row that also carries a subtitle string, along with hint, default text,
 * keyboard type and length bounds. minLength defaults to 0.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.RowType
import com.eltavo.app.models.Validator

class InputEditTextSubtitleRow
constructor(
    rowType: RowType = RowType.Input_EditTextSubTitle, val hint: String,
    val defaultValue: String, tag: Any, tagId: String, validator: Validator, val keyboardType: Int,
    val maxLength: Int, val minLength: Int = 0, val subTitle: String
): BaseInputRow(tag, tagId, rowType, validator)
