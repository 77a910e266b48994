/*
 * Two bare constants, Spinner and Calendar, carrying no values or lookup helpers.
 */
package com.eltavo.app.enums

enum class DatePickerMode {
    Spinner,
    Calendar
}
