/*
 * Parcelable holder for the "user_profile" and "features" JSON fields; both are nullable, so
 * either may be null.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserProfileData(
    @Json(name = "user_profile")
    val userProfile: UserProfile?,

    @Json(name = "features")
    val features: List<Feature>?
) : Parcelable
