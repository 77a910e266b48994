/*
 * Maps named operation error cases to numeric codes for checks such as hasErrorWithCode.
 */
package com.eltavo.app.models

enum class OperationStatusErrors(val code: Int) {
    StepUpRequired(9995)
}
