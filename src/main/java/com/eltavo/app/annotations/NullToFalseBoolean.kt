/*
 * Moshi qualifier that routes a Boolean to NullToEmptyBooleanAdapter.
 */
package com.eltavo.app.annotations

import com.squareup.moshi.JsonQualifier

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class NullToFalseBoolean
