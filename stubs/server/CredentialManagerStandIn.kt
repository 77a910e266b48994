// Stands in for the device's credential manager (a device part, not rebuilt): the system "credential"
// service and the passkey provider behind it, whose sheet the member confirms. Robolectric's service
// never answers. Asked to create a passkey, this one answers as a device's provider does: it makes a
// P-256 key pair and returns the registration response (client data, "none" attestation, authenticator
// data with the new credential) for the relying party the request names. The app's own
// CredentialManager.create(...) reaches it through Context.getSystemService; StandInServer.start()
// installs it.
package com.eltavo.standin

import android.content.Context
import android.credentials.CreateCredentialRequest
import android.credentials.CreateCredentialResponse
import android.credentials.ICreateCredentialCallback
import android.credentials.ICredentialManager
import android.os.Bundle
import android.os.Handler
import android.os.ICancellationSignal
import android.os.Looper
import org.json.JSONArray
import org.json.JSONObject
import org.robolectric.internal.bytecode.SandboxClassLoader
import org.robolectric.shadows.ShadowServiceManager
import java.io.ByteArrayOutputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.MessageDigest
import java.security.SecureRandom
import java.security.interfaces.ECPublicKey
import java.security.spec.ECGenParameterSpec
import java.util.Base64

class CredentialManagerStandIn : ICredentialManager.Default() {
    companion object {
        fun install() {
            // The device's services exist only in a Robolectric sandbox, not in the plain tests that start the server
            if (CredentialManagerStandIn::class.java.classLoader !is SandboxClassLoader) return
            ShadowServiceManager.addBinderService(Context.CREDENTIAL_SERVICE, ICredentialManager::class.java, CredentialManagerStandIn())
        }

        private fun b64(bytes: ByteArray) = Base64.getUrlEncoder().withoutPadding().encodeToString(bytes)
        private fun sha256(bytes: ByteArray) = MessageDigest.getInstance("SHA-256").digest(bytes)
        private fun coordinate(n: BigInteger) = n.toByteArray().takeLast(32).toByteArray().let { ByteArray(32 - it.size) + it }
    }

    /** What a passkey provider writes: CBOR's small ints, byte and text strings, and maps. */
    private class Cbor {
        val out = ByteArrayOutputStream()
        fun head(major: Int, n: Int) = apply {
            when {
                n < 24 -> out.write(major shl 5 or n)
                n < 256 -> { out.write(major shl 5 or 24); out.write(n) }
                else -> { out.write(major shl 5 or 25); out.write(n shr 8); out.write(n and 0xff) }
            }
        }
        fun int(n: Int) = if (n >= 0) head(0, n) else head(1, -1 - n)
        fun bytes(b: ByteArray) = head(2, b.size).apply { out.write(b) }
        fun text(s: String) = s.toByteArray().let { head(3, it.size).apply { out.write(it) } }
    }

    override fun executeCreateCredential(request: CreateCredentialRequest, callback: ICreateCredentialCallback, callingPackage: String): ICancellationSignal? {
        val options = JSONObject(request.credentialData.getString("androidx.credentials.BUNDLE_KEY_REQUEST_JSON")!!)
        val keys = KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()
        val point = (keys.public as ECPublicKey).w
        val id = ByteArray(16).also { SecureRandom().nextBytes(it) }
        // COSE key: EC2 (1: 2), ES256 (3: -7), P-256 (-1: 1), x (-2) and y (-3)
        val coseKey = Cbor().head(5, 5).int(1).int(2).int(3).int(-7).int(-1).int(1)
            .int(-2).bytes(coordinate(point.affineX)).int(-3).bytes(coordinate(point.affineY)).out.toByteArray()
        // Flags: user present, user verified, attested credential data; a new credential's counter is 0
        val authData = sha256(options.getJSONObject("rp").getString("id").toByteArray()) + byteArrayOf(0x45, 0, 0, 0, 0) +
            ByteArray(16) + byteArrayOf(0, id.size.toByte()) + id + coseKey
        val attestation = Cbor().head(5, 3).apply { text("fmt"); text("none"); text("attStmt"); head(5, 0); text("authData"); bytes(authData) }
        // A device names the app by the hash of its signing certificate; apps run unsigned on this host, so the package name is hashed
        val clientData = JSONObject().put("type", "webauthn.create").put("challenge", options.getString("challenge"))
            .put("origin", "android:apk-key-hash:" + b64(sha256(callingPackage.toByteArray()))).put("androidPackageName", callingPackage)
        val response = JSONObject().put("id", b64(id)).put("rawId", b64(id)).put("type", "public-key").put("authenticatorAttachment", "platform")
            .put("response", JSONObject().put("clientDataJSON", b64(clientData.toString().toByteArray()))
                .put("attestationObject", b64(attestation.out.toByteArray())).put("transports", JSONArray().put("internal").put("hybrid"))
                .put("authenticatorData", b64(authData)).put("publicKeyAlgorithm", -7).put("publicKey", b64(keys.public.encoded)))
            .put("clientExtensionResults", JSONObject().put("credProps", JSONObject().put("rk", true)))
        val data = Bundle().apply { putString("androidx.credentials.BUNDLE_KEY_REGISTRATION_RESPONSE_JSON", response.toString()) }
        // The answer comes once the member has confirmed the sheet, after this call returns
        Handler(Looper.getMainLooper()).post { callback.onResponse(CreateCredentialResponse(data)) }
        return null
    }
}
