/*
 * Moshi adapter for @NullToEmptyString fields: reading turns a JSON null into an empty string, and
 * writing turns null or empty text back into null.
 */
package com.eltavo.app.annotations

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.apache.commons.lang.StringUtils

class NullToEmptyStringAdapter {

    @ToJson
    fun toJson(@NullToEmptyString value: String?): String? =
            if (StringUtils.isEmpty(value)) null else value

    @FromJson
    @NullToEmptyString
    fun fromJson(data: String?): String = data ?: ""

}
