package com.eltavo.app.exceptions

/**
 * A transfer refused for exceeding the ACH limits; the submit screen shows the limits instead of
 * the plain error.
 */
class ACHLimitsException(message: String) : Exception(message)
