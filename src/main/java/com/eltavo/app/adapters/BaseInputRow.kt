/*
 * Holds a row's type together with an optional tag, tag id and validator.
 */
package com.eltavo.app.adapters

import com.eltavo.app.enums.RowType
import com.eltavo.app.models.Validator

open class BaseInputRow(val tag: Any?, val tagId: String?, val rowType: RowType, val validator: Validator?) {
}
