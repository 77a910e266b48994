/*
 * Input row for a phone number: it holds a hint and an optional default value, and passes the tag,
 * tag id, row type and validator to BaseInputRow.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.RowType
import com.eltavo.app.models.Validator

class InputPhoneNumberEditTextRow(rowType: RowType = RowType.Input_PhoneNumberEditText,
                                 val hint: String,
                                 val defaultValue: String? = null,
                                 tag: Any?,
                                 tagId: String?,
                                 validator: Validator) :
    BaseInputRow(tag, tagId, rowType, validator)
