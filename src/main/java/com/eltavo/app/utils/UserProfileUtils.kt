/*
 * Reads phone numbers, emails, tax filing status and UI flags out of a UserProfile and formats
 * them for display. Lookups by id return the first match or null, and the flag helpers turn a null
 * list into an empty one.
 */
package com.eltavo.app.utils

import android.telephony.PhoneNumberUtils

import com.eltavo.app.enums.TaxFilingStatus
import com.eltavo.app.models.Email
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.UserProfile

class UserProfileUtils {

    companion object {

        private fun phoneNumberForId(userProfile: UserProfile, phoneId: String?): PhoneNumber? {
            // A null phoneId matches the first entry whose id is also null.
            return userProfile.phoneNumbers?.firstOrNull() { it.phoneId == phoneId }
        }

        fun primaryPhoneNumber(userProfile: UserProfile): PhoneNumber? = phoneNumberForId(userProfile, userProfile.mobileNumberId)

        fun emailForId(userProfile: UserProfile, emailId: String?): Email? {
            return userProfile.emails?.firstOrNull() { it.emailId == emailId }
        }

        fun phoneInfoAsString(userProfile: UserProfile, phoneNumber: PhoneNumber): String {
            // If no primary entry is found, the left side is null, so a phone with a null id is
            // still labelled primary.
            return if (primaryPhoneNumber(userProfile)?.phoneId == phoneNumber.phoneId) {
                "Primary Mobile Number"
            } else {
                "Phone Number"
            }
        }

        fun formatPhoneNumber(
            phoneNumber: String?,
            obfuscate: Boolean = false,
            countryCode: String? = "US"
        ): String? {
            // Android's formatter returns null when it can't format the number. countryCode is the
            // ISO country used for numbers without a country prefix.
            return PhoneNumberUtils.formatNumber(phoneNumber, countryCode)
        }

        fun taxFilingStatus(taxFilingStatus: Int?): String? {
            return TaxFilingStatus.fromValue(taxFilingStatus).displayTitle
        }

        /**
         * Keeps only flags that start with the prefix and returns them with the prefix removed.
         * A null list gives an empty list.
         */
        fun getUIFlagsWithPrefix(uiFlags: List<String>?, prefix: String): List<String> {
            uiFlags?.let { flagArray ->
                return flagArray.filter {
                    it.startsWith(prefix)
                }.map { it.removePrefix(prefix) }
            }
            return listOf()
        }

        fun removePrefixFromUIFlags(uiFlags: List<String>?, prefix: String): List<String> {
            // Unlike getUIFlagsWithPrefix, this keeps every flag: ["a_x", "y"] with prefix "a_"
            // gives ["x", "y"].
            uiFlags?.let { flagArray ->
                return flagArray.map { it.removePrefix(prefix) }
            }
            return listOf()
        }
    }
}
