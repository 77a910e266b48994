/*
 * Kinds of rows in a security settings card, each with a fixed id 0 to 6 in declaration order.
 */
package com.eltavo.app.modules.settings

enum class SecuritySettingsCardRowType(val id: Int) {

    Username (0),
    Password (1),
    RegisteredDevices (2),
    MultiFactorMFA (3),
    BioAuth (4),
    DataSharing (5),
    RequireMFAEveryLogin (6)

}
