/*
 * Runs one registration query for the current account. It posts a multipart form to the
 * registration query URL, checks the server certificate pin, and hands the response to
 * RegistrationParser, which updates the shared DepositModel. The outcome goes to the optional
 * callback as onSuccess or onError. Construction raises the NetworkQueue operation count and run
 * lowers it in its finally block, so an instance that is never run leaves the count raised.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import java.net.URL
import javax.net.ssl.HttpsURLConnection

/**
 * The registration query operation checks the users registration status and deposit limit.
 * The operation will make static changes to the [DepositModel] object and post changes as appropriate.
 *
 * @property mCallback the [NetworkQueue.NetworkQueueCallback] to be notified on completion.
 */
class RegistrationQueryOperation(private val mCallback: NetworkQueue.NetworkQueueCallback?) : Runnable {
    private val mModel: DepositModel = DepositModel.sharedInstance()

    init {
        // The operation counts as pending from construction until run finishes, not only while run
        // executes.
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    /**
     * Executes the network operation to query the users registration status.
     */
    override fun run() {
        var openConnection: HttpsURLConnection? = null
        try {
            try {
                var currentAccount = mModel.getCurrentAccount().value

                // An absent or invalid account ends the run with Invalid state, and no request is
                // sent.
                if (currentAccount != null && currentAccount.isValid) {

                    // Set some defaults while we wait on the servers to respond
                    synchronized(DepositModel::class.java) {
                        // Because these are reset before the request, a failed request or an
                        // unparseable limit leaves the status UNKNOWN, no HTML content and a limit
                        // of 0.0.
                        mModel.registrationStatus = DepositModel.RDCRegistrationStatus.UNKNOWN
                        mModel.htmlContent = null
                        mModel.depositLimit = 0.0
                    }

                    var boundary = MultipartForm.createBoundary()
                    // The server URL and the setting are joined with one slash, so a trailing
                    // slash on serverURL or a leading one on the setting produces a double slash.
                    var urlStr = String.format("%s/%s", mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_REGISTRATION_QUERY"))
                    var url = URL(urlStr)
                    var connection = MultipartForm.createConnection(url)
                    connection.setRequestProperty("Content-Type", MultipartForm.getContentType(boundary))
                    // Kept only for an HTTPS connection so the finally block can disconnect it; a
                    // non-HTTPS connection fails the cast at the pin check and is reported through
                    // onError.
                    openConnection = connection as? HttpsURLConnection
                    var outputStream = connection.outputStream
                    var multipartForm = MultipartForm(outputStream, boundary)
                    multipartForm.writeField("requestor", currentAccount.requestor)
                    multipartForm.writeField("session", currentAccount.session)
                    multipartForm.writeField("timestamp", currentAccount.timestamp.toString())
                    multipartForm.writeField("routing", currentAccount.routing)
                    multipartForm.writeField("member", currentAccount.member)
                    multipartForm.writeField("account", currentAccount.account)
                    multipartForm.writeField("MAC", currentAccount.MAC)
                    multipartForm.writeField("membername", currentAccount.userName)
                    multipartForm.writeField("email", currentAccount.userEmail)
                    val profile = currentAccount.profile
                    // profile is sent only when set; every other field is written on each run, in
                    // this order.
                    if (profile != null) {
                        multipartForm.writeField("profile", profile)
                    }
                    multipartForm.writeField("mode", if (mModel.testMode) "test" else "prod")

                    // All fields are written and the form closed before connect() and before the
                    // response is read.
                    multipartForm.close()
                    connection.connect()

                    var queue = NetworkQueue.sharedInstance()
                    // The pin is checked after connecting and before the body is read, so no
                    // response content is parsed when the check fails.
                    if (queue.isCertificatePinValid((connection) as HttpsURLConnection)) {
                        if (mModel.debugMode) {
                            Log.d("RDCFramework", String.format("RegistrationQueryOperation: post %s", connection.url.toString()))
                        }

                        val parser = RegistrationParser()
                        // Parsing is synchronous, so the parser's end-of-document broadcast, when
                        // sent, goes out before the callback below.
                        parser.onParse(connection.inputStream)
                        connection.inputStream.close()

                        if (parser.mError != null) {
                            mCallback?.onError(Exception(parser.mError))
                        } else {
                            mCallback?.onSuccess()
                        }
                    } else {
                        mCallback?.onError(Exception("Certificate pinning error"))
                    }
                } else {
                    mCallback?.onError(Exception("Invalid state"))
                }
            } catch (e: Exception) {
                e.printStackTrace()
                mCallback?.onError(e)
            }
        } finally {
            openConnection?.disconnect()
            // Runs on every path, including Invalid state and exceptions; if currentInstance is
            // null, the decrement is skipped.
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }
}
