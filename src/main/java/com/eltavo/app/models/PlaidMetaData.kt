/*
 * Pairs the PlaidAccount list with one PlaidInstitution for JSON.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

class PlaidMetaData(
    @Json(name = "accounts") val accounts: List<PlaidAccount>,
    @Json(name = "institution") val institution: PlaidInstitution
)
