/*
 * Holds one on/off flag for the "on" JSON key, false when constructed without an argument.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

data class UpdateOptInMessageItem(
        @Json(name = "on")
        var on: Boolean = false
)
