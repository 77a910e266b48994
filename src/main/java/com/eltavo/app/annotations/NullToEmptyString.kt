/*
 * Moshi qualifier that routes a String to NullToEmptyStringAdapter.
 */
package com.eltavo.app.annotations

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NullToEmptyString
