/*
 * Lets a host learn when a phone number was updated or deleted, and in which mode.
 */
package com.eltavo.app.modules.settings.fragments

import com.eltavo.app.enums.Mode
import com.eltavo.app.models.PhoneNumber

interface EditPhoneNumberCallback {
    fun onUpdatedNumber(mode: Mode, phoneNumberId: String?)
    fun onDeletedNumber(mode: Mode, phoneNumber: PhoneNumber?)
}
