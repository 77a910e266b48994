/*
 * Suspend extension on the settings activity that creates a passkey and registers it with the
 * server. The creation options JSON goes to the Credential Manager, and the platform's
 * registration response JSON is parsed into request data and posted through registerPasskey. User
 * cancellation and DOM errors end silently, coroutine cancellation propagates, and other errors
 * show an alert.
 */
package com.eltavo.app.modules.settings

import androidx.credentials.CreatePublicKeyCredentialRequest
import androidx.credentials.CreatePublicKeyCredentialResponse
import androidx.credentials.exceptions.CreateCredentialCancellationException
import androidx.credentials.exceptions.publickeycredential.CreatePublicKeyCredentialDomException
import kotlin.coroutines.cancellation.CancellationException

import com.eltavo.app.R
import com.eltavo.app.models.PasskeyRegistrationRequest
import com.eltavo.app.models.PasskeyRegistrationRequestData
import com.eltavo.app.utils.AlertUtils

suspend fun MFASettingsActivity.registerPasskeyCredential(pubKeyCredRequest: String) {
    try {
        val createPublicKeyRequest = CreatePublicKeyCredentialRequest(pubKeyCredRequest)
        // Suspends while the system passkey prompt is open; cancel or failure arrives as a thrown
        // exception.
        val createCredentialResponse = credentialManager.createCredential(
            this,
            createPublicKeyRequest
        )

        var pubKeyRequestData: PasskeyRegistrationRequestData? = null

        // Any other response type, or a failed parse, leaves the data null, so nothing is sent.
        if (createCredentialResponse is CreatePublicKeyCredentialResponse) {
            pubKeyRequestData = serviceCallManager.parseJsonToObject(
                createCredentialResponse.registrationResponseJson,
                PasskeyRegistrationRequestData::class.java
            )
        }

        val passkeyRequestData: PasskeyRegistrationRequestData? = pubKeyRequestData

        passkeyRequestData?.let {
            val registrationRequest = PasskeyRegistrationRequest(it)

            this.serviceCallManager.registerPasskey(registrationRequest, PasskeyRegistrationServiceCallback(this))
        }
    } catch (e: Throwable) {
        // Rethrown so the coroutine's cancellation still reaches its scope.
        if (e is CancellationException) throw e
        if (e is CreateCredentialCancellationException || e is CreatePublicKeyCredentialDomException) {
            // Cancellation and DOM errors show no alert
        } else {
            AlertUtils.showInfoDialog(
                this,
                getString(R.string.error),
                getString(R.string.passkey_registration_error),
                PasskeyRegistrationAlertCallback()
            )
        }
    }
}
