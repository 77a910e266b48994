/*
 * Holds one deposit item: front images in black-and-white and color, an amount, front and back
 * result text lists, and MICR fields.
 */
package com.alvetec.rdcframework.api

import java.util.ArrayList

class RDCDepositItem {
    var imageFrontBW: ByteArray? = null
    var imageFrontColor: ByteArray? = null

    var amount: Double = 0.0
    /**
     * Both result lists start empty, not null.
     */
    var resultsFront: ArrayList<String> = ArrayList()
    var resultsBack: ArrayList<String> = ArrayList()

    /**
     * MICR fields stay null until they are set.
     */
    var micrAccount: String? = null
    var micrAuxOnUs: String? = null
    var micrRouting: String? = null
    var micrField4: String? = null
    var micrTrancode: String? = null
}
