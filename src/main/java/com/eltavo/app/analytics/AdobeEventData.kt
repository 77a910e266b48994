/*
 * Values one analytics event carries; the eVars and prop1 may be null, the rest may not.
 */
package com.eltavo.app.analytics

interface AdobeEventData {
    val screenName: String
    val name: String
    val eVar11: String?
    val eVar40: String?
    val eVar41: String?
    val eVar68: String?
    val eVar69: String?
    val ecid: String
    val hashedIndividualID: String
    val prop1: String?
    val value: Int
}
