/*
 * Severity threshold: descriptionForErrors shows only errors at or below this level.
 */
@file:JvmName("OperationStatusKt")

package com.eltavo.app.models

const val kSeverityInfo = 2
