/*
 * Declares an empty class with no fields, methods or behavior of its own.
 */
package com.eltavo.app.models

class `AddExpense$$ExternalSyntheticBackport0` {
}
