/*
 * Moshi adapter for @NullToFalseBoolean fields: reading turns a JSON null into false, and writing
 * passes the value through unchanged.
 */
package com.eltavo.app.annotations

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson

class NullToEmptyBooleanAdapter {

    @FromJson
    @NullToFalseBoolean
    fun fromJson(data: Boolean?): Boolean = data ?: false

    @ToJson
    fun toJson(@NullToFalseBoolean value: Boolean?): Boolean? = value
}
