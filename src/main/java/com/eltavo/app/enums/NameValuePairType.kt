/*
 * Names nine kinds of name/value lists, such as countries, states and tax filing status; no values
 * are attached.
 */
package com.eltavo.app.enums

//
// Enumeration of pairs
//
enum class NameValuePairType {
    Country,
    USStates,
    CanadaStates,
    AddressType,
    TaxFilingStatus,
    StatementPreference,
    GoalType,
    PhoneNumbers,
    FutureLookFrequency,
}
