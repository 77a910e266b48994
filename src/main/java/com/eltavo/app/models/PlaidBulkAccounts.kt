/*
 * Body listing account ids under the required account_ids key.
 */
package com.eltavo.app.models

import com.squareup.moshi.Json

class PlaidBulkAccounts(
    @Json(name = "account_ids") val accountIds: List<String>
)
