package com.eltavo.app.models

import com.squareup.moshi.Json

/**
 * Plaid ties an Android link token to the app's package name.
 */
class PlaidCreateTokenRequest(
    @Json(name = "android_package_name") val packageName: String
)
