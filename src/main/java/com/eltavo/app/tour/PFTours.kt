/*
 * Maps each tour to the string key reported when it ends.
 */
package com.eltavo.app.tour

enum class PFTours(val value: String) {
    homeActivity_v26("tour_HomeActivity_v2.6"),
    accountDetails_v27("tour_mobileAccountDetails_v2.7"),
    goalsV2_v29("tour_goalDetails_v2.9");
}
