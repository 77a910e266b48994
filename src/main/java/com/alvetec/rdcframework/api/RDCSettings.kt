package com.alvetec.rdcframework.api

import java.util.Date

/**
 * Settings and device preferences for the RDC framework.
 */
class RDCSettings {
    // Certificate pins
    /** Certificate pins to use for TLS connections. */
    var certificatePins: Array<String>? = null

    /** Expire date of certificate pins. */
    var certificatePinExpiry: Date? = null

    // Text
    var title: String? = null

    /** Default true. */
    var testMode = true

    /** Default false. */
    var debugMode = false

    /** Default false. */
    var singleItemMode = false

    // Server
    var serverURL = "https://test.deposit-server.example"

    /** Default true. */
    var enableEndorsementUsabilityWarnings = true

    /**
     * Default false.
     */
    var alwaysShowCameraInstructions = false
    /**
     * Default false.
     */
    var showDepositLimitAlways = false
    /**
     * Default true.
     */
    var autoSelectAccount = true

    /** Default false. */
    var clearOnExit = false

    /**
     * The default here is:
     * "DateUsability", "SignatureUsability", "PayeeUsability", "PayorUsability", "MICRUsability"
     */
    var suppressWarnings: Array<String>? = arrayOf("DateUsability",
            "SignatureUsability",
            "PayeeUsability",
            "PayorUsability",
            "MICRUsability")

    /**
     * Returns one "* name: value" line per setting; trimIndent removes the common leading indent
     * of the raw string.
     */
    fun debugDescription(): String {
        return """
            * testMode: $testMode
            * debugMode: $debugMode
            * serverURL: $serverURL
            * singleItemMode: $singleItemMode
            * showDepositLimitAlways: $showDepositLimitAlways
            * enableEndorsementUsabilityWarnings: $enableEndorsementUsabilityWarnings
            * alwaysShowCameraInstructions: $alwaysShowCameraInstructions
            * autoSelectAccount: $autoSelectAccount
            * clearOnExit: $clearOnExit
            * suppressWarnings: $suppressWarnings
            * certificatePins: $certificatePins
            * certificatePinExpiry: $certificatePinExpiry
        """.trimIndent()
    }
}
