/*
 * Holds analytics action names, each string equal to its property name.
 */
package com.eltavo.cuanalytics

class Constants {

    companion object {
        val action_tapped_accounts = "action_tapped_accounts"
        val action_tapped_settings = "action_tapped_settings"
    }

}
