package com.eltavo.app.models

import com.squareup.moshi.Json

/**
 * type, subtype and verification status are Plaid's own JSON strings, passed on unchanged.
 */
class PlaidAccount(
    @Json(name = "id") val id: String,
    @Json(name = "mask") val mask: String?,
    @Json(name = "name") val name: String?,
    @Json(name = "type") val type: String?,
    @Json(name = "subtype") val subtype: String?,
    @Json(name = "verification_status") val verificationStatus: String?
)
