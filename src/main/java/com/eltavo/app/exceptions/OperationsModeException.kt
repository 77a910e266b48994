package com.eltavo.app.exceptions

import com.eltavo.app.models.OperationsMode

/**
 * The site is in operations (maintenance) mode; the handler logs out and shows the mode's message.
 */
class OperationsModeException(val operationsMode: OperationsMode) : Exception(operationsMode.message) {
    override val message: String
        get() = operationsMode.message ?: ""
}
