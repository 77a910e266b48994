/*
 * Row kinds inside a settings card; each id is a distinct integer from 0 to 8.
 */
package com.eltavo.app.modules.settings

enum class MFASettingsCardRowType(val id: Int) {
    MFAPasskey(0),
    MFATotp(1),
    MFAText(2),
    MFAVoice(3),
    MFAEmail(4),
    MethodsHeader(5),
    AdvancedSettingsHeader(6),
    RequireMFAEveryLogin(7),
    Loading(8)
}
