/*
 * Posts the current account's registration details as a multipart form to the server's
 * registration-accept endpoint, then reports the parsed outcome through the optional callback.
 * Building the operation raises the shared NetworkQueue operation count, and run() lowers it in
 * its finally block, so each instance is expected to be run exactly once. run() builds and sends
 * the request, checks the certificate pin and thread interruption, then lets RegistrationParser
 * decide between onSuccess and onError.
 */
package com.alvetec.rdcframework.network

import android.util.Log
import com.alvetec.rdcframework.model.DepositModel
import java.net.URL
import java.net.URLConnection
import javax.net.ssl.HttpsURLConnection

internal class RegistrationAcceptOperation(
        private val mCallback: NetworkQueue.NetworkQueueCallback?
) : Runnable {
    /**
     * Read once at construction, so run() uses the model instance that was shared when the
     * operation was created.
     */
    private val mModel = DepositModel.sharedInstance()

    init {
        // The count rises as soon as the operation is built, not when it starts running; an
        // instance that is never run leaves the count raised, since only run() lowers it.
        NetworkQueue.sharedInstance().incrementOperationCount()
    }

    override fun run() {
        try {
            // With no current account, run() reports an invalid state, and the count is still
            // decremented.
            val account = mModel.getCurrentAccount().value ?: run {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            // An account that exists but fails isValid is rejected the same way, before any
            // connection is opened.
            if (!account.isValid) {
                mCallback?.onError(Exception("Invalid state"))
                return
            }

            val boundary: String = MultipartForm.createBoundary()
            // Joins the server URL and the configured path with one slash, e.g. server "S" and
            // setting "P" give "S/P"; a slash already on either side is not trimmed.
            val url = String.format(
                "%s/%s",
                mModel.serverURL, mModel.getSetting("RDC_SETTING_URL_REGISTRATION_ACCEPT")
            )

            val connection: URLConnection = MultipartForm.createConnection(URL(url))
            // The boundary given to getContentType is the same one the form writes with, so the
            // header and body agree on how parts are split.
            connection.setRequestProperty(
                "Content-Type",
                MultipartForm.getContentType(boundary)
            )

            val outputStream = connection.outputStream
            val form = MultipartForm(outputStream, boundary)
            form.writeField("requestor", account.requestor)
            form.writeField("session", account.session)
            form.writeField("timestamp", account.timestamp.toString())
            form.writeField("routing", account.routing)
            form.writeField("member", account.member)
            form.writeField("account", account.account)
            form.writeField("MAC", account.MAC)
            form.writeField("membername", account.userName)
            form.writeField("email", account.userEmail)
            // profile is sent only when non-null; every other field is written unconditionally.
            account.profile?.let {
                form.writeField("profile", it)
            }
            // The mode field comes from the model's testMode flag.
            form.writeField("mode", if (mModel.testMode) "test" else "prod")
            form.close()
            connection.connect()

            val queue = NetworkQueue.sharedInstance()
            // The cast throws ClassCastException for a non-HTTPS connection, which the catch block
            // reports through onError.
            if (!queue.isCertificatePinValid(connection as HttpsURLConnection)) {
                connection.disconnect()
                mCallback?.onError(Exception("Certificate pinning error"))
                return
            }

            // Thread.interrupted() also clears the interrupt flag, so later code on this thread no
            // longer sees the interruption.
            if (Thread.interrupted()) {
                mCallback?.onError(Exception("Thread interrupted"))
                return
            }

            if (mModel.debugMode) {
                Log.d(
                    "RDCFramework",
                    String.format("RegistrationAcceptOperation: post %s", connection.url.toString())
                )
            }

            val parser = RegistrationParser()
            parser.onParse(connection.inputStream)
            connection.inputStream.close()

            // A parser error takes precedence, and onSuccess is called only when mError is null;
            // with no callback the result is dropped.
            mCallback?.apply {
                if (parser.mError != null) {
                    onError(Exception(parser.mError))
                } else {
                    onSuccess()
                }
            }
        } catch (e: Exception) {
            // Exceptions from URL building, I/O, the cast or parsing all end here and are passed
            // to the callback.
            e.printStackTrace()
            mCallback?.onError(e)
        } finally {
            // Runs after every early return as well; if currentInstance is null the decrement is
            // skipped, although the increment went through sharedInstance().
            NetworkQueue.currentInstance?.decrementOperationCount()
        }
    }
}
