/*
 * Holds a site's authentication settings as Moshi maps them from JSON, with each property bound to
 * the key in its @Json annotation. It also implements Parcelable by hand so that it can travel in
 * an Intent or Bundle. writeToParcel and Creator.createFromParcel must handle the fields in the
 * same order, because a Parcel is read back strictly in sequence. The two nested
 * SiteCredentialRules are written inline by their own writeToParcel and read back through
 * SiteCredentialRules.CREATOR at the matching positions.
 */
package com.eltavo.app.models

import android.os.Parcel
import android.os.Parcelable
import android.text.Spanned
import com.eltavo.app.extensions.htmlDisplayable
import com.squareup.moshi.Json

/**
 * All of the authentication-related configuration for a site, parsed from the API JSON.
 */
data class Authentication(
    @Json(name = "forgot_password_rules_info") val forgotPasswordRulesInfo: String,
    @Json(name = "password_rules_info") val passwordRulesInfo: String,
    @Json(name = "forgot_password_service_info") val forgotPasswordServiceInfo: String,
    @Json(name = "forgot_username_service_info") val forgotUsernameServiceInfo: String,
    @Json(name = "login_service_info") val loginServiceInfo: String,
    @Json(name = "username_rules_info") val siteUsernameRulesInfo: String,
    @Json(name = "force_password_reset_info") val siteForcePasswordResetInfo: String,
    @Json(name = "force_username_reset_info") val siteForceUsernameResetInfo: String,
    @Json(name = "forgot_business_password_params") val siteForgotBusinessPasswordParams: List<String>,
    @Json(name = "forgot_business_username_params") val siteForgotBusinessUsernameParams: List<String>,
    @Json(name = "forgot_password_params") val siteForgotPasswordParams: List<String>,
    @Json(name = "forgot_username_params") val siteForgotUsernameParams: List<String>,
    @Json(name = "password_rules") val sitePasswordRules: SiteCredentialRules,
    @Json(name = "username_rules") val siteUsernameRules: SiteCredentialRules,
    @Json(name = "minimum_android_version") val minimumVersion: String?,
    @Json(name = "preferred_android_version") val preferredVersion: String?
) : Parcelable {

    /**
     * Each call builds a fresh Spanned from the raw HTML string through the htmlDisplayable
     * extension, and nothing is cached.
     */
    fun loginServiceInfoDisplayable(): Spanned =
        loginServiceInfo.htmlDisplayable()

    fun forgotPasswordServiceInfoDisplayable(): Spanned =
        forgotPasswordServiceInfo.htmlDisplayable()

    fun forgotUsernameServiceInfoDisplayable(): Spanned =
        forgotUsernameServiceInfo.htmlDisplayable()

    /**
     * Returning 0 declares that no file descriptors are among the written contents.
     */
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.run {
            writeString(forgotPasswordRulesInfo)
            writeString(passwordRulesInfo)
            writeString(forgotPasswordServiceInfo)
            writeString(forgotUsernameServiceInfo)
            writeString(loginServiceInfo)
            writeString(siteUsernameRulesInfo)
            writeString(siteForcePasswordResetInfo)
            writeString(siteForceUsernameResetInfo)
            // Each list is read back with createStringArrayList, so the restored object holds
            // ArrayList instances.
            writeStringList(siteForgotBusinessPasswordParams)
            writeStringList(siteForgotBusinessUsernameParams)
            writeStringList(siteForgotPasswordParams)
            writeStringList(siteForgotUsernameParams)
            // Writing the rules inline, rather than with writeParcelable, stores no class name, so
            // the reader must call SiteCredentialRules.CREATOR at exactly this point.
            sitePasswordRules.writeToParcel(dest, flags)
            siteUsernameRules.writeToParcel(dest, flags)
            // The nullable version strings come last; writeString accepts null, and readString
            // returns it unchanged.
            writeString(minimumVersion)
            writeString(preferredVersion)
        }
    }

    class Creator : Parcelable.Creator<Authentication> {
        override fun createFromParcel(parcel: Parcel): Authentication =
            parcel.run {
                // The arguments follow constructor order and mirror the write sequence; a null
                // where a non-null field is expected throws NullPointerException through !!.
                Authentication(
                    readString()!!, readString()!!, readString()!!, readString()!!, readString()!!,
                    readString()!!, readString()!!, readString()!!, createStringArrayList()!!,
                    createStringArrayList()!!, createStringArrayList()!!, createStringArrayList()!!,
                    SiteCredentialRules.CREATOR.createFromParcel(parcel),
                    SiteCredentialRules.CREATOR.createFromParcel(parcel),
                    readString(), readString()
                )
            }

        override fun newArray(size: Int): Array<Authentication?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Authentication> = Creator()
    }
}
