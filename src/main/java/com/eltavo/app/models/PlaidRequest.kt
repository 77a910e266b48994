package com.eltavo.app.models

import com.squareup.moshi.Json

/**
 * The public token from Plaid Link plus what the member chose, for the server to exchange.
 */
class PlaidRequest(
    @Json(name = "public_token") val publicToken: String,
    @Json(name = "metadata") val data: PlaidMetaData
)
