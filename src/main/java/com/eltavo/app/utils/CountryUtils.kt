/*
 * Holds an in-memory table of country display names paired with two-letter codes, built afresh in
 * each instance's initializer, and answers lookups in either direction. Both finders scan the same
 * list from the start and return the first entry whose field equals the input exactly, so list
 * order decides which entry wins and what a picker built from the list shows first. Null or empty
 * input short-circuits to a placeholder pair without scanning, while a non-empty input with no
 * match makes the scan throw. The list is public and mutable, so edits a caller makes are seen by
 * later lookups on that same instance.
 */
package com.eltavo.app.utils

import java.util.ArrayList

/**
 * Each instance builds its own copy of the 243-entry table, so creating one per lookup repeats
 * every addition, while holding one instance reuses the list.
 */
class CountryUtils {

    /**
     * Ordered pairs read by both finders, which treat name as the display text and value as the
     * two-letter code; being a public var, it can be replaced or edited from outside, and the
     * finders then search whatever it holds at call time.
     */
    var list: ArrayList<NameValuePair> = ArrayList()

    /**
     * Available without building the table; these equal the value fields of the first two entries,
     * so a code read from the list can be compared with them directly.
     */
    companion object{
        const val kUSACode = "US"
        const val kCanadaCode = "CA"
    }

