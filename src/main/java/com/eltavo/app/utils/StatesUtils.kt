/*
 * Converts between region names and two-letter codes for the United States, including territories
 * such as Guam and Puerto Rico, and for Canadian provinces and territories. Every instance fills
 * both lists in its initializer, so each instance owns its own mutable copies. The four find
 * methods share one contract. Null or empty input returns a pair of empty strings. Any other input
 * gets a linear, case-sensitive exact search that returns the first match, or throws
 * NoSuchElementException when nothing matches.
 */
package com.eltavo.app.utils

import java.util.ArrayList

class StatesUtils {

    /**
     * Both lists are public, mutable and reassignable, so entries that callers add or replace
     * change later lookups on this instance only.
     */
    var usStatesList: ArrayList<NameValuePair> = ArrayList()
    var canadaStatesList: ArrayList<NameValuePair> = ArrayList()

    /**
     * Each NameValuePair stores the display name as name and the postal code as value, and the
     * lookups below depend on that order.
     */
    init {
        //US States
        usStatesList.add(NameValuePair("Alabama", "AL"))
        usStatesList.add(NameValuePair("Alaska", "AK"))
        usStatesList.add(NameValuePair("American Samoa", "AS"))
        usStatesList.add(NameValuePair("Arizona", "AZ"))
        usStatesList.add(NameValuePair("Arkansas", "AR"))
        usStatesList.add(NameValuePair("California", "CA"))
        usStatesList.add(NameValuePair("Colorado", "CO"))
        usStatesList.add(NameValuePair("Connecticut", "CT"))
        usStatesList.add(NameValuePair("Delaware", "DE"))
        usStatesList.add(NameValuePair("District Of Columbia", "DC"))
        usStatesList.add(NameValuePair("Federated States Of Micronesia", "FM"))
        usStatesList.add(NameValuePair("Florida", "FL"))
        usStatesList.add(NameValuePair("Georgia", "GA"))
        usStatesList.add(NameValuePair("Guam", "GU"))
        usStatesList.add(NameValuePair("Hawaii", "HI"))
        usStatesList.add(NameValuePair("Idaho", "ID"))
        usStatesList.add(NameValuePair("Illinois", "IL"))
        usStatesList.add(NameValuePair("Indiana", "IN"))
        usStatesList.add(NameValuePair("Iowa", "IA"))
        usStatesList.add(NameValuePair("Kansas", "KS"))
        usStatesList.add(NameValuePair("Kentucky", "KY"))
        usStatesList.add(NameValuePair("Louisiana", "LA"))
        usStatesList.add(NameValuePair("Maine", "ME"))
        usStatesList.add(NameValuePair("Marshall Islands", "MH"))
        usStatesList.add(NameValuePair("Maryland", "MD"))
        usStatesList.add(NameValuePair("Massachusetts", "MA"))
        usStatesList.add(NameValuePair("Michigan", "MI"))
        usStatesList.add(NameValuePair("Minnesota", "MN"))
        usStatesList.add(NameValuePair("Mississippi", "MS"))
        usStatesList.add(NameValuePair("Missouri", "MO"))
        usStatesList.add(NameValuePair("Montana", "MT"))
        usStatesList.add(NameValuePair("Nebraska", "NE"))
        usStatesList.add(NameValuePair("Nevada", "NV"))
        usStatesList.add(NameValuePair("New Hampshire", "NH"))
        usStatesList.add(NameValuePair("New Jersey", "NJ"))
        usStatesList.add(NameValuePair("New Mexico", "NM"))
        usStatesList.add(NameValuePair("New York", "NY"))
        usStatesList.add(NameValuePair("North Carolina", "NC"))
        usStatesList.add(NameValuePair("North Dakota", "ND"))
        usStatesList.add(NameValuePair("Northern Mariana Islands", "MP"))
        usStatesList.add(NameValuePair("Ohio", "OH"))
        usStatesList.add(NameValuePair("Oklahoma", "OK"))
        usStatesList.add(NameValuePair("Oregon", "OR"))
        usStatesList.add(NameValuePair("Palau", "PW"))
        usStatesList.add(NameValuePair("Pennsylvania", "PA"))
        usStatesList.add(NameValuePair("Puerto Rico", "PR"))
        usStatesList.add(NameValuePair("Rhode Island", "RI"))
        usStatesList.add(NameValuePair("South Carolina", "SC"))
        usStatesList.add(NameValuePair("South Dakota", "SD"))
        usStatesList.add(NameValuePair("Tennessee", "TN"))
        usStatesList.add(NameValuePair("Texas", "TX"))
        usStatesList.add(NameValuePair("Utah", "UT"))
        usStatesList.add(NameValuePair("Vermont", "VT"))
        usStatesList.add(NameValuePair("Virgin Islands", "VI"))
        usStatesList.add(NameValuePair("Virginia", "VA"))
        usStatesList.add(NameValuePair("Washington", "WA"))
        usStatesList.add(NameValuePair("West Virginia", "WV"))
        usStatesList.add(NameValuePair("Wisconsin", "WI"))
        usStatesList.add(NameValuePair("Wyoming", "WY"))

        //Canada States
        canadaStatesList.add(NameValuePair("Alberta", "AB"))
        canadaStatesList.add(NameValuePair("British Columbia", "BC"))
        canadaStatesList.add(NameValuePair("Manitoba", "MB"))
        canadaStatesList.add(NameValuePair("New Brunswick", "NB"))
        canadaStatesList.add(NameValuePair("Newfoundland and Labrador", "NL"))
        canadaStatesList.add(NameValuePair("Northwest Territories", "NT"))
        canadaStatesList.add(NameValuePair("Nova Scotia", "NS"))
        canadaStatesList.add(NameValuePair("Nunavut", "NU"))
        canadaStatesList.add(NameValuePair("Ontario", "ON"))
        canadaStatesList.add(NameValuePair("Prince Edward Island", "PE"))
        canadaStatesList.add(NameValuePair("Quebec", "QC"))
        canadaStatesList.add(NameValuePair("Saskatchewan", "SK"))
        canadaStatesList.add(NameValuePair("Yukon Territory", "YT"))
    }

    /**
     * Matches on value, so "TX" gives Texas and TX. Lowercase "tx" matches nothing and throws
     * instead of returning the empty pair.
     */
    fun findByUSStateCode(code: String?): NameValuePair {
        if (code.isNullOrEmpty()) {
            return NameValuePair("", "")
        }
        // first scans from the head, so if a caller adds a duplicate code, the earlier entry wins.
        return usStatesList.first { it.value == code }
    }

    /**
     * Matches the full name exactly, spacing and capitals included, so "District Of Columbia" is
     * found but "District of Columbia" throws.
     */
    fun findByUSStateName(stateName: String?): NameValuePair {
        if (stateName.isNullOrEmpty()) {
            return NameValuePair("", "")
        }
        return usStatesList.first { it.name == stateName }
    }

    /**
     * Same contract as the US code lookup, run against the thirteen Canadian entries, so a US code
     * such as "TX" throws here.
     */
    fun findByCanadaStateCode(code: String?): NameValuePair {
        if (code.isNullOrEmpty()) {
            return NameValuePair("", "")
        }
        return canadaStatesList.first { it.value == code }
    }

    /**
     * The stored spelling is "Yukon Territory", so searching for "Yukon" alone throws.
     */
    fun findByCanadaStateName(stateName: String?): NameValuePair {
        if (stateName.isNullOrEmpty()) {
            return NameValuePair("", "")
        }
        return canadaStatesList.first { it.name == stateName }
    }
}
