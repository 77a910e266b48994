/*
 * Lists the row kinds of the registered-devices screen, each carrying an integer id.
 */
package com.eltavo.app.modules.settings

enum class ManageRegisteredDevicesRowType(val id: Int) {
    ManageRegisteredDevicesDeviceRow(1);
}
