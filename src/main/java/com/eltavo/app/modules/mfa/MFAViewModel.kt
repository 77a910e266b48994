/*
 * Drives a multi-factor verification screen: init stores the step-up data, the caller picks a
 * method and a contact entry, mfaSend asks the server to deliver a code, and makeMFAValidateCall
 * or makePasskeyValidateCall checks what the user supplies. Which endpoint is used depends on two
 * values, credentialType for the flow and contactMethod for the channel, so most send and validate
 * paths are a nested when over both. Mutable fields carry the selection and the tokens from one
 * call to the next. Results of network calls reach the UI only through the LiveData and
 * SingleLiveEvent fields. init must run first, and setSelectedContactMethod must run before
 * sending, because the send paths read the state those two methods set.
 */
package com.eltavo.app.modules.mfa

import androidx.credentials.GetCredentialResponse
import androidx.credentials.PublicKeyCredential
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.eltavo.app.PFApplication
import com.eltavo.app.R
import com.eltavo.app.enums.CredentialType
import com.eltavo.app.managers.DataManager
import com.eltavo.app.managers.ServiceCallManager
import com.eltavo.app.models.DMZTokenResponse
import com.eltavo.app.models.Email
import com.eltavo.app.models.LoginDetailResponse
import com.eltavo.app.models.MFAPasskeyValidate
import com.eltavo.app.models.MFASendAuth
import com.eltavo.app.models.MFASendDMZUnAuth
import com.eltavo.app.models.MFASendUnAuth
import com.eltavo.app.models.MFAValidate
import com.eltavo.app.models.MFAValidateUnAuth
import com.eltavo.app.models.MfaSendRequest
import com.eltavo.app.models.MfaSendResponse
import com.eltavo.app.models.MfaValidateRequest
import com.eltavo.app.models.OperationStatusResponse
import com.eltavo.app.models.PasskeyAuthResponseSchema
import com.eltavo.app.models.PasskeyOptions
import com.eltavo.app.models.PasskeyValidateRequest
import com.eltavo.app.models.PasskeyValidateUnAuth
import com.eltavo.app.models.PhoneNumber
import com.eltavo.app.models.StepUpData
import com.eltavo.app.models.TotpRegistrationRequestData
import com.eltavo.app.models.TotpRegistrationResponse
import com.eltavo.app.restservices.ServiceCallback
import com.eltavo.app.restservices.ServiceCallbackWithPayload
import com.eltavo.app.utils.SingleLiveEvent
import com.eltavo.app.viewmodels.BaseViewModel
import okhttp3.ResponseBody
import retrofit2.Call

/**
 * serviceCallManager performs every network request and JSON conversion made here. Each request
 * takes a callback object, and that object's methods post into the LiveData fields below.
 */
