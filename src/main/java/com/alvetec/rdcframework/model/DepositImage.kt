/*
 * Holds one member item's front and back image bytes, each kept in two forms.
 */
package com.alvetec.rdcframework.model

class DepositImage(val member: String, val itemId: Long) {
    var imageBack: ByteArray? = null
    var imageBackColor: ByteArray? = null
    var imageFront: ByteArray? = null
    var imageFrontColor: ByteArray? = null

    companion object
}