    /**
     * Fills the list in a fixed order, with United States, Canada and United Kingdom first and the
     * rest after them; since lookups use exact equality, the order changes which entries a display
     * shows first and how quickly each one is found, for example one to three comparisons for the
     * leading three.
     */
    init {
        list.add(NameValuePair("United States", "US"))
        list.add(NameValuePair("Canada", "CA"))
        // Like the two entries above, this one appears only here and is not repeated at its
        // alphabetical place further down.
        list.add(NameValuePair("United Kingdom", "GB"))
        // From here on entries follow alphabetical order of name; the finders do not depend on it,
        // but keeping it means a new pair can be placed by name without disturbing the first
        // three.
        list.add(NameValuePair("Afghanistan", "AF"))
        list.add(NameValuePair("Aland Islands", "AX"))
        list.add(NameValuePair("Albania", "AL"))
        list.add(NameValuePair("Algeria", "DZ"))
        list.add(NameValuePair("American Samoa", "AS"))
        list.add(NameValuePair("Andorra", "AD"))
        list.add(NameValuePair("Angola", "AO"))
        list.add(NameValuePair("Anguilla", "AI"))
        list.add(NameValuePair("Antarctica", "AQ"))
        list.add(NameValuePair("Antigua and Barbuda", "AG"))
        list.add(NameValuePair("Argentina", "AR"))
        list.add(NameValuePair("Armenia", "AM"))
        list.add(NameValuePair("Aruba", "AW"))
        list.add(NameValuePair("Australia", "AU"))
        list.add(NameValuePair("Austria", "AT"))
        list.add(NameValuePair("Azerbaijan", "AZ"))
        list.add(NameValuePair("Bahamas", "BS"))
        list.add(NameValuePair("Bahrain", "BH"))
        list.add(NameValuePair("Bangladesh", "BD"))
        list.add(NameValuePair("Barbados", "BB"))
        list.add(NameValuePair("Belarus", "BY"))
        list.add(NameValuePair("Belgium", "BE"))
        list.add(NameValuePair("Belize", "BZ"))
        list.add(NameValuePair("Benin", "BJ"))
        list.add(NameValuePair("Bermuda", "BM"))
        list.add(NameValuePair("Bhutan", "BT"))
        list.add(NameValuePair("Bolivia", "BO"))
        list.add(NameValuePair("Bosnia and Herzegovina", "BA"))
        list.add(NameValuePair("Botswana", "BW"))
        list.add(NameValuePair("Bouvet Island", "BV"))
        list.add(NameValuePair("Brazil", "BR"))
        list.add(NameValuePair("British Indian Ocean Territory", "IO"))
        list.add(NameValuePair("Brunei Darussalam", "BN"))
        list.add(NameValuePair("Bulgaria", "BG"))
        list.add(NameValuePair("Burkina Faso", "BF"))
        list.add(NameValuePair("Burundi", "BI"))
        list.add(NameValuePair("Cambodia", "KH"))
        list.add(NameValuePair("Cameroon", "CM"))
        list.add(NameValuePair("Cape Verde", "CV"))
        list.add(NameValuePair("Cayman Islands", "KY"))
        list.add(NameValuePair("Central African Republic", "CF"))
        list.add(NameValuePair("Chad", "TD"))
        list.add(NameValuePair("Chile", "CL"))
        list.add(NameValuePair("China", "CN"))
        list.add(NameValuePair("Christmas Island", "CX"))
        list.add(NameValuePair("Cocos (Keeling) Islands", "CC"))
        list.add(NameValuePair("Colombia", "CO"))
        list.add(NameValuePair("Comoros", "KM"))
        list.add(NameValuePair("Congo", "CG"))
        // Some names use an inverted form with a comma, as here and for Iran, Korea or the Virgin
        // Islands; findByCountryName compares whole strings, so "Democratic Republic of the Congo"
        // matches nothing and the scan throws.
        list.add(NameValuePair("Congo, The Democratic Republic of the", "CD"))
        list.add(NameValuePair("Cook Islands", "CK"))
        list.add(NameValuePair("Costa Rica", "CR"))
        // Names are stored without accented letters, as in Cote D'ivoire, Aland Islands and
        // Reunion, so an accented spelling passed to findByCountryName will not equal any entry.
        list.add(NameValuePair("Cote D'ivoire", "CI"))
        list.add(NameValuePair("Croatia", "HR"))
        list.add(NameValuePair("Cuba", "CU"))
        list.add(NameValuePair("Cyprus", "CY"))
        list.add(NameValuePair("Czech Republic", "CZ"))
        list.add(NameValuePair("Denmark", "DK"))
        list.add(NameValuePair("Djibouti", "DJ"))
        list.add(NameValuePair("Dominica", "DM"))
        list.add(NameValuePair("Dominican Republic", "DO"))
        list.add(NameValuePair("Ecuador", "EC"))
        list.add(NameValuePair("Egypt", "EG"))
        list.add(NameValuePair("El Salvador", "SV"))
        list.add(NameValuePair("Equatorial Guinea", "GQ"))
        list.add(NameValuePair("Eritrea", "ER"))
        list.add(NameValuePair("Estonia", "EE"))
        list.add(NameValuePair("Ethiopia", "ET"))
        list.add(NameValuePair("Falkland Islands (Malvinas)", "FK"))
        list.add(NameValuePair("Faroe Islands", "FO"))
        list.add(NameValuePair("Fiji", "FJ"))
        list.add(NameValuePair("Finland", "FI"))
        list.add(NameValuePair("France", "FR"))
        list.add(NameValuePair("French Guiana", "GF"))
        list.add(NameValuePair("French Polynesia", "PF"))
        list.add(NameValuePair("French Southern Territories", "TF"))
        list.add(NameValuePair("Gabon", "GA"))
        list.add(NameValuePair("Gambia", "GM"))
        list.add(NameValuePair("Georgia", "GE"))
        list.add(NameValuePair("Germany", "DE"))
        list.add(NameValuePair("Ghana", "GH"))
        list.add(NameValuePair("Gibraltar", "GI"))
        list.add(NameValuePair("Greece", "GR"))
        list.add(NameValuePair("Greenland", "GL"))
        list.add(NameValuePair("Grenada", "GD"))
        list.add(NameValuePair("Guadeloupe", "GP"))
        list.add(NameValuePair("Guam", "GU"))
        list.add(NameValuePair("Guatemala", "GT"))
        list.add(NameValuePair("Guernsey", "GG"))
        list.add(NameValuePair("Guinea", "GN"))
        list.add(NameValuePair("Guinea-Bissau", "GW"))
        list.add(NameValuePair("Guyana", "GY"))
        list.add(NameValuePair("Haiti", "HT"))
        list.add(NameValuePair("Heard Island and Mcdonald Islands", "HM"))
        list.add(NameValuePair("Holy See (Vatican City State)", "VA"))
        list.add(NameValuePair("Honduras", "HN"))
        list.add(NameValuePair("Hong Kong", "HK"))
        list.add(NameValuePair("Hungary", "HU"))
        list.add(NameValuePair("Iceland", "IS"))
        list.add(NameValuePair("India", "IN"))
        list.add(NameValuePair("Indonesia", "ID"))
        list.add(NameValuePair("Iran, Islamic Republic Of", "IR"))
        list.add(NameValuePair("Iraq", "IQ"))
        list.add(NameValuePair("Ireland", "IE"))
        list.add(NameValuePair("Isle of Man", "IM"))
        list.add(NameValuePair("Israel", "IL"))
        list.add(NameValuePair("Italy", "IT"))
        list.add(NameValuePair("Jamaica", "JM"))
        list.add(NameValuePair("Japan", "JP"))
        list.add(NameValuePair("Jersey", "JE"))
        list.add(NameValuePair("Jordan", "JO"))
        list.add(NameValuePair("Kazakhstan", "KZ"))
        list.add(NameValuePair("Kenya", "KE"))
        list.add(NameValuePair("Kiribati", "KI"))
        list.add(NameValuePair("Korea, Democratic People's Republic of", "KP"))
        list.add(NameValuePair("Korea, Republic of", "KR"))
        list.add(NameValuePair("Kuwait", "KW"))
        list.add(NameValuePair("Kyrgyzstan", "KG"))
        list.add(NameValuePair("Lao People's Democratic Republic", "LA"))
        list.add(NameValuePair("Latvia", "LV"))
        list.add(NameValuePair("Lebanon", "LB"))
        list.add(NameValuePair("Lesotho", "LS"))
        list.add(NameValuePair("Liberia", "LR"))
        list.add(NameValuePair("Libyan Arab Jamahiriya", "LY"))
        list.add(NameValuePair("Liechtenstein", "LI"))
        list.add(NameValuePair("Lithuania", "LT"))
        list.add(NameValuePair("Luxembourg", "LU"))
        list.add(NameValuePair("Macao", "MO"))
        list.add(NameValuePair("Macedonia, The Former Yugoslav Republic of", "MK"))
        list.add(NameValuePair("Madagascar", "MG"))
        list.add(NameValuePair("Malawi", "MW"))
        list.add(NameValuePair("Malaysia", "MY"))
        list.add(NameValuePair("Maldives", "MV"))
        list.add(NameValuePair("Mali", "ML"))
        list.add(NameValuePair("Malta", "MT"))
        list.add(NameValuePair("Marshall Islands", "MH"))
        list.add(NameValuePair("Martinique", "MQ"))
        list.add(NameValuePair("Mauritania", "MR"))
        list.add(NameValuePair("Mauritius", "MU"))
        list.add(NameValuePair("Mayotte", "YT"))
        list.add(NameValuePair("Mexico", "MX"))
        list.add(NameValuePair("Micronesia, Federated States of", "FM"))
        list.add(NameValuePair("Moldova, Republic of", "MD"))
        list.add(NameValuePair("Monaco", "MC"))
        list.add(NameValuePair("Mongolia", "MN"))
        list.add(NameValuePair("Montenegro", "ME"))
        list.add(NameValuePair("Montserrat", "MS"))
        list.add(NameValuePair("Morocco", "MA"))
        list.add(NameValuePair("Mozambique", "MZ"))
        list.add(NameValuePair("Myanmar", "MM"))
        list.add(NameValuePair("Namibia", "NA"))
        list.add(NameValuePair("Nauru", "NR"))
        list.add(NameValuePair("Nepal", "NP"))
        list.add(NameValuePair("Netherlands", "NL"))
        list.add(NameValuePair("New Caledonia", "NC"))
        list.add(NameValuePair("New Zealand", "NZ"))
        list.add(NameValuePair("Nicaragua", "NI"))
        list.add(NameValuePair("Niger", "NE"))
        list.add(NameValuePair("Nigeria", "NG"))
        list.add(NameValuePair("Niue", "NU"))
        list.add(NameValuePair("Norfolk Island", "NF"))
        list.add(NameValuePair("Northern Mariana Islands", "MP"))
        list.add(NameValuePair("Norway", "NO"))
        list.add(NameValuePair("Oman", "OM"))
        list.add(NameValuePair("Pakistan", "PK"))
        list.add(NameValuePair("Palau", "PW"))
        list.add(NameValuePair("Palestinian Territory, Occupied", "PS"))
        list.add(NameValuePair("Panama", "PA"))
        list.add(NameValuePair("Papua New Guinea", "PG"))
        list.add(NameValuePair("Paraguay", "PY"))
        list.add(NameValuePair("Peru", "PE"))
        list.add(NameValuePair("Philippines", "PH"))
        list.add(NameValuePair("Pitcairn", "PN"))
        list.add(NameValuePair("Poland", "PL"))
        list.add(NameValuePair("Portugal", "PT"))
        list.add(NameValuePair("Puerto Rico", "PR"))
        list.add(NameValuePair("Qatar", "QA"))
        list.add(NameValuePair("Reunion", "RE"))
        list.add(NameValuePair("Romania", "RO"))
        list.add(NameValuePair("Russian Federation", "RU"))
        list.add(NameValuePair("Rwanda", "RW"))
        list.add(NameValuePair("Saint Helena", "SH"))
        list.add(NameValuePair("Saint Kitts and Nevis", "KN"))
        list.add(NameValuePair("Saint Lucia", "LC"))
        list.add(NameValuePair("Saint Pierre and Miquelon", "PM"))
        list.add(NameValuePair("Saint Vincent and the Grenadines", "VC"))
        list.add(NameValuePair("Samoa", "WS"))
        list.add(NameValuePair("San Marino", "SM"))
        list.add(NameValuePair("Sao Tome and Principe", "ST"))
        list.add(NameValuePair("Saudi Arabia", "SA"))
        list.add(NameValuePair("Senegal", "SN"))
        list.add(NameValuePair("Serbia", "RS"))
        list.add(NameValuePair("Seychelles", "SC"))
        list.add(NameValuePair("Sierra Leone", "SL"))
        list.add(NameValuePair("Singapore", "SG"))
        list.add(NameValuePair("Slovakia", "SK"))
        list.add(NameValuePair("Slovenia", "SI"))
        list.add(NameValuePair("Solomon Islands", "SB"))
        list.add(NameValuePair("Somalia", "SO"))
        list.add(NameValuePair("South Africa", "ZA"))
        list.add(NameValuePair("South Georgia and the South Sandwich Islands", "GS"))
        list.add(NameValuePair("Spain", "ES"))
        list.add(NameValuePair("Sri Lanka", "LK"))
        list.add(NameValuePair("Sudan", "SD"))
        list.add(NameValuePair("Suriname", "SR"))
        list.add(NameValuePair("Svalbard and Jan Mayen", "SJ"))
        list.add(NameValuePair("Swaziland", "SZ"))
        list.add(NameValuePair("Sweden", "SE"))
        list.add(NameValuePair("Switzerland", "CH"))
        list.add(NameValuePair("Syrian Arab Republic", "SY"))
        list.add(NameValuePair("Taiwan", "TW"))
        list.add(NameValuePair("Tajikistan", "TJ"))
        list.add(NameValuePair("Tanzania, United Republic of", "TZ"))
        list.add(NameValuePair("Thailand", "TH"))
        list.add(NameValuePair("Timor-Leste", "TL"))
        list.add(NameValuePair("Togo", "TG"))
        list.add(NameValuePair("Tokelau", "TK"))
        list.add(NameValuePair("Tonga", "TO"))
        list.add(NameValuePair("Trinidad and Tobago", "TT"))
        list.add(NameValuePair("Tunisia", "TN"))
        list.add(NameValuePair("Turkey", "TR"))
        list.add(NameValuePair("Turkmenistan", "TM"))
        list.add(NameValuePair("Turks and Caicos Islands", "TC"))
        list.add(NameValuePair("Tuvalu", "TV"))
        list.add(NameValuePair("Uganda", "UG"))
        list.add(NameValuePair("Ukraine", "UA"))
        list.add(NameValuePair("United Arab Emirates", "AE"))
        // findByCountryName("United States") still returns the first entry rather than this one,
        // because the comparison is whole-string equality, not a prefix test.
        list.add(NameValuePair("United States Minor Outlying Islands", "UM"))
        list.add(NameValuePair("Uruguay", "UY"))
        list.add(NameValuePair("Uzbekistan", "UZ"))
        list.add(NameValuePair("Vanuatu", "VU"))
        list.add(NameValuePair("Venezuela", "VE"))
        list.add(NameValuePair("Viet Nam", "VN"))
        list.add(NameValuePair("Virgin Islands, British", "VG"))
        list.add(NameValuePair("Virgin Islands, U.S.", "VI"))
        list.add(NameValuePair("Wallis and Futuna", "WF"))
        list.add(NameValuePair("Western Sahara", "EH"))
        list.add(NameValuePair("Yemen", "YE"))
        list.add(NameValuePair("Zambia", "ZM"))
        list.add(NameValuePair("Zimbabwe", "ZW"))
    }