class MFAViewModel(val serviceCallManager: ServiceCallManager,
                   val dataManager: DataManager): BaseViewModel()  {

    /**
     * Only init sets this. Because it is lateinit, calling mfaSend or either validate method
     * before init throws UninitializedPropertyAccessException. mfaSend and makeMFAValidateCall
     * branch on it, and any value not named in a branch takes the default path.
     */
    lateinit var credentialType: CredentialType
        private set

    /**
     * Holds stepUpData.stepUpToken from init and is not reassigned afterwards. Step-up requests
     * send it as stepUpToken, and the other flows send it as dmzToken or token. Tokens returned by
     * a send are stored in mfaSendUnAuth, so this field keeps the original value.
     */
    private var dmzToken: String? = null

    /**
     * The methods the server allows, returned unchanged by getMFAMethodItems. It is lateinit, so
     * reading it before init throws.
     */
    private lateinit var mfaMethods: List<MFAMethods>

    /**
     * The chosen channel, set together with _selectedContactMethod by setSelectedContactMethod.
     * Unlike the LiveData it changes at once, which is why the send, resend and validate paths
     * read this field. When it is null, every when over it takes its empty branch.
     */
    private var contactMethod: MFAMethods? = null

    /**
     * Sent only in the default-flow validate requests, MFAValidate and MFAPasskeyValidate. It
     * stays false until setShouldRemember changes it.
     */
    private var shouldRemember: Boolean = false

    /**
     * Filled by init. setSelectedContactOption indexes into it and getMFAOptions maps it to
     * display labels, so both throw if init has not run.
     */
    private lateinit var phoneNumbers: List<PhoneNumber>

    /**
     * Filled by init and used the same way as phoneNumbers, but for the Email channel.
     */
    private lateinit var emails: List<Email>

    /**
     * Text shown for the current pick: the phone display string or number, the email address, or a
     * localized label for TOTP or passkey. It is empty when the channel's list is empty.
     */
    private var selectedContactDisplayString: String? = null

    /**
     * Server id of the chosen phone or email. Only the step-up send reads it, as mfaId. It is null
     * for TOTP, for passkey and for an empty list, and a null value makes mfaResend do nothing.
     */
    private var credentialId: String? = null

    /**
     * The result of mfaSendMap() on the chosen phone or email. createMFASendUnAuth returns early
     * while this is null, so no send body is rebuilt.
     */
    private var credentialMap: Map<String, String>? = null

    /**
     * Built by createMFASendUnAuth and replaced whenever a send response carries a new token.
     * Outside step-up and TOTP registration, the Text, Voice and Email validate paths take their
     * token from here, so they depend on an earlier send.
     */
    private var mfaSendUnAuth: MFASendUnAuth? = null

    /**
     * JSON form of stepUpData.passkeyOptions, set in init. It stays null when the step-up data has
     * no passkey options.
     */
    var pubKeyCredOption: String? = null
        private set

    /**
     * Updated with postValue, so its value trails contactMethod until the main thread runs the
     * posted update.
     */
    private val _selectedContactMethod = MutableLiveData<MFAMethods>()
    val selectedContactMethod: LiveData<MFAMethods> get() = _selectedContactMethod

    /**
     * Fires after a successful send, and fires at once for TOTP and passkey, which make no send
     * request.
     */
    private val _mfaCodeSent = SingleLiveEvent<Void?>()
    val mfaCodeSent: SingleLiveEvent<Void?> get() = _mfaCodeSent

    /**
     * Carries a send failure message. Nothing is posted when that message is null.
     */
    private val _mfaSendError = MutableLiveData<String>()
    val mfaSendError: LiveData<String> get() = _mfaSendError

    /**
     * Only setCode writes this; it exists for observers of mfaCode.
     */
    private val _mfaCode = MutableLiveData<String>()
    val mfaCode: LiveData<String> get() = _mfaCode

    /**
     * Carries what a successful validation returns: a token from the response, the step-up payload
     * string, or the literal Success after TOTP registration.
     */
    private val _mfaCodeValidated = MutableLiveData<String>()
    val mfaCodeValidated: LiveData<String> get() = _mfaCodeValidated

    /**
     * Carries validation failure text. Depending on the path, this is either the localized
     * invalid_mfa string or the throwable's message.
     */
    private val _mfaValidateError = MutableLiveData<String>()
    val mfaValidateError: LiveData<String> get() = _mfaValidateError

    /**
     * Fires with no data when a passkey assertion cannot be read. On some paths it also fires when
     * the server rejects the assertion.
     */
    private val _mfaPasskeyValidateError = SingleLiveEvent<Void?>()
    val mfaPasskeyValidateError: SingleLiveEvent<Void?> get() = _mfaPasskeyValidateError

    /**
     * Fills the lateinit fields and the token that the requests need. It does not reset the
     * contact selection, so the caller chooses one afterwards with setSelectedContactMethod.
     */
    fun init(credentialType: CredentialType, stepUpData: StepUpData) {
        this.credentialType = credentialType
        this.dmzToken = stepUpData.stepUpToken
        this.phoneNumbers = stepUpData.phoneNumbers
        this.emails = stepUpData.emails
        this.mfaMethods = stepUpData.allowedMethods
        stepUpData.passkeyOptions?.let {
            pubKeyCredOption = serviceCallManager.parseObjectToJson(it, PasskeyOptions::class.java)
        }
    }

    /**
     * Rebuilds mfaSendUnAuth from the current selection before choosing an endpoint by flow, so a
     * token stored by an earlier send response is replaced. If no contact or send map is chosen,
     * the old body is kept. Flows without their own branch, including TOTPRegistration, go to
     * makeMFASendCall.
     */
    fun mfaSend() {
        createMFASendUnAuth()
        when (credentialType) {
            CredentialType.UpdatePassword -> makeMFASendAuthCall()
            CredentialType.RetrieveUsername,
            CredentialType.ResetPassword -> makeMFASendDMZAuthCall()
            CredentialType.StepUpAuth -> makeStepUpSendAuthCall()
            else -> makeMFASendCall()
        }
    }

    /**
     * Sends again only when a phone or email entry is fully selected. For example, after
     * setSelectedContactMethod(MFAMethods.Totp), credentialId and credentialMap are both null, so
     * this call does nothing.
     */
    fun mfaResend() {
        if (credentialId != null &&
            contactMethod != null &&
            credentialMap != null &&
            selectedContactDisplayString != null
        ) {
            mfaSend()
        }
    }

    /**
     * Returns without touching the earlier mfaSendUnAuth when no contact or send map is chosen,
     * for example for TOTP or passkey.
     */
    private fun createMFASendUnAuth() {
        if (contactMethod == null || credentialMap == null) {
            return
        }
        // UpdatePassword builds the body with an empty token in place of dmzToken. For other
        // flows, a null dmzToken sets mfaSendUnAuth to null, which then stops the send and
        // validate paths that read it.
        val token = if (credentialType == CredentialType.UpdatePassword) "" else dmzToken
        mfaSendUnAuth = token?.let {
            MFASendUnAuth(
                mfaType = contactMethod!!.tag,
                value = credentialMap!!,
                token = it
            )
        }
    }

    /**
     * Default-flow send. Text, Voice and Email post mfaSendUnAuth as it is, and nothing happens
     * when it is null.
     */
    private fun makeMFASendCall() {
        when (contactMethod) {
            MFAMethods.Text,
            MFAMethods.Voice,
            MFAMethods.Email -> {
                mfaSendUnAuth?.let {
                    serviceCallManager.mfaSend(it, object: ServiceCallback<OperationStatusResponse> {
                        override fun onResponse(call: Call<OperationStatusResponse>?, response: OperationStatusResponse) {
                            handleMFASendResponse(
                                response.operationStatus.isSuccessful(),
                                PFApplication.context?.getString(R.string.one_time_code_sent))
                        }

                        override fun onFailure(call: Call<OperationStatusResponse>?, t: Throwable) {
                            handleMFASendResponse(false, t.message)
                        }
                    })
                }
            }
            // No request is made for TOTP or passkey; the sent event fires at once.
            MFAMethods.Totp,
            MFAMethods.Passkey -> {
                _mfaCodeSent.call()
            }
            null -> {}
        }
    }

    /**
     * Step-up send identifies the contact by credentialId rather than by the send map. The request
     * is skipped unless dmzToken, credentialId and the method tag are all present.
     */
    private fun makeStepUpSendAuthCall() {
        when (contactMethod) {
            MFAMethods.Text,
            MFAMethods.Voice,
            MFAMethods.Email -> {
                val sendMfaRequest = dmzToken?.let { dmzToken ->
                    credentialId?.let { credentialId ->
                        contactMethod?.tag?.let { tag ->
                            MfaSendRequest(
                                stepUpToken = dmzToken,
                                mfaType = tag,
                                mfaId = credentialId
                            )
                        }
                    }
                }
                sendMfaRequest?.let {
                    serviceCallManager.sendMfa(it, object: ServiceCallback<MfaSendResponse> {
                        // Any response counts as sent. Unlike the other send paths, the body's
                        // operationStatus is not checked.
                        override fun onResponse(call: Call<MfaSendResponse>?, response: MfaSendResponse) {
                            _mfaCodeSent.call()
                        }

                        override fun onFailure(call: Call<MfaSendResponse>?, t: Throwable) {
                            // Errors are posted here directly rather than through
                            // handleMFASendResponse, so a null message is posted as null.
                            _mfaSendError.postValue(t.message)
                        }
                    })
                }
            }
            MFAMethods.Totp,
            MFAMethods.Passkey -> {
                _mfaCodeSent.call()
            }
            null -> {}
        }
    }

    /**
     * Send path for RetrieveUsername and ResetPassword. The body takes the type and map from
     * mfaSendUnAuth but the token from dmzToken, so both must be non-null for a request to go out.
     */
    private fun makeMFASendDMZAuthCall() {
        when (contactMethod) {
            MFAMethods.Text,
            MFAMethods.Voice,
            MFAMethods.Email -> {
                mfaSendUnAuth?.let {unAuth ->
                    dmzToken?.let { token ->
                        val mfaSendDMZUnAuth = MFASendDMZUnAuth(
                            mfaType = unAuth.mfaType,
                            dmzToken = token,
                            value = unAuth.value
                        )
                        serviceCallManager.mfaSendDMZUnAuth(
                            mfaSendDMZUnAuth,
                            object : ServiceCallback<DMZTokenResponse> {
                                override fun onResponse(call: Call<DMZTokenResponse>?, response: DMZTokenResponse) {
                                    handleMFASendResponse(
                                        response.operationStatus.isSuccessful(),
                                        PFApplication.context?.getString(R.string.one_time_code_sent))

                                        // The server issues a new token with each send, and
                                        // validation must use it. handleMFASendResponse runs
                                        // first, so mfaCodeSent fires before the new token is
                                        // stored. A response without a token keeps the earlier one.
                                        response.dmzToken?.token?.let { newToken ->
                                            this@MFAViewModel.mfaSendUnAuth = MFASendUnAuth(
                                                mfaType = mfaSendDMZUnAuth.mfaType,
                                                token = newToken,
                                                value = mfaSendDMZUnAuth.value
                                            )
                                        }
                                }

                                override fun onFailure(call: Call<DMZTokenResponse>?, t: Throwable) {
                                    handleMFASendResponse(false, t.message)
                                }
                            })
                    }
                }
            }
            MFAMethods.Totp,
            MFAMethods.Passkey -> {
                _mfaCodeSent.call()
            }
            null -> {}
        }
    }

    /**
     * UpdatePassword send. The intent is fixed to changePassword and no token is sent. Any token
     * the response returns is stored in mfaSendUnAuth for the validate call.
     */
    private fun makeMFASendAuthCall() {
        when (contactMethod) {
            MFAMethods.Text,
            MFAMethods.Voice,
            MFAMethods.Email -> {
                mfaSendUnAuth?.let {
                    val mfaSendAuth = MFASendAuth(
                        intent = "changePassword",
                        mfaType = it.mfaType,
                        value = it.value
                    )
                    serviceCallManager.mfaSendAuth(mfaSendAuth, object : ServiceCallback<DMZTokenResponse> {
                        override fun onResponse(call: Call<DMZTokenResponse>?, response: DMZTokenResponse) {
                            handleMFASendResponse(
                                response.operationStatus.isSuccessful(),
                                PFApplication.context?.getString(R.string.one_time_code_sent))

                            // As in the DMZ path, the new token is stored after
                            // handleMFASendResponse has already fired its event.
                            response.dmzToken?.token?.let { newToken ->
                                this@MFAViewModel.mfaSendUnAuth = MFASendUnAuth(
                                    mfaType = mfaSendAuth.mfaType,
                                    token = newToken,
                                    value = mfaSendAuth.value
                                )
                            }
                        }

                        override fun onFailure(call: Call<DMZTokenResponse>?, t: Throwable) {
                            handleMFASendResponse(false, t.message)
                        }
                    })
                }
            }
            MFAMethods.Totp,
            MFAMethods.Passkey -> {
                _mfaCodeSent.call()
            }
            null -> {}
        }
    }

    /**
     * Dispatches on flow, then on channel. In the RetrieveUsername, ResetPassword and
     * UpdatePassword flows, Text, Voice and Email validate with mfaSendUnAuth.token, the token the
     * last send stored. TOTP uses dmzToken, since no send response exists for it. A missing token
     * skips the request without firing any event.
     */
    fun makeMFAValidateCall(mfaCode: String) {

        when (credentialType) {
            CredentialType.RetrieveUsername,
            CredentialType.ResetPassword,
            CredentialType.UpdatePassword -> {
                when (contactMethod) {
                    MFAMethods.Text,
                    MFAMethods.Voice,
                    MFAMethods.Email -> {
                        val validateUnAuth = mfaSendUnAuth?.token?.let {
                            MFAValidateUnAuth(
                                dmzToken = it,
                                mfaCode = mfaCode
                            )
                        }
                        validateUnAuth?.let {
                            serviceCallManager.mfaValidateAuth(it, object: ServiceCallback<DMZTokenResponse> {
                                override fun onResponse(call: Call<DMZTokenResponse>?, response: DMZTokenResponse) {
                                    // A response whose status is not successful posts nothing, so
                                    // in this branch only a transport failure reaches
                                    // _mfaValidateError.
                                    if (response.operationStatus.isSuccessful()) {
                                        _mfaCodeValidated.postValue(response.dmzToken?.token)
                                    }
                                }

                                override fun onFailure(call: Call<DMZTokenResponse>?, t: Throwable) {
                                    // Any transport failure is shown as the generic invalid_mfa
                                    // text rather than the throwable's message.
                                    _mfaValidateError.postValue(PFApplication.context?.getString(R.string.invalid_mfa))
                                }
                            })
                        }
                    }
                    MFAMethods.Totp -> {
                        val validateUnAuth = dmzToken?.let {
                            MFAValidateUnAuth(
                                dmzToken = it,
                                mfaCode = mfaCode
                            )
                        }
                        validateUnAuth?.let {
                            serviceCallManager.mfaValidateTotpAuth(it, object: ServiceCallback<DMZTokenResponse> {
                                override fun onResponse(call: Call<DMZTokenResponse>?, response: DMZTokenResponse) {
                                    if (response.operationStatus.isSuccessful()) {
                                        _mfaCodeValidated.postValue(response.dmzToken?.token)
                                    }
                                }

                                override fun onFailure(call: Call<DMZTokenResponse>?, t: Throwable) {
                                    _mfaValidateError.postValue(PFApplication.context?.getString(R.string.invalid_mfa))
                                }
                            })
                        }
                    }
                    // Passkeys are checked through makePasskeyValidateCall, so a code passed here
                    // is ignored.
                    MFAMethods.Passkey -> {}
                    null -> {}
                }
            }
            // Step-up validation sends dmzToken as stepUpToken for both codes and TOTP. Success
            // arrives as the callback's payload string, and a null payload posts nothing.
            CredentialType.StepUpAuth -> {
                when (contactMethod) {
                    MFAMethods.Text,
                    MFAMethods.Voice,
                    MFAMethods.Email -> {
                        val validateMfaRequest = dmzToken?.let {
                            MfaValidateRequest(
                                stepUpToken = it,
                                mfaCode = mfaCode
                            )
                        }
                        validateMfaRequest?.let {
                            serviceCallManager.validateMfa(it, object: ServiceCallbackWithPayload<ResponseBody> {
                                override fun onResponse(call: Call<ResponseBody>, response: ResponseBody, payload: String?) {
                                    payload?.let {
                                        _mfaCodeValidated.postValue(it)
                                    }
                                }

                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    // Unlike the non-step-up branches, the throwable's own message
                                    // is shown here.
                                    _mfaValidateError.postValue(t.message)
                                }
                            })
                        }
                    }
                    MFAMethods.Totp -> {
                        val validateMfaRequest = dmzToken?.let {
                            MfaValidateRequest(
                                stepUpToken = it,
                                mfaCode = mfaCode
                            )
                        }
                        validateMfaRequest?.let {
                            serviceCallManager.validateMfaTotp(it, object: ServiceCallbackWithPayload<ResponseBody> {
                                override fun onResponse(call: Call<ResponseBody>, response: ResponseBody, payload: String?) {
                                    payload?.let {
                                        _mfaCodeValidated.postValue(it)
                                    }
                                }

                                override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                                    _mfaValidateError.postValue(t.message)
                                }
                            })
                        }
                    }
                    MFAMethods.Passkey -> {}
                    null -> {}
                }
            }
            // TOTP registration ignores contactMethod and every token. Only the code is sent, and
            // success posts the literal Success rather than a token.
            CredentialType.TOTPRegistration -> {
                serviceCallManager.registerTotp(TotpRegistrationRequestData(mfaCode), object: ServiceCallback<TotpRegistrationResponse> {
                    override fun onResponse(call: Call<TotpRegistrationResponse>?, response: TotpRegistrationResponse) {
                        if (response.operationStatus.isSuccessful()) {
                            _mfaCodeValidated.postValue("Success")
                        }
                    }

                    override fun onFailure(call: Call<TotpRegistrationResponse>?, t: Throwable) {
                        _mfaValidateError.postValue(PFApplication.context?.getString(R.string.invalid_mfa))
                    }
                })
            }
            else -> {
                // Default flow. Like the branches above, it takes the token from mfaSendUnAuth for
                // Text, Voice and Email and from dmzToken for TOTP. It also sends shouldRemember
                // and reads the resulting token from loginDetail.
                when (contactMethod) {
                    MFAMethods.Text,
                    MFAMethods.Voice,
                    MFAMethods.Email -> {
                        val validateRequest = mfaSendUnAuth?.token?.let {
                            MFAValidate(
                                token = it,
                                mfaCode = mfaCode,
                                shouldRemember = shouldRemember
                            )
                        }
                        validateRequest?.let {
                            serviceCallManager.mfaValidate(it, object: ServiceCallback<LoginDetailResponse> {
                                override fun onResponse(call: Call<LoginDetailResponse>?, response: LoginDetailResponse) {
                                    if (response.operationStatus.isSuccessful()) {
                                        _mfaCodeValidated.postValue(response.loginDetail?.dmzToken)
                                    }
                                }

                                override fun onFailure(call: Call<LoginDetailResponse>?, t: Throwable) {
                                    _mfaValidateError.postValue(PFApplication.context?.getString(R.string.invalid_mfa))
                                }
                            })
                        }
                    }
                    MFAMethods.Totp -> {
                        val validateRequest = dmzToken?.let {
                            MFAValidate(
                                token = it,
                                mfaCode = mfaCode,
                                shouldRemember = shouldRemember
                            )
                        }
                        validateRequest?.let {
                            serviceCallManager.mfaValidateTotp(it, object: ServiceCallback<LoginDetailResponse> {
                                override fun onResponse(call: Call<LoginDetailResponse>?, response: LoginDetailResponse) {
                                    if (response.operationStatus.isSuccessful()) {
                                        _mfaCodeValidated.postValue(response.loginDetail?.dmzToken)
                                    }
                                }

                                override fun onFailure(call: Call<LoginDetailResponse>?, t: Throwable) {
                                    _mfaValidateError.postValue(PFApplication.context?.getString(R.string.invalid_mfa))
                                }
                            })
                        }
                    }
                    MFAMethods.Passkey -> {}
                    null -> {}
                }
            }
        }
    }

    /**
     * Validates a credential returned by the androidx credentials API. If the chosen channel is
     * not Passkey, it calls stopBlockRefreshing from BaseViewModel and returns with no event. A
     * credential that cannot be read fires _mfaPasskeyValidateError.
     */
    fun makePasskeyValidateCall(response: GetCredentialResponse) {

        if (contactMethod != MFAMethods.Passkey) {
            stopBlockRefreshing()
            return
        }

        val credential = response.credential
        // Only a PublicKeyCredential carries authenticationResponseJson, so any other credential
        // type is treated as an error.
        val passkeyAuthResponse = (credential as? PublicKeyCredential)?.authenticationResponseJson ?: run {
            _mfaPasskeyValidateError.call()
            return
        }
        // The JSON is turned into PasskeyAuthResponseSchema so it can be placed inside the request
        // bodies below. A null parse result fires the error event.
        val passkeyAuthJson = serviceCallManager.parseJsonToObject(passkeyAuthResponse, PasskeyAuthResponseSchema::class.java) ?: run {
            _mfaPasskeyValidateError.call()
            return
        }

        // Passkey validation for RetrieveUsername, ResetPassword and UpdatePassword uses dmzToken
        // rather than a send token, because the passkey send path makes no request.
        when (credentialType) {
            CredentialType.RetrieveUsername,
            CredentialType.ResetPassword,
            CredentialType.UpdatePassword -> {
                val validateUnAuth = dmzToken?.let {
                    PasskeyValidateUnAuth(dmzToken = it, passkeyAuth = passkeyAuthJson)
                }
                validateUnAuth?.let {
                    serviceCallManager.mfaValidatePasskeyAuth(it, object: ServiceCallback<DMZTokenResponse> {
                        override fun onResponse(call: Call<DMZTokenResponse>?, response: DMZTokenResponse) {
                            // A rejected status fires the passkey error event, while a transport
                            // failure posts its message to _mfaValidateError.
                            if (response.operationStatus.isSuccessful()) {
                                _mfaCodeValidated.postValue(response.dmzToken?.token)
                            } else {
                                _mfaPasskeyValidateError.call()
                            }
                        }

                        override fun onFailure(call: Call<DMZTokenResponse>?, t: Throwable) {
                            _mfaValidateError.postValue(t.message)
                        }
                    })
                } ?: run {
                    _mfaPasskeyValidateError.call()
                }
            }
            CredentialType.StepUpAuth -> {
                val validateRequest = dmzToken?.let {
                    PasskeyValidateRequest(stepUpToken = it, passkeyAuth = passkeyAuthJson)
                }
                validateRequest?.let {
                    serviceCallManager.validateMfaPasskey(it, object: ServiceCallbackWithPayload<ResponseBody> {
                        override fun onResponse(call: Call<ResponseBody>, response: ResponseBody, payload: String?) {
                            // A missing payload is handled the same way as a rejection.
                            payload?.let {
                                _mfaCodeValidated.postValue(it)
                            } ?: run {
                                _mfaPasskeyValidateError.call()
                            }
                        }

                        override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                            _mfaValidateError.postValue(t.message)
                        }
                    })
                } ?: run {
                    mfaPasskeyValidateError.call()
                }
            }
            else -> {
                // In this default branch, a null dmzToken ends the call with no event, unlike the
                // two branches above.
                val validateRequest = dmzToken?.let {
                    MFAPasskeyValidate(
                        token = it,
                        passkeyAuth = passkeyAuthJson,
                        shouldRemember = shouldRemember
                    )
                }
                validateRequest?.let {
                    serviceCallManager.mfaValidatePasskey(it, object : ServiceCallback<LoginDetailResponse> {
                        override fun onResponse(call: Call<LoginDetailResponse>?, response: LoginDetailResponse) {
                            if (response.operationStatus.isSuccessful()) {
                                _mfaCodeValidated.postValue(response.loginDetail?.dmzToken)
                            } else {
                                _mfaPasskeyValidateError.call()
                            }
                        }

                        override fun onFailure(call: Call<LoginDetailResponse>?, t: Throwable) {
                            _mfaValidateError.postValue(t.message)
                        }
                    })
                }
            }
        }
    }

    /**
     * Shared by the send paths that check operationStatus. Success fires mfaCodeSent and anything
     * else posts message. A null message, for example when the application context is null or the
     * throwable has no message, posts nothing.
     */
    private fun handleMFASendResponse(success: Boolean, message: String?) {
        if (success) {
            _mfaCodeSent.call()
        } else {
            message?.let {
                _mfaSendError.postValue(it)
            }
        }
    }

    /**
     * Builds the contact picker labels from selectedContactMethod.value. Because
     * setSelectedContactMethod posts that value, a call made right after it on the same thread may
     * still see the earlier method. Null phone display strings and emails become empty strings, so
     * each entry stays in the list and its index matches setSelectedContactOption.
     */
    fun getMFAOptions(): List<String> {
        return when (selectedContactMethod.value) {
            MFAMethods.Text,
            MFAMethods.Voice -> {
                phoneNumbers.map { item ->
                    item.displayString ?: ""
                }
            }
            MFAMethods.Email -> {
                emails.map { item ->
                    item.email ?: ""
                }
            }
            MFAMethods.Totp,
            MFAMethods.Passkey -> {
                listOf()
            }
            null -> listOf()
        }
    }

    fun getMFAMethodItems(): List<MFAMethods> {
        return mfaMethods
    }

    fun getSelectedContact(): String? {
        return selectedContactDisplayString
    }

    fun setShouldRemember(value: Boolean) {
        shouldRemember = value
    }

    /**
     * postValue can be called from any thread, and observers receive the value later on the main
     * thread.
     */
    fun setCode(code: String) {
        _mfaCode.postValue(code)
    }

    /**
     * Sets contactMethod at once but the LiveData only through a post, then selects the first
     * contact for the new channel. For example, with Text and two phone numbers, index 0 sets
     * credentialId, credentialMap and the display text from the first number.
     */
    fun setSelectedContactMethod(method: MFAMethods?) {
        _selectedContactMethod.postValue(method)
        contactMethod = method
        setSelectedContactOption(0)
    }

    /**
     * index must be within the current channel's list, or IndexOutOfBoundsException is thrown. An
     * empty list clears the id and the map, which makes mfaResend do nothing and stops
     * createMFASendUnAuth from rebuilding the body.
     */
    fun setSelectedContactOption(index: Int) {
        when (contactMethod) {
            MFAMethods.Text,
            MFAMethods.Voice -> {
                if (phoneNumbers.isNotEmpty()) {
                    val number = phoneNumbers[index]
                    credentialId = number.phoneId
                    credentialMap = number.mfaSendMap()
                    // Falls back from displayString to the raw number and then to empty text.
                    selectedContactDisplayString = number.displayString ?: number.number ?: ""
                } else {
                    credentialId = null
                    credentialMap = null
                    selectedContactDisplayString = ""
                }
            }
            MFAMethods.Email -> {
                if (emails.isNotEmpty()) {
                    val email = emails[index]
                    credentialId = email.emailId
                    credentialMap = email.mfaSendMap()
                    selectedContactDisplayString = email.email
                } else {
                    credentialId = null
                    credentialMap = null
                    selectedContactDisplayString = ""
                }
            }
            // TOTP and passkey have no contact entry, so index is ignored, the id and map are
            // cleared, and a localized label is shown instead.
            MFAMethods.Totp -> {
                credentialId = null
                credentialMap = null
                selectedContactDisplayString = PFApplication.context?.getString(R.string.totp)
            }
            MFAMethods.Passkey -> {
                credentialId = null
                credentialMap = null
                selectedContactDisplayString = PFApplication.context?.getString(R.string.passkey)
            }
            // A null method changes nothing here, so the previous id, map and display text stay in
            // place.
            null -> {}
        }
    }
}
