package com.alvetec.rdcframework.api

/**
 * How a deposit the server held goes on: accepted as is, denied, or left on hold.
 */
enum class RDCDepositContinuationMethod {
    ACCEPT, DENY, HOLD
}
