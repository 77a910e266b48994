/*
 * Open event data in which eVar11, eVar40, eVar41 and prop1 default to copies of screenName,
 * hashedIndividualID and ecid. eVar68 has no default, and value defaults to 1.
 */
package com.eltavo.app.analytics

open class BasicAdobeEventData(
    override val ecid: String,
    override val hashedIndividualID: String,
    override val screenName: String,
    override val name: String,
    override val eVar11: String = screenName,
    override val eVar40: String = hashedIndividualID,
    override val eVar41: String = ecid,
    override val eVar68: String,
    override val eVar69: String = "",
    override val prop1: String = screenName,
    override val value: Int = 1
    ): AdobeEventData
