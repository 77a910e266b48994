/*
 * An institution's id and name, both required, mapped by Moshi.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

class PlaidInstitution(
    @Json(name = "id") val id: String,
    @Json(name = "name") val name: String
)
