/*
 * Holds the authenticator's registration output (client data, attestation object, transports,
 * authenticator data, and the public key with its algorithm number), mapped by Moshi to the
 * WebAuthn key names.
 */
package com.eltavo.app.models

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

@Parcelize
data class PasskeyRegistrationInternalResponse(
    @Json(name = "clientDataJSON")
    val clientDataJson: String,
    @Json(name = "attestationObject")
    val attestationObject: String,
    @Json(name = "transports")
    val transports: Array<String>,
    @Json(name = "authenticatorData")
    val authenticatorData: String,
    @Json(name = "publicKeyAlgorithm")
    val publicKeyAlgorithm: Int,
    @Json(name = "publicKey")
    val publicKey: String,
) : Parcelable {

    // Equality is by identity once the runtime classes match.
    override fun equals(other: Any?): Boolean {
        if (other?.javaClass != javaClass) return false
        other as PasskeyRegistrationInternalResponse
        return super.equals(other)
    }

    /**
     * This matches the identity-based equals, so two separately decoded responses with equal
     * fields still hash apart and count as distinct keys in sets and maps.
     */
    override fun hashCode(): Int {
        return super.hashCode()
    }
}
