package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Result of a finished MFA step; not the MFAValidate request. The step-up token lets the
 * challenged call be retried.
 */
@Parcelize
data class ValidateMFA(
    @Json(name = "step_up_token") val stepUpToken: String?
) : Parcelable
