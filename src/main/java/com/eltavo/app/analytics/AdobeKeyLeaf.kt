/*
 * Gives each data field its key string, which matches the AdobeEventData property it stands for.
 */
package com.eltavo.app.analytics

enum class AdobeKeyLeaf(val key: String) {
    ValueLeaf("value"),
    ECIDLeaf("ecid"),
    HashedIndividualIDLeaf("hashedIndividualID"),
    ScreenNameLeaf("screenName"),
    NameLeaf("name"),
    EVar11Leaf("eVar11"),
    EVar40Leaf("eVar40"),
    EVar41Leaf("eVar41"),
    EVar68Leaf("eVar68"),
    EVar69Leaf("eVar69"),
    Prop1Leaf("prop1")
}