    /**
     * Returns the entry whose code equals countryCode; the match is exact and case-sensitive, so
     * "GB" returns United Kingdom after three comparisons, while "gb", " GB" or an absent code
     * finds nothing and first throws NoSuchElementException, which callers that may hold such
     * codes need to catch or avoid. The placeholder's own value "Unknown" is not a code in the
     * list, so passing it back in also throws.
     */
    fun findByCountryCode(countryCode: String?): NameValuePair {

        // isNullOrEmpty treats null and "" alike but lets a blank string such as " " through to
        // the scan, where it matches nothing and throws.
        if (countryCode.isNullOrEmpty()) {
            return NameValuePair("Unknown", "Unknown")
        }

        // first walks the list from index zero, so an entry near the end such as Zimbabwe costs up
        // to 243 comparisons.
        return list.first { it.value == countryCode }
    }

    /**
     * Reverse of findByCountryCode, matching on the name field with the same placeholder for null
     * or empty input and the same exact, case-sensitive comparison: "Canada" returns the pair with
     * value "CA", while "canada" or a spelling that differs from the table, such as "Vietnam"
     * against "Viet Nam", throws NoSuchElementException. Passing the placeholder name "Unknown"
     * back in also throws, since no entry carries that name.
     */
    fun findByCountryName(countryName: String?): NameValuePair {

        if (countryName.isNullOrEmpty()) {
            return NameValuePair("Unknown", "Unknown")
        }

        // The scan stops at the first equal name, so if the list were edited to hold two entries
        // with the same name, only the earlier one could ever be returned.
        return list.first { it.name == countryName }
    }
}
