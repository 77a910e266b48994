package com.eltavo.app.utils

import com.eltavo.app.extensions.capFirstLetter
import com.eltavo.app.models.Address

public class AddressUtils {
    companion object {
        fun addressInfoAsString(address: Address): String {
            val addressString = StringBuilder()

            addressString.append(address.addressLine1?.capFirstLetter()).append("\n")
            // The literal text "null" is skipped like a blank value, so it never shows as a line.
            if (address.addressLine2 != "null" && !address.addressLine2.isNullOrBlank())
                addressString.append(address.addressLine2?.capFirstLetter()).append("\n")
            if (address.city != null)
                addressString.append(address.city?.capFirstLetter()).append(", ")
            if (address.stateCode != null)
                addressString.append(address.stateCode?.capFirstLetter()).append(" ")
            if (address.zipCode != null)
                addressString.append(address.zipCode)
            // A country code is appended only when it is not US.
            if (address.countryCode != null && address.countryCode != "US")
                addressString.append(" ").append(address.countryCode?.capFirstLetter())

            return addressString.toString()
        }
    }
}
